/*
 * Holds a WX-side account: the authorisation code and scope, a token lifetime, and registration
 * flags on top of the UserAccount fields. It is Parcelable: CREATOR calls the protected Parcel
 * constructor, which reads the base fields and then wxCode, scope, expiresIn, fireVideoId and
 * firstRegister. That is the same order writeToParcel writes them. accountType is fixed to 1 in
 * both constructors.
 */
package com.tencent.qqlive.modules.login.userinfo;

import android.os.Parcel;
import android.os.Parcelable;

public class WXUserAccount extends UserAccount {
    public static final Parcelable.Creator<WXUserAccount> CREATOR = new Parcelable.Creator<WXUserAccount>() {
        @Override
        public WXUserAccount createFromParcel(Parcel source) {
            return new WXUserAccount(source);
        }

        @Override
        public WXUserAccount[] newArray(int size) {
            return new WXUserAccount[size];
        }
    };
    // -------------------------------登录相关--------------------------------------
    private String scope; // 授权作用域
    private String wxCode = null;
    /**
     * Already in milliseconds: 1000 * 60 * 60 * 2 = 7,200,000, two hours, used until setExpiresIn
     * or a parcel read replaces it.
     */
    private long   expiresIn = 1000 * 60 * 60 * 2L; // 授权过期
    private String fireVideoId;
    private boolean firstRegister;

    public WXUserAccount() {
        this.accountType = 1;
    }

    protected WXUserAccount(Parcel in) {
        super(in);
        this.accountType = 1;
        this.wxCode = in.readString();
        this.scope = in.readString();
        // A long is read at this position, matching writeLong in writeToParcel; the QQ account
        // instead stores its lifetime as a string.
        this.expiresIn = in.readLong();
        this.fireVideoId = in.readString();
        // A non-zero byte reads back as true, matching the 1 or 0 written for firstRegister.
        this.firstRegister = in.readByte() != 0;
    }

    public String getScope() {
        return scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public String getWxCode() {
        return wxCode;
    }

    public void setWxCode(String wxCode) {
        this.wxCode = wxCode;
    }

    public long getExpiresIn() {
        return expiresIn;
    }

    public void setExpiresIn(long expiresIn) {
        this.expiresIn = expiresIn;
    }

    @Override
    public long getTokenLifetime() {
        // Returns expiresIn without any conversion, so setExpiresIn must be given milliseconds,
        // like the default.
        return expiresIn;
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

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base class writes first; the Parcel constructor relies on this order.
        super.writeToParcel(dest, flags);
        dest.writeString(this.wxCode);
        dest.writeString(this.scope);
        dest.writeLong(this.expiresIn);
        dest.writeString(this.fireVideoId);
        dest.writeByte(this.firstRegister ? (byte) 1 : (byte) 0);
    }

    @Override
    public String toString() {
        return "WXUserAccount [wxCode=" + wxCode + ",nickName=" + nickName + ",headImgUrl=" + headImgUrl + ",openId=" + openId + ", accessToken=" + accessToken + ", refreshToken=" + refreshToken
                + ", scope=" + scope + ", createTime=" + createTime + ", expiresIn=" + expiresIn + ", innerVuid=" + innerVuid
                + ", innerVsession=" + innerVsession + ", innerExpire=" + innerExpire + ",encryptInfo=" + encryptInfo + ", fireVideoId=" + fireVideoId + ", isFirstRegister=" + firstRegister
                + "]";
    }
}
