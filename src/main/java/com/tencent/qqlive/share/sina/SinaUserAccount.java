package com.tencent.qqlive.share.sina;

/**
 * 新浪微博授权后得到的账号：token、过期时间（秒级时间戳）、用户名和 uid。
 */
public class SinaUserAccount {
    private long expireTimestamp;
    private String accessToken;
    private String userName;
    private String refreshToken;
    private String uid;

    public SinaUserAccount(long expireTimestamp, String accessToken, String userName, String refreshToken, String uid) {
        this.expireTimestamp = expireTimestamp;
        this.accessToken = accessToken;
        this.userName = userName;
        this.refreshToken = refreshToken;
        this.uid = uid;
    }

    public long getExpireTimestamp() {
        return expireTimestamp;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getUid() {
        return uid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /** The name shown for the bound weibo account. */
    public String getAccountName() {
        return userName;
    }

    /** The weibo uid the account is bound by. */
    public String getAccountId() {
        return uid;
    }
}
