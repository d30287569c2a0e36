/*
 * Asks for a page of hot comments. The required data key goes at tag 0 and an optional page cursor
 * at tag 1. The cursor is dropped on write when it is null and read as optional, so the first
 * request can omit it.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class GetHotCommentsRequest extends JceStruct {
    public String dataKey = "";
    public String pageContext = "";

    public GetHotCommentsRequest() {
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        // dataKey has no null guard on write and is required on read, so it must be non-null
        // before serialising.
        jceOutputStream.write(this.dataKey, 0);
        if (this.pageContext != null) {
            jceOutputStream.write(this.pageContext, 1);
        }
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        this.dataKey = jceInputStream.readString(0, true);
        // The cursor is optional, so a request encoded with the one-argument constructor and a
        // null cursor still decodes.
        this.pageContext = jceInputStream.readString(1, false);
    }

    @Override
    public String toString() {
        return "GetHotCommentsRequest { dataKey= " + this.dataKey + ",pageContext= " + this.pageContext + " }";
    }

    public GetHotCommentsRequest(String dataKey) {
        this.dataKey = dataKey;
    }

    public GetHotCommentsRequest(String dataKey, String pageContext) {
        this.dataKey = dataKey;
        this.pageContext = pageContext;
    }
}
