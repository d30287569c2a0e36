/*
 * Carries a video flow request as a JCE struct with tags 0 to 2: a data key, a page context string
 * and a RecRequestParams object. writeTo always writes tag 0 and skips tags 1 and 2 when their
 * fields are null; readFrom requires only tag 0. The layout matches VideoDetailRequest without its
 * scene fields.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class VideoFlowRequest extends JceStruct {
    /**
     * Shared template for decoding tag 2, built once in the static block.
     */
    static RecRequestParams cache_recRequest;
    public String dataKey = "";
    public String pageContext = "";
    public RecRequestParams recRequest = null;

    public VideoFlowRequest() {
    }

    public VideoFlowRequest(String dataKey) {
        this.dataKey = dataKey;
    }

    public VideoFlowRequest(String dataKey, String pageContext) {
        this.dataKey = dataKey;
        this.pageContext = pageContext;
    }

    public VideoFlowRequest(String dataKey, String pageContext, RecRequestParams recRequest) {
        this.dataKey = dataKey;
        this.pageContext = pageContext;
        this.recRequest = recRequest;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        // With the no-argument constructor, tags 0 and 1 carry empty strings and tag 2 is left out
        // because recRequest starts null.
        jceOutputStream.write(this.dataKey, 0);
        if (this.pageContext != null) {
            jceOutputStream.write(this.pageContext, 1);
        }
        if (this.recRequest != null) {
            jceOutputStream.write(this.recRequest, 2);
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
        return "VideoFlowRequest { dataKey= " + this.dataKey + ",pageContext= " + this.pageContext + ",recRequest= " + this.recRequest + " }";
    }

    static {
        cache_recRequest = new RecRequestParams();
    }
}
