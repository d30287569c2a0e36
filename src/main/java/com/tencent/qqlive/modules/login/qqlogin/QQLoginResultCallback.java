/*
 * Reports a code, message and account for QQ login and refresh calls.
 */
package com.tencent.qqlive.modules.login.qqlogin;

import com.tencent.qqlive.modules.login.userinfo.QQUserAccount;

public interface QQLoginResultCallback {
    void onResult(int ret,String errMsg,QQUserAccount userAccount);
}
