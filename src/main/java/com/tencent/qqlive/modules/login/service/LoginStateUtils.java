/*
 * Decides whether a stored login is usable for a type: type 2 needs a QQ account that is valid and
 * has a valid major login, type 1 a valid WX account, and any other type is invalid.
 */
package com.tencent.qqlive.modules.login.service;

import com.tencent.qqlive.modules.login.userinfo.QQUserAccount;
import com.tencent.qqlive.modules.login.userinfo.WXUserAccount;

final class LoginStateUtils {

    static boolean isLoginStateValid(int type, QQUserAccount qqUserAccount, WXUserAccount wxUserAccount) {
        switch (type) {
            case 2: {
                return qqUserAccount != null && qqUserAccount.isValid() && qqUserAccount.isMajorLoginValid();
            }
            case 1: {
                return wxUserAccount != null && wxUserAccount.isValid();
            }
            default:
                return false;
        }
    }
}
