/*
 * Encodes a paged list of FireSessionInfo. It has an error code at tag 0, the list at tag 1, a
 * more-pages flag at tag 2 and a cursor string at tag 3. Only errCode is required on read. writeTo
 * omits the list and the cursor when they are null but always writes the flag. A caller can feed
 * pageContext back into GetFireSessionListRequest to fetch the next page.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class GetFireSessionListResponse extends JceStruct {
    public int errCode = 0;
    public ArrayList<FireSessionInfo> sessionList = null;
    public boolean hasNext = false;
    public String pageContext = "";
    /**
     * Prototype list with one empty FireSessionInfo, created in the static block. readFrom passes
     * it to the stream so that tag 1 decodes into FireSessionInfo elements.
     */
    static ArrayList<FireSessionInfo> cache_sessionList;

    public GetFireSessionListResponse() {
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.errCode, 0);
        if (this.sessionList != null) {
            jceOutputStream.write(this.sessionList, 1);
        }
        // A boolean cannot be null, so tag 2 is always written. On read it is still optional,
        // which lets shorter encodings be accepted.
        jceOutputStream.write(this.hasNext, 2);
        if (this.pageContext != null) {
            jceOutputStream.write(this.pageContext, 3);
        }
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        this.errCode = jceInputStream.read(this.errCode, 0, true);
        this.sessionList = (ArrayList) jceInputStream.read(cache_sessionList, 1, false);
        // The current hasNext is passed as the value to use when tag 2 is absent. On a
        // default-built instance that value is false.
        this.hasNext = jceInputStream.read(this.hasNext, 2, false);
        this.pageContext = jceInputStream.readString(3, false);
    }

    @Override
    public String toString() {
        return "GetFireSessionListResponse { errCode= " + this.errCode + ",sessionList= " + this.sessionList + ",hasNext= " + this.hasNext + ",pageContext= " + this.pageContext + " }";
    }

    static {
        cache_sessionList = new ArrayList();
        cache_sessionList.add(new FireSessionInfo());
    }

    public GetFireSessionListResponse(int errCode) {
        this.errCode = errCode;
    }

    public GetFireSessionListResponse(int errCode, ArrayList<FireSessionInfo> sessionList) {
        this.errCode = errCode;
        this.sessionList = sessionList;
    }

    public GetFireSessionListResponse(int errCode, ArrayList<FireSessionInfo> sessionList, boolean hasNext) {
        this.errCode = errCode;
        this.sessionList = sessionList;
        this.hasNext = hasNext;
    }

    /**
     * Each longer constructor adds one more trailing field in tag order. Fields a shorter
     * constructor does not set keep their initializers: null list, false flag, empty cursor.
     */
    public GetFireSessionListResponse(int errCode, ArrayList<FireSessionInfo> sessionList, boolean hasNext, String pageContext) {
        this.errCode = errCode;
        this.sessionList = sessionList;
        this.hasNext = hasNext;
        this.pageContext = pageContext;
    }
}
