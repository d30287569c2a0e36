/*
 * Holds a response made of an int error code, an optional AtlasPageData and a report string, and
 * turns it into the JCE tagged binary format and back. writeTo emits tags 0, 1 and 2 in order and
 * skips object fields that are null. readFrom reads the same tag numbers back, and only tag 0 is
 * marked as required. The two methods must keep matching tag numbers for each field. toString
 * builds a one-line dump for logs.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class AtlasDataResponse extends JceStruct {
    public int errCode = 0;
    public AtlasPageData pageData = null;
    public String reportContext = "";

    public AtlasDataResponse() {
    }

    public AtlasDataResponse(int errCode) {
        this.errCode = errCode;
    }

    public AtlasDataResponse(int errCode, AtlasPageData pageData) {
        this.errCode = errCode;
        this.pageData = pageData;
    }

    public AtlasDataResponse(int errCode, AtlasPageData pageData, String reportContext) {
        this.errCode = errCode;
        this.pageData = pageData;
        this.reportContext = reportContext;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        // Tag 0 is written with no guard because a primitive int cannot be null, and readFrom
        // reads it as required.
        jceOutputStream.write(this.errCode, 0);
        if (this.pageData != null) {
            jceOutputStream.write(this.pageData, 1);
        }
        if (this.reportContext != null) {
            jceOutputStream.write(this.reportContext, 2);
        }
    }

    // Template instance used when decoding the struct field
    static AtlasPageData cache_pageData = new AtlasPageData();

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        this.errCode = jceInputStream.read(this.errCode, 0, true);
        // cache_pageData is a static prototype shared by every instance that tells the decoder
        // which struct type belongs to tag 1. The false flag lets a payload leave tag 1 out.
        this.pageData = (AtlasPageData) jceInputStream.read(cache_pageData, 1, false);
        this.reportContext = jceInputStream.readString(2, false);
    }

    @Override
    public String toString() {
        // For a default instance the result is "AtlasDataResponse { errCode= 0,pageData=
        // null,reportContext= }".
        StringBuilder sb = new StringBuilder();
        sb.append("AtlasDataResponse");
        sb.append(" { ");
        sb.append("errCode= ");
        sb.append(this.errCode);
        sb.append(",");
        sb.append("pageData= ");
        sb.append(this.pageData);
        sb.append(",");
        sb.append("reportContext= ");
        sb.append(this.reportContext);
        sb.append(" }");
        return sb.toString();
    }
}
