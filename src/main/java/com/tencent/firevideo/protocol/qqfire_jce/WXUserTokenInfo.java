/*
 * Holds a nickname, a face image URL, an open id, an access token, a refresh token and a long
 * expiry value, serialized as JCE tags 0 to 5. No tag is required on read. writeTo leaves out any
 * null string but always emits the long at tag 5. The constructors take zero to six leading
 * arguments in tag order and default the rest to "" or 0.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class WXUserTokenInfo extends JceStruct {
    public String accessToken;
    public long accessTokenExpireTime;
    public String refreshToken;
    public String wxFaceImageUrl;
    public String wxNickName;
    public String wxOpenId;

    /**
     * All five strings start as "", which is non-null, so writeTo on a default object emits all
     * six tags.
     */
    public WXUserTokenInfo() {
        this.wxNickName = "";
        this.wxFaceImageUrl = "";
        this.wxOpenId = "";
        this.accessToken = "";
        this.refreshToken = "";
        this.accessTokenExpireTime = 0;
    }

    /**
     * Each shorter constructor fills only its leading fields; for example, new
     * WXUserTokenInfo("n") writes "n" at tag 0 and "" at tags 1 to 4.
     */
    public WXUserTokenInfo(String wxNickName) {
        this.wxNickName = "";
        this.wxFaceImageUrl = "";
        this.wxOpenId = "";
        this.accessToken = "";
        this.refreshToken = "";
        this.accessTokenExpireTime = 0;
        this.wxNickName = wxNickName;
    }

    public WXUserTokenInfo(String wxNickName, String wxFaceImageUrl) {
        this.wxNickName = "";
        this.wxFaceImageUrl = "";
        this.wxOpenId = "";
        this.accessToken = "";
        this.refreshToken = "";
        this.accessTokenExpireTime = 0;
        this.wxNickName = wxNickName;
        this.wxFaceImageUrl = wxFaceImageUrl;
    }

    public WXUserTokenInfo(String wxNickName, String wxFaceImageUrl, String wxOpenId) {
        this.wxNickName = "";
        this.wxFaceImageUrl = "";
        this.wxOpenId = "";
        this.accessToken = "";
        this.refreshToken = "";
        this.accessTokenExpireTime = 0;
        this.wxNickName = wxNickName;
        this.wxFaceImageUrl = wxFaceImageUrl;
        this.wxOpenId = wxOpenId;
    }

    public WXUserTokenInfo(String wxNickName, String wxFaceImageUrl, String wxOpenId, String accessToken) {
        this.wxNickName = "";
        this.wxFaceImageUrl = "";
        this.wxOpenId = "";
        this.accessToken = "";
        this.refreshToken = "";
        this.accessTokenExpireTime = 0;
        this.wxNickName = wxNickName;
        this.wxFaceImageUrl = wxFaceImageUrl;
        this.wxOpenId = wxOpenId;
        this.accessToken = accessToken;
    }

    public WXUserTokenInfo(String wxNickName, String wxFaceImageUrl, String wxOpenId, String accessToken, String refreshToken) {
        this.wxNickName = "";
        this.wxFaceImageUrl = "";
        this.wxOpenId = "";
        this.accessToken = "";
        this.refreshToken = "";
        this.accessTokenExpireTime = 0;
        this.wxNickName = wxNickName;
        this.wxFaceImageUrl = wxFaceImageUrl;
        this.wxOpenId = wxOpenId;
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
    }

    /**
     * The full form sets every field. accessTokenExpireTime is stored as the long it is given,
     * with no conversion or range check.
     */
    public WXUserTokenInfo(String wxNickName, String wxFaceImageUrl, String wxOpenId, String accessToken, String refreshToken, long accessTokenExpireTime) {
        this.wxNickName = "";
        this.wxFaceImageUrl = "";
        this.wxOpenId = "";
        this.accessToken = "";
        this.refreshToken = "";
        this.accessTokenExpireTime = 0;
        this.wxNickName = wxNickName;
        this.wxFaceImageUrl = wxFaceImageUrl;
        this.wxOpenId = wxOpenId;
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
        this.accessTokenExpireTime = accessTokenExpireTime;
    }

    /**
     * Strings go out in tag order 0 to 4, each only when non-null. For example, an object whose
     * accessToken is null writes tags 0, 1, 2, 4 and 5 and skips tag 3.
     */
    public void writeTo(JceOutputStream _os) {
        if (this.wxNickName != null) {
            _os.write(this.wxNickName, 0);
        }
        if (this.wxFaceImageUrl != null) {
            _os.write(this.wxFaceImageUrl, 1);
        }
        if (this.wxOpenId != null) {
            _os.write(this.wxOpenId, 2);
        }
        if (this.accessToken != null) {
            _os.write(this.accessToken, 3);
        }
        if (this.refreshToken != null) {
            _os.write(this.refreshToken, 4);
        }
        // The expiry is a primitive long, so tag 5 is always present in the output, even when it
        // is 0.
        _os.write(this.accessTokenExpireTime, 5);
    }

    /**
     * Each string field is replaced by the stream's result for its tag on every call. Only the
     * long passes its current value as the fallback for an absent tag.
     */
    public void readFrom(JceInputStream _is) {
        this.wxNickName = _is.readString(0, false);
        this.wxFaceImageUrl = _is.readString(1, false);
        this.wxOpenId = _is.readString(2, false);
        this.accessToken = _is.readString(3, false);
        this.refreshToken = _is.readString(4, false);
        this.accessTokenExpireTime = _is.read(this.accessTokenExpireTime, 5, false);
    }

    /**
     * Prints all six fields, including both tokens, in tag order; a null string shows as "null".
     */
    public String toString() {
        return "WXUserTokenInfo { wxNickName= " + this.wxNickName + ",wxFaceImageUrl= " + this.wxFaceImageUrl + ",wxOpenId= " + this.wxOpenId + ",accessToken= " + this.accessToken + ",refreshToken= " + this.refreshToken + ",accessTokenExpireTime= " + this.accessTokenExpireTime + " }";
    }
}
