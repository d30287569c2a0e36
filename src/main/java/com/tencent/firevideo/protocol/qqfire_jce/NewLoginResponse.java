/*
 * Login reply carrying an error code, an inner token, optional user token records for several
 * account types, an error message, an encrypted info record and the next login type. writeTo and
 * readFrom pair each field with the same JCE tag, and readFrom demands tags 0 and 1 while the rest
 * may be absent. The four static cache objects are shared by all instances and only tell the
 * reader which struct type to build at tags 1, 2, 3 and 5.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class NewLoginResponse extends JceStruct {
    static STInnerToken cache_innerToken = new STInnerToken();
    static WXUserTokenInfo cache_wxUserTokenInfo = new WXUserTokenInfo();
    static QQUserTokenInfo cache_qqUserTokenInfo = new QQUserTokenInfo();
    static HWUserTokenInfo cache_hwEncryptInfo = new HWUserTokenInfo();
    public int errCode = 0;
    public STInnerToken innerToken = null;
    public WXUserTokenInfo wxUserTokenInfo = null;
    public QQUserTokenInfo qqUserTokenInfo = null;
    public String strErrMsg = "";
    public HWUserTokenInfo hwEncryptInfo = null;
    public String nextLoginType = "";

    /**
     * Constructors fill a leading run of the fields in tag order, and fields left out keep their
     * initializers, so NewLoginResponse(3) has null token records and empty strings.
     */
    public NewLoginResponse(int errCode) {
        this.errCode = errCode;
    }

    public NewLoginResponse(int errCode, STInnerToken innerToken) {
        this.errCode = errCode;
        this.innerToken = innerToken;
    }

    public NewLoginResponse(int errCode, STInnerToken innerToken, WXUserTokenInfo wxUserTokenInfo) {
        this.errCode = errCode;
        this.innerToken = innerToken;
        this.wxUserTokenInfo = wxUserTokenInfo;
    }

    public NewLoginResponse(int errCode, STInnerToken innerToken, WXUserTokenInfo wxUserTokenInfo, QQUserTokenInfo qqUserTokenInfo) {
        this.errCode = errCode;
        this.innerToken = innerToken;
        this.wxUserTokenInfo = wxUserTokenInfo;
        this.qqUserTokenInfo = qqUserTokenInfo;
    }

    public NewLoginResponse(int errCode, STInnerToken innerToken, WXUserTokenInfo wxUserTokenInfo, QQUserTokenInfo qqUserTokenInfo, String strErrMsg) {
        this.errCode = errCode;
        this.innerToken = innerToken;
        this.wxUserTokenInfo = wxUserTokenInfo;
        this.qqUserTokenInfo = qqUserTokenInfo;
        this.strErrMsg = strErrMsg;
    }

    public NewLoginResponse(int errCode, STInnerToken innerToken, WXUserTokenInfo wxUserTokenInfo, QQUserTokenInfo qqUserTokenInfo, String strErrMsg, HWUserTokenInfo hwEncryptInfo) {
        this.errCode = errCode;
        this.innerToken = innerToken;
        this.wxUserTokenInfo = wxUserTokenInfo;
        this.qqUserTokenInfo = qqUserTokenInfo;
        this.strErrMsg = strErrMsg;
        this.hwEncryptInfo = hwEncryptInfo;
    }

    public NewLoginResponse(int errCode, STInnerToken innerToken, WXUserTokenInfo wxUserTokenInfo, QQUserTokenInfo qqUserTokenInfo, String strErrMsg, HWUserTokenInfo hwEncryptInfo, String nextLoginType) {
        this.errCode = errCode;
        this.innerToken = innerToken;
        this.wxUserTokenInfo = wxUserTokenInfo;
        this.qqUserTokenInfo = qqUserTokenInfo;
        this.strErrMsg = strErrMsg;
        this.hwEncryptInfo = hwEncryptInfo;
        this.nextLoginType = nextLoginType;
    }

    public NewLoginResponse() {
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.errCode, 0);
        // Unlike the other references, innerToken is written without a null check, and readFrom
        // treats tag 1 as required, so a decodable response needs a non-null inner token.
        jceOutputStream.write(this.innerToken, 1);
        if (this.wxUserTokenInfo != null) {
            jceOutputStream.write(this.wxUserTokenInfo, 2);
        }
        if (this.qqUserTokenInfo != null) {
            jceOutputStream.write(this.qqUserTokenInfo, 3);
        }
        if (this.strErrMsg != null) {
            jceOutputStream.write(this.strErrMsg, 4);
        }
        if (this.hwEncryptInfo != null) {
            jceOutputStream.write(this.hwEncryptInfo, 5);
        }
        // nextLoginType uses tag 7 and tag 6 is not used by this struct; the tag, not the position
        // in the stream, identifies the field to the reader.
        if (this.nextLoginType != null) {
            jceOutputStream.write(this.nextLoginType, 7);
        }
    }

    public void readFrom(JceInputStream jceInputStream) {
        // errCode is given its current value as the fallback, but with the required flag a missing
        // tag 0 fails the decode instead.
        this.errCode = jceInputStream.read(this.errCode, 0, true);
        this.innerToken = (STInnerToken) jceInputStream.read(cache_innerToken, 1, true);
        this.wxUserTokenInfo = (WXUserTokenInfo) jceInputStream.read(cache_wxUserTokenInfo, 2, false);
        this.qqUserTokenInfo = (QQUserTokenInfo) jceInputStream.read(cache_qqUserTokenInfo, 3, false);
        this.strErrMsg = jceInputStream.readString(4, false);
        this.hwEncryptInfo = (HWUserTokenInfo) jceInputStream.read(cache_hwEncryptInfo, 5, false);
        this.nextLoginType = jceInputStream.readString(7, false);
    }

    /**
     * Nested structs are rendered through their own toString, and unset ones print as null.
     */
    public String toString() {
        return "NewLoginResponse { errCode= " + this.errCode + "," + "innerToken= " + this.innerToken + "," + "wxUserTokenInfo= " + this.wxUserTokenInfo + "," + "qqUserTokenInfo= " + this.qqUserTokenInfo + "," + "strErrMsg= " + this.strErrMsg + "," + "hwEncryptInfo= " + this.hwEncryptInfo + "," + "nextLoginType= " + this.nextLoginType + " }";
    }
}
