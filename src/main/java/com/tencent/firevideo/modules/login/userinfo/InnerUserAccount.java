/*
 * Builds this package's subclass of the login library's account, either empty or by copying a
 * source account's id, token, uin, nickname, avatar URL, create time and expire time through
 * initialize.
 */
package com.tencent.firevideo.modules.login.userinfo;

/**
 * 由登录库的账号对象复制出的本地账号对象
 */

public class InnerUserAccount extends com.tencent.qqlive.modules.login.userinfo.InnerUserAccount {
    public InnerUserAccount() {
        super();
    }

    public InnerUserAccount(com.tencent.qqlive.modules.login.userinfo.InnerUserAccount account) {
        initialize(account.getAccountId(),
                account.getToken(),
                account.getUin(),
                account.getNickName(),
                account.getHeadImgUrl(),
                account.getCreateTime(),
                account.getExpireTime());
    }
}
