package com.tencent.qqlive.modules.login.userinfo;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * 登录帐号的公共部分：第三方（QQ/微信）授权票据与腾讯视频内部会话（vuid/vsession）。
 * accountType: 1 微信, 2 QQ.
 */
public abstract class UserAccount implements Parcelable {
    protected int accountType;
    // 第三方授权
    protected String openId;
    protected String accessToken;
    protected String refreshToken;
    protected long createTime; // 授权时间
    protected long expireTime; // 授权有效时长(ms)
    // 用户资料
    protected String nickName;
    protected String headImgUrl;
    // 内部会话
    protected String innerVuid;
    protected String innerVsession;
    protected long innerCreateTime;
    protected long innerExpire;
    protected String encryptInfo;
    protected String extraInfo;

    protected UserAccount() {
    }

    /**
     * Reads the base fields in the order writeToParcel writes them.
     */
    protected UserAccount(Parcel in) {
        accountType = in.readInt();
        openId = in.readString();
        accessToken = in.readString();
        refreshToken = in.readString();
        createTime = in.readLong();
        expireTime = in.readLong();
        nickName = in.readString();
        headImgUrl = in.readString();
        innerVuid = in.readString();
        innerVsession = in.readString();
        innerCreateTime = in.readLong();
        innerExpire = in.readLong();
        encryptInfo = in.readString();
        extraInfo = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(accountType);
        dest.writeString(openId);
        dest.writeString(accessToken);
        dest.writeString(refreshToken);
        dest.writeLong(createTime);
        dest.writeLong(expireTime);
        dest.writeString(nickName);
        dest.writeString(headImgUrl);
        dest.writeString(innerVuid);
        dest.writeString(innerVsession);
        dest.writeLong(innerCreateTime);
        dest.writeLong(innerExpire);
        dest.writeString(encryptInfo);
        dest.writeString(extraInfo);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getAccountType() {
        return accountType;
    }

    /**
     * Third-party authorisation and inner session both present.
     */
    public boolean isAccountValid() {
        return !TextUtils.isEmpty(openId) && !TextUtils.isEmpty(accessToken)
                && !TextUtils.isEmpty(innerVuid) && !TextUtils.isEmpty(innerVsession);
    }

    public boolean isValid() {
        return isAccountValid();
    }

    /**
     * The third-party token is still within its lifetime (a lifetime of 0 or less never expires).
     */
    public boolean isMajorLoginValid() {
        long lifetime = getTokenLifetime();
        return lifetime <= 0 || System.currentTimeMillis() < getTokenStartTime() + lifetime;
    }

    public long getTokenStartTime() {
        return createTime;
    }

    public long getTokenLifetime() {
        return expireTime;
    }

    /** Third-party account id. */
    public String getAccountId() {
        return openId;
    }

    /** Inner user id (vuid). */
    public String getUserId() {
        return innerVuid;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

    public String getInnerId() {
        return innerVuid;
    }

    public void setInnerId(String innerId) {
        this.innerVuid = innerId;
    }

    public String getInnerValue() {
        return innerVsession;
    }

    public void setInnerValue(String innerValue) {
        this.innerVsession = innerValue;
    }

    public long getInnerCreateTime() {
        return innerCreateTime;
    }

    public void setInnerCreateTime(long innerCreateTime) {
        this.innerCreateTime = innerCreateTime;
    }

    public long getInnerExpireTime() {
        return innerExpire;
    }

    public void setInnerExpireTime(long innerExpireTime) {
        this.innerExpire = innerExpireTime;
    }

    public String getEncryptInfo() {
        return encryptInfo;
    }

    public void setEncryptInfo(String encryptInfo) {
        this.encryptInfo = encryptInfo;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }
}
