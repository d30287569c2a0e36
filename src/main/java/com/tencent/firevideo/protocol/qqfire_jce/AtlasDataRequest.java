/*
 * Encodes a request as JCE tags: a data-key string under tag 0, an optional page-context string
 * under tag 1 and an optional RecRequestParams under tag 2. readFrom mirrors writeTo and requires
 * only tag 0.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class AtlasDataRequest extends JceStruct {
    /**
     * Static prototype that tells the decoder which type to build for tag 2.
     */
    static RecRequestParams cache_recRequest = new RecRequestParams();
    public String dataKey = "";
    public String pageContext = "";
    public RecRequestParams recRequest = null;

    public AtlasDataRequest() {
    }

    public AtlasDataRequest(String dataKey) {
        this.dataKey = dataKey;
    }

    public AtlasDataRequest(String dataKey, String pageContext) {
        this.dataKey = dataKey;
        this.pageContext = pageContext;
    }

    public AtlasDataRequest(String dataKey, String pageContext, RecRequestParams recRequest) {
        this.dataKey = dataKey;
        this.pageContext = pageContext;
        this.recRequest = recRequest;
    }

    /**
     * dataKey is always written because the reader requires it. pageContext defaults to empty and
     * so is written unless set to null. recRequest starts as null and is omitted until it is
     * assigned.
     */
    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.dataKey, 0);
        String context = this.pageContext;
        if (context != null) {
            jceOutputStream.write(context, 1);
        }
        RecRequestParams recRequestParams = this.recRequest;
        if (recRequestParams != null) {
            jceOutputStream.write(recRequestParams, 2);
        }
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        this.dataKey = jceInputStream.readString(0, true);
        this.pageContext = jceInputStream.readString(1, false);
        this.recRequest = (RecRequestParams) jceInputStream.read(cache_recRequest, 2, false);
    }

    @Override
    public String toString() {
        return "AtlasDataRequest { dataKey= " + this.dataKey + ",pageContext= " + this.pageContext + ",recRequest= " + this.recRequest + " }";
    }
}
