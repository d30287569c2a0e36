/*
 * Response to a message-page request under JCE tags 0 to 5. It holds an error code, the
 * FireSessionInfo it concerns, the FireMessageData entries, a more-pages flag, the next cursor and
 * an emptyText string. Only errCode is read as required; sessionInfo is optional here and omitted
 * when null. Two static templates, one struct and one single-element list, give the decoder the
 * concrete types for tags 1 and 2.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class GetFireMessageResponse extends JceStruct {
    public int errCode = 0;

    /**
     * Prototype used when decoding tag 1. It is the same type as the request's template but a
     * separate static belonging to this class.
     */
    static FireSessionInfo cache_sessionInfo;

    static {

        cache_sessionInfo = new FireSessionInfo();
    }

    public FireSessionInfo sessionInfo = null;

    public ArrayList<FireMessageData> msgInfos = null;

    /**
     * This starts as true and survives a decode that lacks tag 3, because readFrom passes the
     * current value as the default.
     */
    public boolean hasNext = true;

    public String pageContext = "";

    public String emptyText = "";

    public GetFireMessageResponse() {

    }

    public GetFireMessageResponse(int errCode) {
        this.errCode = errCode;
    }

    public GetFireMessageResponse(int errCode, FireSessionInfo sessionInfo) {
        this.errCode = errCode;
        this.sessionInfo = sessionInfo;
    }

    public GetFireMessageResponse(int errCode, FireSessionInfo sessionInfo, ArrayList<FireMessageData> msgInfos) {
        this.errCode = errCode;
        this.sessionInfo = sessionInfo;
        this.msgInfos = msgInfos;
    }

    public GetFireMessageResponse(int errCode, FireSessionInfo sessionInfo, ArrayList<FireMessageData> msgInfos, boolean hasNext) {
        this.errCode = errCode;
        this.sessionInfo = sessionInfo;
        this.msgInfos = msgInfos;
        this.hasNext = hasNext;
    }

    public GetFireMessageResponse(int errCode, FireSessionInfo sessionInfo, ArrayList<FireMessageData> msgInfos, boolean hasNext, String pageContext) {
        this.errCode = errCode;
        this.sessionInfo = sessionInfo;
        this.msgInfos = msgInfos;
        this.hasNext = hasNext;
        this.pageContext = pageContext;
    }

    public GetFireMessageResponse(int errCode, FireSessionInfo sessionInfo, ArrayList<FireMessageData> msgInfos, boolean hasNext, String pageContext, String emptyText) {
        this.errCode = errCode;
        this.sessionInfo = sessionInfo;
        this.msgInfos = msgInfos;
        this.hasNext = hasNext;
        this.pageContext = pageContext;
        this.emptyText = emptyText;
    }

    /**
     * Reference fields are written only when they are non-null, while primitives are always
     * written. readFrom mirrors this with one required tag, tag 0, and five optional ones.
     */
    public void writeTo(JceOutputStream _os) {
        _os.write(this.errCode, 0);
        if (null != this.sessionInfo) {
            _os.write(this.sessionInfo, 1);
        }
        if (null != this.msgInfos) {
            _os.write(this.msgInfos, 2);
        }
        _os.write(this.hasNext, 3);
        if (null != this.pageContext) {
            _os.write(this.pageContext, 4);
        }
        if (null != this.emptyText) {
            _os.write(this.emptyText, 5);
        }
    }

    /**
     * Holds one FireMessageData so the reader can tell which struct type each element under tag 2
     * is. That entry must stay for decoding to work.
     */
    static ArrayList<FireMessageData> cache_msgInfos = new ArrayList<>();

    static {
        FireMessageData data = new FireMessageData();
        cache_msgInfos.add(data);
    }

    public void readFrom(JceInputStream _is) {
        this.errCode = _is.read(this.errCode, 0, true);
        this.sessionInfo = (FireSessionInfo) _is.read(cache_sessionInfo, 1, false);
        this.msgInfos = (ArrayList<FireMessageData>) _is.read(cache_msgInfos, 2, false);
        this.hasNext = _is.read(this.hasNext, 3, false);
        // readString with isRequire false returns null for an absent tag. So pageContext and
        // emptyText can come back null even though they start as empty strings.
        this.pageContext = _is.readString(4, false);
        this.emptyText = _is.readString(5, false);
    }

    public String toString() {
        StringBuilder ret = new StringBuilder(256);
        ret.append("GetFireMessageResponse { ");
        ret.append("errCode= ").append(this.errCode).append(",");
        ret.append("sessionInfo= ").append(this.sessionInfo).append(",");
        ret.append("msgInfos= ").append(this.msgInfos).append(",");
        ret.append("hasNext= ").append(this.hasNext).append(",");
        ret.append("pageContext= ").append(this.pageContext).append(",");
        ret.append("emptyText= ").append(this.emptyText);
        ret.append(" }");
        return ret.toString();
    }
}
