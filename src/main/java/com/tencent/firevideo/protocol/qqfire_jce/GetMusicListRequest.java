/*
 * Requests a page of music for an id. The required id is at tag 0, a required integer content type
 * at tag 1 and an optional page cursor at tag 2. Only the cursor is guarded against null on write.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class GetMusicListRequest extends JceStruct {
    public String id = "";
    /**
     * Stays 0 under the one-argument constructor. Tag 1 is still written and required on read, so
     * 0 travels as an explicit value.
     */
    public int contentType = 0;
    public String pageContext = "";

    public GetMusicListRequest() {
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.id, 0);
        // An int is always written. Its required read at tag 1 matches this.
        jceOutputStream.write(this.contentType, 1);
        if (this.pageContext != null) {
            jceOutputStream.write(this.pageContext, 2);
        }
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        this.id = jceInputStream.readString(0, true);
        // The current contentType is passed as the default, but the required flag means tag 1 must
        // be present in the encoding.
        this.contentType = jceInputStream.read(this.contentType, 1, true);
        this.pageContext = jceInputStream.readString(2, false);
    }

    @Override
    public String toString() {
        return "GetMusicListRequest { id= " + this.id + ",contentType= " + this.contentType + ",pageContext= " + this.pageContext + " }";
    }

    public GetMusicListRequest(String id) {
        this.id = id;
    }

    public GetMusicListRequest(String id, int contentType) {
        this.id = id;
        this.contentType = contentType;
    }

    public GetMusicListRequest(String id, int contentType, String pageContext) {
        this.id = id;
        this.contentType = contentType;
        this.pageContext = pageContext;
    }
}
