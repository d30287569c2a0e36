/*
 * Chooses the list model for an account: SelfAttentUIModel when its id equals the logged-in user's
 * id, and OtherAttentUIModel otherwise, including for a null account.
 */
package com.tencent.firevideo.modules.attent.model;

import android.text.TextUtils;

import com.tencent.firevideo.modules.login.LoginManager;
import com.tencent.firevideo.protocol.qqfire_jce.AccountInfo;

public class AttentUIModelFactory {

    public static BaseAttentUIModel create(AccountInfo accountInfo) {
        boolean other = accountInfo == null
                || !TextUtils.equals(accountInfo.id, LoginManager.getInstance().getFireVideoId());

        return other ?
                new OtherAttentUIModel(accountInfo) :
                new SelfAttentUIModel(accountInfo);
    }
}
