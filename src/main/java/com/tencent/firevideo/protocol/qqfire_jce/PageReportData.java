/*
 * Holds a page id and a string-to-string parameter map, encoded as JCE tags 0 and 1.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class PageReportData extends JceStruct {
    public String pageId = "";
    static Map<String, String> cache_pageParams = new HashMap();
    public Map<String, String> pageParams = null;

    static {
        // Seeds the template so the decoder has a String key and a String value to model the tag-1
        // map on.
        cache_pageParams.put("", "");
    }

    public PageReportData() {
    }

    public PageReportData(String pageId) {
        this.pageId = pageId;
    }

    public PageReportData(String pageId, Map<String, String> pageParams) {
        this.pageId = pageId;
        this.pageParams = pageParams;
    }

    /**
     * Either field is skipped when null, so its tag is absent from the output.
     */
    public void writeTo(JceOutputStream jceOutputStream) {
        if (this.pageId != null) {
            jceOutputStream.write(this.pageId, 0);
        }
        if (this.pageParams != null) {
            jceOutputStream.write(this.pageParams, 1);
        }
    }

    /**
     * Both reads are optional, so a payload that omitted a null field still decodes.
     */
    public void readFrom(JceInputStream jceInputStream) {
        this.pageId = jceInputStream.readString(0, false);
        this.pageParams = (Map) jceInputStream.read(cache_pageParams, 1, false);
    }

    public String toString() {
        return "PageReportData { pageId= " + this.pageId + ",pageParams= " + this.pageParams + " }";
    }
}
