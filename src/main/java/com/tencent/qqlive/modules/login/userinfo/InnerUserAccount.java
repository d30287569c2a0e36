/*
 * Holds one inner login session: an id, a token, the uin, nickname and avatar URL, plus a creation
 * time and a lifetime. isExpired reads createTime and expireTime as millisecond values on the same
 * clock as System.currentTimeMillis(). The session is expired once their sum is reached. Apart
 * from setExpireTime, fields change only through initialize, which the full constructor calls.
 */
package com.tencent.qqlive.modules.login.userinfo;

public class InnerUserAccount extends UserAccount {
    private String uin; // QQ号
    private String token; // 临时票据
    private long   expireTime; // 过期时间
    private long   createTime; // 创建时间
    private String accountId;

    public InnerUserAccount() {
    }

    public InnerUserAccount(String id, String value, String uin, String nickName,
            String headImgUrl, long createTime, long expireTime) {
        initialize(id, value, uin, nickName, headImgUrl, createTime, expireTime);
    }

    /**
     * Copies every argument into the account and overwrites all earlier values; id goes to
     * accountId and value goes to token.
     */
    public void initialize(String id, String value, String uin, String nickName,
            String headImgUrl, long createTime, long expireTime) {
        this.accountId = id;
        this.token = value;
        this.uin = uin;
        this.nickName = nickName;
        this.headImgUrl = headImgUrl;
        this.createTime = createTime;
        this.expireTime = expireTime;
    }

    public String getAccountId() {
        return accountId;
    }

    @Override
    public long getCreateTime() {
        return this.createTime;
    }

    @Override
    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public long getExpireTime() {
        return this.expireTime;
    }

    public String getUin() {
        return uin;
    }

    public String getToken() {
        return token;
    }

    /**
     * If either field is zero or negative, the session counts as expired. Otherwise expireTime is
     * a length of time added to createTime: with createTime 1000 and expireTime 500, the session
     * is expired from currentTimeMillis 1500 onward.
     */
    public boolean isExpired() {
        return this.createTime <= 0 || this.expireTime <= 0
                || this.createTime + this.expireTime <= System.currentTimeMillis();
    }

    @Override
    public String toString() {
        return "InnerUserAccount [nickName=" + nickName + ",headImgUrl=" + headImgUrl + ",id=" + accountId + ", value=" + token + ", uin="
                + uin + ", createTime=" + createTime + ", expireTime=" + expireTime + "]";
    }

}
