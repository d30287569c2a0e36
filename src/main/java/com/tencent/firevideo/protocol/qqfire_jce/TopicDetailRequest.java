/*
 * Builds the request for a topic detail page as a JCE struct: a data key, a page context, a
 * selected video id and optional RecRequestParams. writeTo writes them under tags 0 to 3 and
 * readFrom reads them back. Only dataKey at tag 0 is required, and it is written without a null
 * check.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class TopicDetailRequest extends JceStruct {
    /**
     * Prototype RecRequestParams handed to readFrom so that tag 3 is decoded as that struct type;
     * all instances share it.
     */
    static RecRequestParams cache_recRequest = new RecRequestParams();
    public String dataKey;
    public String pageContext;
    public RecRequestParams recRequest;
    public String selectedVid;

    /**
     * A fresh instance carries an empty dataKey, which meets writeTo's need for a non-null value,
     * and leaves recRequest null so that tag 3 is omitted.
     */
    public TopicDetailRequest() {
        this.dataKey = "";
        this.pageContext = "";
        this.selectedVid = "";
        this.recRequest = null;
    }

    public TopicDetailRequest(String dataKey) {
        this.dataKey = "";
        this.pageContext = "";
        this.selectedVid = "";
        this.recRequest = null;
        this.dataKey = dataKey;
    }

    public TopicDetailRequest(String dataKey, String pageContext) {
        this.dataKey = "";
        this.pageContext = "";
        this.selectedVid = "";
        this.recRequest = null;
        this.dataKey = dataKey;
        this.pageContext = pageContext;
    }

    public TopicDetailRequest(String dataKey, String pageContext, String selectedVid) {
        this.dataKey = "";
        this.pageContext = "";
        this.selectedVid = "";
        this.recRequest = null;
        this.dataKey = dataKey;
        this.pageContext = pageContext;
        this.selectedVid = selectedVid;
    }

    public TopicDetailRequest(String dataKey, String pageContext, String selectedVid, RecRequestParams recRequest) {
        this.dataKey = "";
        this.pageContext = "";
        this.selectedVid = "";
        this.recRequest = null;
        this.dataKey = dataKey;
        this.pageContext = pageContext;
        this.selectedVid = selectedVid;
        this.recRequest = recRequest;
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        // dataKey must be non-null here because it is written unconditionally; the optional tags 1
        // to 3 are skipped when null.
        jceOutputStream.write(this.dataKey, 0);
        if (this.pageContext != null) {
            jceOutputStream.write(this.pageContext, 1);
        }
        if (this.selectedVid != null) {
            jceOutputStream.write(this.selectedVid, 2);
        }
        if (this.recRequest != null) {
            jceOutputStream.write(this.recRequest, 3);
        }
    }

    public void readFrom(JceInputStream jceInputStream) {
        // Decoding fails when tag 0 is absent; the other three tags may be missing.
        this.dataKey = jceInputStream.readString(0, true);
        this.pageContext = jceInputStream.readString(1, false);
        this.selectedVid = jceInputStream.readString(2, false);
        this.recRequest = (RecRequestParams) jceInputStream.read(cache_recRequest, 3, false);
    }

    public String toString() {
        return "TopicDetailRequest { dataKey= " + this.dataKey + ",pageContext= " + this.pageContext + ",selectedVid= " + this.selectedVid + ",recRequest= " + this.recRequest + " }";
    }
}
