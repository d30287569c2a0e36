/*
 * Refresh reply carrying a long error code, an error message, optional user token records for two
 * account types, an inner token and the next login type, bound to JCE tags 1 through 6. Tags 1 and
 * 2 are required on read and the others are optional. The static cache objects are shared by all
 * instances and only tell readFrom which struct types to decode at tags 3, 4 and 5.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class NewRefreshTokenResponse extends JceStruct {
    static WXUserTokenInfo cache_wxUserTokenInfo = new WXUserTokenInfo();
    static QQUserTokenInfo cache_qqUserTokenInfo = new QQUserTokenInfo();
    static STInnerToken cache_innerToken = new STInnerToken();
    /**
     * errCode is a long here, so it is written and read at tag 1 with long width rather than int.
     */
    public long errCode = 0;
    public String strErrMsg = "";
    public WXUserTokenInfo wxUserTokenInfo = null;
    public QQUserTokenInfo qqUserTokenInfo = null;
    public STInnerToken innerToken = null;
    public String nextLoginType = "";

    /**
     * Constructors set a leading run of fields in tag order, so NewRefreshTokenResponse(2L,
     * "expired") leaves all three token fields null and nextLoginType empty.
     */
    public NewRefreshTokenResponse(long errCode) {
        this.errCode = errCode;
    }

    public NewRefreshTokenResponse(long errCode, String strErrMsg) {
        this.errCode = errCode;
        this.strErrMsg = strErrMsg;
    }

    public NewRefreshTokenResponse(long errCode, String strErrMsg, WXUserTokenInfo wxUserTokenInfo) {
        this.errCode = errCode;
        this.strErrMsg = strErrMsg;
        this.wxUserTokenInfo = wxUserTokenInfo;
    }

    public NewRefreshTokenResponse(long errCode, String strErrMsg, WXUserTokenInfo wxUserTokenInfo, QQUserTokenInfo qqUserTokenInfo) {
        this.errCode = errCode;
        this.strErrMsg = strErrMsg;
        this.wxUserTokenInfo = wxUserTokenInfo;
        this.qqUserTokenInfo = qqUserTokenInfo;
    }

    public NewRefreshTokenResponse(long errCode, String strErrMsg, WXUserTokenInfo wxUserTokenInfo, QQUserTokenInfo qqUserTokenInfo, STInnerToken innerToken) {
        this.errCode = errCode;
        this.strErrMsg = strErrMsg;
        this.wxUserTokenInfo = wxUserTokenInfo;
        this.qqUserTokenInfo = qqUserTokenInfo;
        this.innerToken = innerToken;
    }

    public NewRefreshTokenResponse(long errCode, String strErrMsg, WXUserTokenInfo wxUserTokenInfo, QQUserTokenInfo qqUserTokenInfo, STInnerToken innerToken, String nextLoginType) {
        this.errCode = errCode;
        this.strErrMsg = strErrMsg;
        this.wxUserTokenInfo = wxUserTokenInfo;
        this.qqUserTokenInfo = qqUserTokenInfo;
        this.innerToken = innerToken;
        this.nextLoginType = nextLoginType;
    }

    public NewRefreshTokenResponse() {
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.errCode, 1);
        // strErrMsg is written with no null check, and readFrom treats tag 2 as required, so a
        // response meant for decoding needs a non-null message; the empty string satisfies this.
        jceOutputStream.write(this.strErrMsg, 2);
        if (this.wxUserTokenInfo != null) {
            jceOutputStream.write(this.wxUserTokenInfo, 3);
        }
        if (this.qqUserTokenInfo != null) {
            jceOutputStream.write(this.qqUserTokenInfo, 4);
        }
        if (this.innerToken != null) {
            jceOutputStream.write(this.innerToken, 5);
        }
        if (this.nextLoginType != null) {
            jceOutputStream.write(this.nextLoginType, 6);
        }
    }

    public void readFrom(JceInputStream jceInputStream) {
        // Both required reads fail the decode when their tag is absent, while the struct reads at
        // tags 3 to 5 accept a missing value.
        this.errCode = jceInputStream.read(this.errCode, 1, true);
        this.strErrMsg = jceInputStream.readString(2, true);
        this.wxUserTokenInfo = (WXUserTokenInfo) jceInputStream.read(cache_wxUserTokenInfo, 3, false);
        this.qqUserTokenInfo = (QQUserTokenInfo) jceInputStream.read(cache_qqUserTokenInfo, 4, false);
        this.innerToken = (STInnerToken) jceInputStream.read(cache_innerToken, 5, false);
        this.nextLoginType = jceInputStream.readString(6, false);
    }

    public String toString() {
        return "NewRefreshTokenResponse { errCode= " + this.errCode + "," + "strErrMsg= " + this.strErrMsg + "," + "wxUserTokenInfo= " + this.wxUserTokenInfo + "," + "qqUserTokenInfo= " + this.qqUserTokenInfo + "," + "innerToken= " + this.innerToken + "," + "nextLoginType= " + this.nextLoginType + " }";
    }
}
