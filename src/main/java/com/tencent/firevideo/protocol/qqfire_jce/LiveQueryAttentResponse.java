/*
 * Query reply with errCode at tag 0, errMsg at tag 1 and a list of LiveAttentInfo at tag 2. Unlike
 * the other responses here, all three tags are written without null checks and read as required.
 * errMsg and attentInfos must therefore be non-null before writeTo, and a payload missing any tag
 * fails to decode.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class LiveQueryAttentResponse extends JceStruct {
    /**
     * Template list; its single empty LiveAttentInfo gives the element type for tag 2.
     */
    static ArrayList<LiveAttentInfo> cache_attentInfos = new ArrayList<>();
    public int errCode = 0;
    public String errMsg = "";
    /**
     * attentInfos starts as null, so instances made by the first three constructors need it set
     * before writing.
     */
    public ArrayList<LiveAttentInfo> attentInfos = null;

    static {
        cache_attentInfos.add(new LiveAttentInfo());
    }

    public LiveQueryAttentResponse() {
    }

    public LiveQueryAttentResponse(int errCode) {
        this.errCode = errCode;
    }

    public LiveQueryAttentResponse(int errCode, String errMsg) {
        this.errCode = errCode;
        this.errMsg = errMsg;
    }

    public LiveQueryAttentResponse(int errCode, String errMsg, ArrayList<LiveAttentInfo> attentInfos) {
        this.errCode = errCode;
        this.errMsg = errMsg;
        this.attentInfos = attentInfos;
    }

    @Override // com.qq.taf.jce.JceStruct
    public void writeTo(JceOutputStream stream) {
        stream.write(this.errCode, 0);
        stream.write(this.errMsg, 1);
        stream.write(this.attentInfos, 2);
    }

    @Override // com.qq.taf.jce.JceStruct
    public void readFrom(JceInputStream stream) {
        this.errCode = stream.read(this.errCode, 0, true);
        this.errMsg = stream.readString(1, true);
        this.attentInfos = (ArrayList) stream.read(cache_attentInfos, 2, true);
    }

    @Override // com.qq.taf.jce.JceStruct
    public String toString() {
        return "LiveQueryAttentResponse { errCode= " + this.errCode + ",errMsg= " + this.errMsg + ",attentInfos= " + this.attentInfos + " }";
    }
}
