package com.tencent.qqlive.multimedia.tvkplayer.api;

/**
 * Who is watching: the account ids and login cookie the player sends with its play-info request.
 */
public class TVKUserInfo {

    public enum LoginType {
        LOGIN_QQ,
        LOGIN_WX,
        OTHERS
    }

    private String uin = "";
    private String wxOpenID = "";
    private String loginCookie = "";
    private String vUserId = "";
    private LoginType loginType = LoginType.OTHERS;
    private boolean isVip;

    public String getUin() {
        return uin;
    }

    public void setUin(String uin) {
        this.uin = uin;
    }

    public String getWxOpenID() {
        return wxOpenID;
    }

    public void setWx_openID(String wxOpenID) {
        this.wxOpenID = wxOpenID;
    }

    public String getLoginCookie() {
        return loginCookie;
    }

    public void setLoginCookie(String loginCookie) {
        this.loginCookie = loginCookie;
    }

    public String getVUserId() {
        return vUserId;
    }

    public void setVUserId(String vUserId) {
        this.vUserId = vUserId;
    }

    public LoginType getLoginType() {
        return loginType;
    }

    public void setLoginType(LoginType loginType) {
        this.loginType = loginType;
    }

    public boolean isVip() {
        return isVip;
    }

    public void setVip(boolean vip) {
        isVip = vip;
    }
}
