/*
 * Holds a QQ-side account with two credential sets: authCode/openId/accessToken, or
 * uin/lsKey/sKey. LoginConfig.isUseWtLogin picks which set the validity check and toString use.
 * Both modes also need the inner vuid/vsession pair inherited from UserAccount. The account is
 * Parcelable: CREATOR calls the protected Parcel constructor, which reads the base fields first
 * and then this class's fields. It must read them in exactly the order writeToParcel writes them.
 * accountType is fixed to 2 in both constructors.
 */
package com.tencent.qqlive.modules.login.userinfo;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.tencent.qqlive.modules.login.LoginConfig;

public class QQUserAccount extends UserAccount {
    /**
     * Rebuilds accounts from a Parcel through the protected constructor, so parcelled accounts
     * again get accountType 2.
     */
    public static final Parcelable.Creator<QQUserAccount> CREATOR = new Parcelable.Creator<QQUserAccount>() {
        @Override
        public QQUserAccount createFromParcel(Parcel source) {
            return new QQUserAccount(source);
        }

        @Override
        public QQUserAccount[] newArray(int size) {
            return new QQUserAccount[size];
        }
    };
    private String authCode; // 授权码
    private String expiresIn; // 授权过期
    /**
     * Starts as "" rather than null, but setUin or a parcel read can still store null; getUin maps
     * that back to "".
     */
    private String uin = "";
    private String ticket;
    private String lsKey;
    private String sKey;
    private String extraToken;
    private long sKeyTime;
    private String fireVideoId;
    private boolean firstRegister;

    public QQUserAccount() {
        this.accountType = 2;
    }

    protected QQUserAccount(Parcel in) {
        // The base class reads its fields first, matching super.writeToParcel being called first
        // in writeToParcel.
        super(in);
        this.accountType = 2;
        this.authCode = in.readString();
        this.expiresIn = in.readString();
        this.uin = in.readString();
        this.ticket = in.readString();
        this.lsKey = in.readString();
        this.sKey = in.readString();
        this.extraToken = in.readString();
        this.fireVideoId = in.readString();
        // A boolean travels as one byte (1 for true, 0 for false), so any non-zero byte reads back
        // as true.
        this.firstRegister = in.readByte() != 0;
        // Read last because writeToParcel writes sKeyTime last; moving either side alone shifts
        // every later value.
        this.sKeyTime = in.readLong();
    }

    public String getUin() {
        return uin == null ? "" : uin;
    }

    public void setUin(String uin) {
        this.uin = uin;
    }

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public String getLsKey() {
        return lsKey;
    }

    public void setLsKey(String lsKey) {
        this.lsKey = lsKey;
    }

    public String getSKey() {
        return sKey;
    }

    public void setSKey(String sKey) {
        this.sKey = sKey;
    }

    public String getExtraToken() {
        return extraToken;
    }

    public void setExtraToken(String extraToken) {
        this.extraToken = extraToken;
    }

    @Override
    public boolean isAccountValid() {
        // In this mode only uin and sKey count, together with the inner session; openId and
        // accessToken are ignored.
        if (LoginConfig.isUseWtLogin()) {
            return hasInnerSession() && !TextUtils.isEmpty(uin) && !TextUtils.isEmpty(sKey);
        }
        // In this mode openId, accessToken and the inner session must all be non-empty.
        return !TextUtils.isEmpty(openId) && !TextUtils.isEmpty(accessToken) && hasInnerSession();
    }
    /**
     * An inner session exists only when both innerVuid and innerVsession are non-empty.
     */
    public boolean hasInnerSession() {
        return !TextUtils.isEmpty(innerVuid) && !TextUtils.isEmpty(innerVsession);
    }

    public String getExpiresIn() {
        return expiresIn;
    }

    public void setExpiresIn(String expiresIn) {
        this.expiresIn = expiresIn;
    }

    /**
     * expiresIn holds the lifetime in seconds as sent by the QQ authorisation; unset or unreadable
     * falls back to the base lifetime.
     */
    @Override
    public long getTokenLifetime() {
        try {
            // The parsed number is in seconds and is multiplied by 1000 to get milliseconds:
            // "7200" gives 7,200,000. A null or non-numeric value throws NumberFormatException,
            // which is caught below.
            return Long.parseLong(expiresIn) * 1000L;
        } catch (Exception e) {
            return super.getTokenLifetime();
        }
    }

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    @Override
    public String toString() {
        return "QQUserAccount [nickName=" + nickName + ",headImgUrl=" + headImgUrl + describeLoginInfo() + ", expiresIn="
                + expiresIn + ", innerVuid=" + innerVuid + ", innerVsession=" + innerVsession + ", innerCreateTime=" + innerCreateTime + ", innerExpire=" + innerExpire + ",encryptInfo=" + encryptInfo
                + ", fireVideoId=" + fireVideoId + ", isFirstRegister=" + firstRegister + "]";
    }

    /**
     * Chooses the logged fields with the same isUseWtLogin switch as isAccountValid, so the log
     * shows the credentials that decide validity.
     */
    private String describeLoginInfo() {
        if (LoginConfig.isUseWtLogin()) {
            return ",uin=" + uin + ", lsKey=" + lsKey + ", sKey=" + sKey + ", sKeyTime=" + sKeyTime;
        } else {
            return "，authCode= " + authCode + ",openId=" + openId + ",accessToken=" + accessToken + ",refreshToken="
                    + refreshToken;
        }
    }

    public String getFireVideoId() {
        return fireVideoId;
    }

    public void setFireVideoId(String fireVideoId) {
        this.fireVideoId = fireVideoId;
    }

    public boolean isFirstRegister() {
        return firstRegister;
    }

    public void setFirstRegister(boolean firstRegister) {
        this.firstRegister = firstRegister;
    }

    public long getSKeyTime() {
        return sKeyTime;
    }

    public void setSKeyTime(long sKeyTime) {
        this.sKeyTime = sKeyTime;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the base fields first, then this class's fields in the order the Parcel
        // constructor reads them.
        super.writeToParcel(dest, flags);
        dest.writeString(this.authCode);
        dest.writeString(this.expiresIn);
        dest.writeString(this.uin);
        dest.writeString(this.ticket);
        dest.writeString(this.lsKey);
        dest.writeString(this.sKey);
        dest.writeString(this.extraToken);
        dest.writeString(this.fireVideoId);
        dest.writeByte(this.firstRegister ? (byte) 1 : (byte) 0);
        dest.writeLong(this.sKeyTime);
    }
}
