/*
 * Models a login reply as a JCE struct with seven tags: an error code, innerToken,
 * wxUserTokenInfo, qqUserTokenInfo, an error message, a FireVideoToken and nextLoginType. Tags 0
 * and 1 are required when reading; the rest are optional and come back null when absent. writeTo
 * and readFrom share the numbering 0 to 6, which has to stay in step with whatever encodes or
 * decodes the peer side. Each constructor sets a prefix of the fields in tag order.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class FireLoginResponse extends JceStruct
{
    public int errCode = 0;           // 返回错误码
    public STInnerToken innerToken = null;           // 内部token
    public WXUserTokenInfo wxUserTokenInfo = null;           // 微信用户token结构体
    public QQUserTokenInfo qqUserTokenInfo = null;			// QQ用户token结构体
    public String strErrMsg = "";           // 返回错误描述
    public FireVideoToken fireVideoToken = null;
    public String nextLoginType = "";
    public FireLoginResponse()
    {
    }

    public FireLoginResponse(int errCode)
    {
        this.errCode = errCode;
    }

    public FireLoginResponse(int errCode, STInnerToken innerToken)
    {
        this.errCode = errCode;
        this.innerToken = innerToken;
    }

    public FireLoginResponse(int errCode, STInnerToken innerToken, WXUserTokenInfo wxUserTokenInfo)
    {
        this.errCode = errCode;
        this.innerToken = innerToken;
        this.wxUserTokenInfo = wxUserTokenInfo;
    }

    public FireLoginResponse(int errCode, STInnerToken innerToken, WXUserTokenInfo wxUserTokenInfo, QQUserTokenInfo qqUserTokenInfo)
    {
        this.errCode = errCode;
        this.innerToken = innerToken;
        this.wxUserTokenInfo = wxUserTokenInfo;
        this.qqUserTokenInfo = qqUserTokenInfo;
    }

    public FireLoginResponse(int errCode, STInnerToken innerToken, WXUserTokenInfo wxUserTokenInfo, QQUserTokenInfo qqUserTokenInfo, String strErrMsg)
    {
        this.errCode = errCode;
        this.innerToken = innerToken;
        this.wxUserTokenInfo = wxUserTokenInfo;
        this.qqUserTokenInfo = qqUserTokenInfo;
        this.strErrMsg = strErrMsg;
    }

    public FireLoginResponse(int errCode, STInnerToken innerToken, WXUserTokenInfo wxUserTokenInfo, QQUserTokenInfo qqUserTokenInfo, String strErrMsg, FireVideoToken fireVideoToken)
    {
        this.errCode = errCode;
        this.innerToken = innerToken;
        this.wxUserTokenInfo = wxUserTokenInfo;
        this.qqUserTokenInfo = qqUserTokenInfo;
        this.strErrMsg = strErrMsg;
        this.fireVideoToken = fireVideoToken;
    }

    public FireLoginResponse(int errCode, STInnerToken innerToken, WXUserTokenInfo wxUserTokenInfo, QQUserTokenInfo qqUserTokenInfo, String strErrMsg, FireVideoToken fireVideoToken, String nextLoginType)
    {
        this.errCode = errCode;
        this.innerToken = innerToken;
        this.wxUserTokenInfo = wxUserTokenInfo;
        this.qqUserTokenInfo = qqUserTokenInfo;
        this.strErrMsg = strErrMsg;
        this.fireVideoToken = fireVideoToken;
        this.nextLoginType = nextLoginType;
    }
    /**
     * innerToken is written at tag 1 with no null check, unlike tags 2 to 6. Because readFrom
     * treats tag 1 as required, this field must be set before a reply is encoded. errCode is
     * always written at tag 0.
     */
    public void writeTo(JceOutputStream jceoutputstream)
    {
        jceoutputstream.write(errCode, 0);
        jceoutputstream.write(innerToken, 1);
        if (wxUserTokenInfo != null)
        {
            jceoutputstream.write(wxUserTokenInfo, 2);
        }

        if (qqUserTokenInfo != null)
        {
            jceoutputstream.write(qqUserTokenInfo, 3);
        }

        if (strErrMsg != null)
        {
            jceoutputstream.write(strErrMsg, 4);
        }

        if (fireVideoToken != null)
        {
            jceoutputstream.write(fireVideoToken, 5);
        }
        if (nextLoginType != null)
        {
            jceoutputstream.write(nextLoginType, 6);
        }
    }

    /**
     * Static templates shared by every instance; each one tells the struct read at tag 1, 2, 3 or
     * 5 which type to build.
     */
    static STInnerToken cache_innerToken = new STInnerToken();
    static WXUserTokenInfo cache_wxUserTokenInfo = new WXUserTokenInfo();
    static QQUserTokenInfo cache_qqUserTokenInfo = new QQUserTokenInfo();
    static FireVideoToken cache_fireVideoToken = new FireVideoToken();

    /**
     * errCode and innerToken are required. A missing optional tag leaves wxUserTokenInfo,
     * qqUserTokenInfo, fireVideoToken, strErrMsg and nextLoginType null, not the empty-string
     * defaults the string fields start with, so callers must allow for null. For example, a stream
     * with only tags 0 and 1 sets errCode and innerToken and leaves the other five fields null.
     */
    public void readFrom(JceInputStream jceinputstream)
    {
        errCode = jceinputstream.read(errCode, 0, true);
        innerToken = (STInnerToken)jceinputstream.read(cache_innerToken, 1, true);
        wxUserTokenInfo = (WXUserTokenInfo)jceinputstream.read(cache_wxUserTokenInfo, 2, false);
        qqUserTokenInfo = (QQUserTokenInfo)jceinputstream.read(cache_qqUserTokenInfo, 3, false);
        strErrMsg = jceinputstream.readString(4, false);
        fireVideoToken = (FireVideoToken) jceinputstream.read(cache_fireVideoToken, 5, false);
        nextLoginType = jceinputstream.readString(6, false);
    }

    /**
     * Nested structs print through their own toString, and null ones print as the text null.
     */
    public String toString()
    {
        return "FireLoginResponse { errCode= " + Integer.toString(errCode) + "," +
               "innerToken= " + innerToken + "," +
               "wxUserTokenInfo= " + wxUserTokenInfo + "," +
               "qqUserTokenInfo= " + qqUserTokenInfo + "," +
               "strErrMsg= " + strErrMsg + "," +
               "fireVideoToken= " + fireVideoToken + "," +
               "nextLoginType= " + nextLoginType +" }";
    }
}
