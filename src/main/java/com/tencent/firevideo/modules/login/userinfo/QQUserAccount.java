/*
 * Builds a local QQ account by copying a login-library QQ account field by field through the
 * inherited setters. The copy covers OpenID, access, extra and refresh tokens, keys and ticket,
 * profile, create time, inner id and value, FireVideo id and first-register flag.
 */
package com.tencent.firevideo.modules.login.userinfo;

/**
 * 由登录库的QQ账号对象复制出的本地账号对象
 */

public class QQUserAccount extends com.tencent.qqlive.modules.login.userinfo.QQUserAccount {

    /**
     * The source must be non-null. Only the values passed to the setters below are carried over,
     * so a new getter on the base type needs its own line here.
     */
    public QQUserAccount(com.tencent.qqlive.modules.login.userinfo.QQUserAccount account) {
        setOpenId(account.getOpenId());
        setAccessToken(account.getAccessToken());
        setExpiresIn(account.getExpiresIn());
        setHeadImgUrl(account.getHeadImgUrl());
        setNickName(account.getNickName());
        setUin(account.getUin());
        setSKeyTime(account.getSKeyTime());
        setLsKey(account.getLsKey());
        setSKey(account.getSKey());
        setTicket(account.getTicket());
        setExtraToken(account.getExtraToken());
        setRefreshToken(account.getRefreshToken());
        setCreateTime(account.getCreateTime());
        setInnerId(account.getInnerId());
        setInnerValue(account.getInnerValue());
        setFireVideoId(account.getFireVideoId());
        setFirstRegister(account.isFirstRegister());
    }
}
