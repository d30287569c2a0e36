/*
 * Holds six strings (QQ nickname, face image URL, uin, openid, access token, refresh token) and a
 * long expiry time, and moves them to and from JCE tags 0 to 6. Constructors set fields in that
 * tag order. writeTo emits each string only when non-null and always emits the long. readFrom
 * treats every tag as optional. toString renders all seven values as one line of text.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class QQUserTokenInfo extends JceStruct {
    /**
     * Fields are declared alphabetically, but their wire position comes from the tag numbers in
     * writeTo and readFrom, not from this order.
     */
    public String accessToken;
    public long accessTokenExpireTime;
    public String qqFaceImageUrl;
    public String qqNickName;
    public String qqOpenid;
    public String qqUin;
    public String refreshToken;

    /**
     * Every string starts as "" and the expiry as 0, so an instance built this way writes all
     * seven tags.
     */
    public QQUserTokenInfo() {
        this.qqNickName = "";
        this.qqFaceImageUrl = "";
        this.qqUin = "";
        this.qqOpenid = "";
        this.accessToken = "";
        this.refreshToken = "";
        this.accessTokenExpireTime = 0;
    }

    /**
     * Each longer constructor repeats the defaults and then overwrites a prefix of the fields in
     * tag order. The order is nickname, face URL, uin, openid, access token, refresh token,
     * expiry. Arguments are stored as given, so a null argument leaves that field null and writeTo
     * then leaves out its tag.
     */
    public QQUserTokenInfo(String qqNickName) {
        this.qqNickName = "";
        this.qqFaceImageUrl = "";
        this.qqUin = "";
        this.qqOpenid = "";
        this.accessToken = "";
        this.refreshToken = "";
        this.accessTokenExpireTime = 0;
        this.qqNickName = qqNickName;
    }

    public QQUserTokenInfo(String qqNickName, String qqFaceImageUrl) {
        this.qqNickName = "";
        this.qqFaceImageUrl = "";
        this.qqUin = "";
        this.qqOpenid = "";
        this.accessToken = "";
        this.refreshToken = "";
        this.accessTokenExpireTime = 0;
        this.qqNickName = qqNickName;
        this.qqFaceImageUrl = qqFaceImageUrl;
    }

    public QQUserTokenInfo(String qqNickName, String qqFaceImageUrl, String qqUin) {
        this.qqNickName = "";
        this.qqFaceImageUrl = "";
        this.qqUin = "";
        this.qqOpenid = "";
        this.accessToken = "";
        this.refreshToken = "";
        this.accessTokenExpireTime = 0;
        this.qqNickName = qqNickName;
        this.qqFaceImageUrl = qqFaceImageUrl;
        this.qqUin = qqUin;
    }

    public QQUserTokenInfo(String qqNickName, String qqFaceImageUrl, String qqUin, String qqOpenid) {
        this.qqNickName = "";
        this.qqFaceImageUrl = "";
        this.qqUin = "";
        this.qqOpenid = "";
        this.accessToken = "";
        this.refreshToken = "";
        this.accessTokenExpireTime = 0;
        this.qqNickName = qqNickName;
        this.qqFaceImageUrl = qqFaceImageUrl;
        this.qqUin = qqUin;
        this.qqOpenid = qqOpenid;
    }

    public QQUserTokenInfo(String qqNickName, String qqFaceImageUrl, String qqUin, String qqOpenid, String accessToken) {
        this.qqNickName = "";
        this.qqFaceImageUrl = "";
        this.qqUin = "";
        this.qqOpenid = "";
        this.accessToken = "";
        this.refreshToken = "";
        this.accessTokenExpireTime = 0;
        this.qqNickName = qqNickName;
        this.qqFaceImageUrl = qqFaceImageUrl;
        this.qqUin = qqUin;
        this.qqOpenid = qqOpenid;
        this.accessToken = accessToken;
    }

    public QQUserTokenInfo(String qqNickName, String qqFaceImageUrl, String qqUin, String qqOpenid, String accessToken, String refreshToken) {
        this.qqNickName = "";
        this.qqFaceImageUrl = "";
        this.qqUin = "";
        this.qqOpenid = "";
        this.accessToken = "";
        this.refreshToken = "";
        this.accessTokenExpireTime = 0;
        this.qqNickName = qqNickName;
        this.qqFaceImageUrl = qqFaceImageUrl;
        this.qqUin = qqUin;
        this.qqOpenid = qqOpenid;
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
    }

    public QQUserTokenInfo(String qqNickName, String qqFaceImageUrl, String qqUin, String qqOpenid, String accessToken, String refreshToken, long accessTokenExpireTime) {
        this.qqNickName = "";
        this.qqFaceImageUrl = "";
        this.qqUin = "";
        this.qqOpenid = "";
        this.accessToken = "";
        this.refreshToken = "";
        this.accessTokenExpireTime = 0;
        this.qqNickName = qqNickName;
        this.qqFaceImageUrl = qqFaceImageUrl;
        this.qqUin = qqUin;
        this.qqOpenid = qqOpenid;
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
        this.accessTokenExpireTime = accessTokenExpireTime;
    }

    /**
     * Strings are checked so a null field is left out rather than handed to the stream. For
     * example, new QQUserTokenInfo("n", null) emits tags 0, 2, 3, 4, 5 and 6 but not 1.
     */
    public void writeTo(JceOutputStream jceOutputStream) {
        if (this.qqNickName != null) {
            jceOutputStream.write(this.qqNickName, 0);
        }
        if (this.qqFaceImageUrl != null) {
            jceOutputStream.write(this.qqFaceImageUrl, 1);
        }
        if (this.qqUin != null) {
            jceOutputStream.write(this.qqUin, 2);
        }
        if (this.qqOpenid != null) {
            jceOutputStream.write(this.qqOpenid, 3);
        }
        if (this.accessToken != null) {
            jceOutputStream.write(this.accessToken, 4);
        }
        if (this.refreshToken != null) {
            jceOutputStream.write(this.refreshToken, 5);
        }
        // The long has no null state, so tag 6 is always present in the output, even when it is
        // still 0.
        jceOutputStream.write(this.accessTokenExpireTime, 6);
    }

    public void readFrom(JceInputStream jceInputStream) {
        // All seven tags are optional. A missing string tag comes back as null, so a decoded field
        // can be null even though every constructor defaults it to "".
        this.qqNickName = jceInputStream.readString(0, false);
        this.qqFaceImageUrl = jceInputStream.readString(1, false);
        this.qqUin = jceInputStream.readString(2, false);
        this.qqOpenid = jceInputStream.readString(3, false);
        this.accessToken = jceInputStream.readString(4, false);
        this.refreshToken = jceInputStream.readString(5, false);
        // The current expiry is passed as the default, so a missing tag 6 keeps whatever the
        // object held before readFrom (0 for a fresh instance).
        this.accessTokenExpireTime = jceInputStream.read(this.accessTokenExpireTime, 6, false);
    }

    /**
     * Each local is the same StringBuilder returned by append, building one line in tag order. The
     * access and refresh tokens appear in full in the result.
     */
    public String toString() {
        StringBuilder withNickName = new StringBuilder().append("QQUserTokenInfo { ").append("qqNickName= ").append(this.qqNickName).append(",");
        StringBuilder withUin = withNickName.append("qqFaceImageUrl= ").append(this.qqFaceImageUrl).append(",").append("qqUin= ").append(this.qqUin).append(",");
        StringBuilder withAccessToken = withUin.append("qqOpenid= ").append(this.qqOpenid).append(",").append("accessToken= ").append(this.accessToken).append(",");
        StringBuilder withExpireTime = withAccessToken.append("refreshToken= ").append(this.refreshToken).append(",").append("accessTokenExpireTime= ").append(this.accessTokenExpireTime).append(" }");
        return withExpireTime.toString();
    }
}
