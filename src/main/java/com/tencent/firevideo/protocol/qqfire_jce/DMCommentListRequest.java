/*
 * Describes a request for bullet comments as a JceStruct with nine fields on tags 0 to 8. writeTo
 * emits every tag in order and guards only strSessionKey against null. readFrom treats tags 0 and
 * 1 as required and the rest as optional. The constructors fill leading fields in declaration
 * order, so a caller who wants dwStyle set must either pass every field before it or assign it
 * directly afterward.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * 拉取弹幕评论请求
 */
public final class DMCommentListRequest extends JceStruct {
    /**
     * Wire tag 0, read as required. writeTo writes it with no null check, unlike strSessionKey, so
     * it needs to hold a non-null value before serializing.
     */
    public String DMContentKey = "";

    //视频时间起点
    public long dwStartTime = 0L;

    //是否首次拉取
    public int dwFirstReq = 0;

    //普通档位获取行数
    public int dwDMRowOfNormal = 0;

    //空档位获取行数
    public int dwDWRowOfSpacer = 0;

    /**
     * Wire tag 5, the only field that writeTo skips when null. DMCommentListResponse carries a
     * field of the same name on its tag 6.
     */
    public String strSessionKey = "";

    //调用版本号
    public int dwVersion = 0;

    //返回格式
    public int dwStyle = 0;

    //是否是直播回看弹幕
    public int dwLiveWatchBack = 0;

    /**
     * Leaves DMContentKey empty and dwStartTime zero. writeTo still emits both, because neither is
     * guarded.
     */
    public DMCommentListRequest() {
    }

    /**
     * Each longer overload adds the next field in declaration order. The nine-argument form covers
     * all tags from 0 to 8.
     */
    public DMCommentListRequest(String DMContentKey) {
        this.DMContentKey = DMContentKey;
    }

    public DMCommentListRequest(String DMContentKey, long dwStartTime) {
        this.DMContentKey = DMContentKey;
        this.dwStartTime = dwStartTime;
    }

    public DMCommentListRequest(String DMContentKey, long dwStartTime, int dwFirstReq) {
        this.DMContentKey = DMContentKey;
        this.dwStartTime = dwStartTime;
        this.dwFirstReq = dwFirstReq;
    }

    public DMCommentListRequest(String DMContentKey, long dwStartTime, int dwFirstReq, int dwDMRowOfNormal) {
        this.DMContentKey = DMContentKey;
        this.dwStartTime = dwStartTime;
        this.dwFirstReq = dwFirstReq;
        this.dwDMRowOfNormal = dwDMRowOfNormal;
    }

    public DMCommentListRequest(String DMContentKey, long dwStartTime, int dwFirstReq, int dwDMRowOfNormal, int dwDWRowOfSpacer) {
        this.DMContentKey = DMContentKey;
        this.dwStartTime = dwStartTime;
        this.dwFirstReq = dwFirstReq;
        this.dwDMRowOfNormal = dwDMRowOfNormal;
        this.dwDWRowOfSpacer = dwDWRowOfSpacer;
    }

    /**
     * The first overload that takes strSessionKey. A null passed here makes writeTo omit tag 5.
     */
    public DMCommentListRequest(String DMContentKey, long dwStartTime, int dwFirstReq, int dwDMRowOfNormal, int dwDWRowOfSpacer, String strSessionKey) {
        this.DMContentKey = DMContentKey;
        this.dwStartTime = dwStartTime;
        this.dwFirstReq = dwFirstReq;
        this.dwDMRowOfNormal = dwDMRowOfNormal;
        this.dwDWRowOfSpacer = dwDWRowOfSpacer;
        this.strSessionKey = strSessionKey;
    }

    public DMCommentListRequest(String DMContentKey, long dwStartTime, int dwFirstReq, int dwDMRowOfNormal, int dwDWRowOfSpacer, String strSessionKey, int dwVersion) {
        this.DMContentKey = DMContentKey;
        this.dwStartTime = dwStartTime;
        this.dwFirstReq = dwFirstReq;
        this.dwDMRowOfNormal = dwDMRowOfNormal;
        this.dwDWRowOfSpacer = dwDWRowOfSpacer;
        this.strSessionKey = strSessionKey;
        this.dwVersion = dwVersion;
    }

    public DMCommentListRequest(String DMContentKey, long dwStartTime, int dwFirstReq, int dwDMRowOfNormal, int dwDWRowOfSpacer, String strSessionKey, int dwVersion, int dwStyle) {
        this.DMContentKey = DMContentKey;
        this.dwStartTime = dwStartTime;
        this.dwFirstReq = dwFirstReq;
        this.dwDMRowOfNormal = dwDMRowOfNormal;
        this.dwDWRowOfSpacer = dwDWRowOfSpacer;
        this.strSessionKey = strSessionKey;
        this.dwVersion = dwVersion;
        this.dwStyle = dwStyle;
    }

    public DMCommentListRequest(String DMContentKey, long dwStartTime, int dwFirstReq, int dwDMRowOfNormal, int dwDWRowOfSpacer, String strSessionKey, int dwVersion, int dwStyle, int dwLiveWatchBack) {
        this.DMContentKey = DMContentKey;
        this.dwStartTime = dwStartTime;
        this.dwFirstReq = dwFirstReq;
        this.dwDMRowOfNormal = dwDMRowOfNormal;
        this.dwDWRowOfSpacer = dwDWRowOfSpacer;
        this.strSessionKey = strSessionKey;
        this.dwVersion = dwVersion;
        this.dwStyle = dwStyle;
        this.dwLiveWatchBack = dwLiveWatchBack;
    }

    /**
     * Writes tags 0 through 8 in ascending order. These tag numbers must stay equal to the ones in
     * readFrom.
     */
    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(this.DMContentKey, 0);
        _os.write(this.dwStartTime, 1);
        _os.write(this.dwFirstReq, 2);
        _os.write(this.dwDMRowOfNormal, 3);
        _os.write(this.dwDWRowOfSpacer, 4);
        // A null session key is left out, so the receiver sees tag 5 as absent rather than empty.
        if (null != this.strSessionKey) {
            _os.write(this.strSessionKey, 5);
        }
        // The three trailing ints are always written, even when zero.
        _os.write(this.dwVersion, 6);
        _os.write(this.dwStyle, 7);
        _os.write(this.dwLiveWatchBack, 8);
    }

    /**
     * Tags 0 and 1 are read with the required flag true, unlike tags 2 to 8. For those later tags,
     * the current field value is passed as the fallback when the tag is absent.
     */
    @Override
    public void readFrom(JceInputStream _is) {
        this.DMContentKey = _is.readString(0, true);
        this.dwStartTime = _is.read(this.dwStartTime, 1, true);
        this.dwFirstReq = _is.read(this.dwFirstReq, 2, false);
        this.dwDMRowOfNormal = _is.read(this.dwDMRowOfNormal, 3, false);
        this.dwDWRowOfSpacer = _is.read(this.dwDWRowOfSpacer, 4, false);
        // The only optional String read. It takes no fallback argument, unlike the numeric reads
        // around it.
        this.strSessionKey = _is.readString(5, false);
        this.dwVersion = _is.read(this.dwVersion, 6, false);
        this.dwStyle = _is.read(this.dwStyle, 7, false);
        this.dwLiveWatchBack = _is.read(this.dwLiveWatchBack, 8, false);
    }

    /**
     * Prints all nine fields in tag order as "name= value", separated by commas. A null String
     * shows as null.
     */
    @Override
    public String toString() {
        StringBuilder _sb = new StringBuilder();
        _sb.append("DMCommentListRequest { ");
        _sb.append("DMContentKey= ");
        _sb.append(this.DMContentKey);
        _sb.append(",");
        _sb.append("dwStartTime= ");
        _sb.append(this.dwStartTime);
        _sb.append(",");
        _sb.append("dwFirstReq= ");
        _sb.append(this.dwFirstReq);
        _sb.append(",");
        _sb.append("dwDMRowOfNormal= ");
        _sb.append(this.dwDMRowOfNormal);
        _sb.append(",");
        _sb.append("dwDWRowOfSpacer= ");
        _sb.append(this.dwDWRowOfSpacer);
        _sb.append(",");
        _sb.append("strSessionKey= ");
        _sb.append(this.strSessionKey);
        _sb.append(",");
        _sb.append("dwVersion= ");
        _sb.append(this.dwVersion);
        _sb.append(",");
        _sb.append("dwStyle= ");
        _sb.append(this.dwStyle);
        _sb.append(",");
        _sb.append("dwLiveWatchBack= ");
        _sb.append(this.dwLiveWatchBack);
        _sb.append(" }");
        return _sb.toString();
    }
}
