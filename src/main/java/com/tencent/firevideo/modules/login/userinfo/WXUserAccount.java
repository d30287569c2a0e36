/*
 * Builds a local WeChat account by copying a login-library WeChat account field by field. The copy
 * covers OpenID, access and refresh tokens, scope, expiry, WeChat code, profile, create time,
 * inner id and value, FireVideo id and first-register flag.
 */
package com.tencent.firevideo.modules.login.userinfo;

/**
 * 由登录库的微信账号对象复制出的本地账号对象
 */

public class WXUserAccount extends com.tencent.qqlive.modules.login.userinfo.WXUserAccount {
    /**
     * The source must be non-null, since the first getter call dereferences it.
     */
    public WXUserAccount(com.tencent.qqlive.modules.login.userinfo.WXUserAccount account) {
        setOpenId(account.getOpenId());
        setAccessToken(account.getAccessToken());
        setRefreshToken(account.getRefreshToken());
        setScope(account.getScope());
        setExpiresIn(account.getExpiresIn());
        setWxCode(account.getWxCode());
        setHeadImgUrl(account.getHeadImgUrl());
        setNickName(account.getNickName());
        setCreateTime(account.getCreateTime());
        setInnerId(account.getInnerId());
        setInnerValue(account.getInnerValue());
        setFireVideoId(account.getFireVideoId());
        setFirstRegister(account.isFirstRegister());
    }
}
