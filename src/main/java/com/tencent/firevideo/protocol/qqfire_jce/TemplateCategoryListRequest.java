/*
 * Carries two strings, pageContext and dataKey, as a JCE struct under tags 0 and 1. It has no
 * required tag: writeTo omits either field when null and readFrom reads both as optional.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class TemplateCategoryListRequest extends JceStruct {
    public String pageContext = "";

    public String dataKey = "";

    public TemplateCategoryListRequest() {

    }

    public TemplateCategoryListRequest(String pageContext) {
        this.pageContext = pageContext;
    }

    public TemplateCategoryListRequest(String pageContext, String dataKey) {
        this.pageContext = pageContext;
        this.dataKey = dataKey;
    }

    /**
     * With both fields null nothing is written at all; with the default empty strings both tags
     * are written.
     */
    public void writeTo(JceOutputStream _os) {
        if (null != this.pageContext) {
            _os.write(this.pageContext, 0);
        }
        if (null != this.dataKey) {
            _os.write(this.dataKey, 1);
        }
    }

    /**
     * Both reads pass the optional flag, so neither tag 0 nor tag 1 has to be present in the
     * stream.
     */
    public void readFrom(JceInputStream _is) {
        this.pageContext = _is.readString(0, false);
        this.dataKey = _is.readString(1, false);
    }

    public String toString() {
        StringBuilder ret = new StringBuilder("TemplateCategoryListRequest { ");
        ret.append("pageContext= ").append(this.pageContext).append(",");
        ret.append("dataKey= ").append(this.dataKey);
        ret.append(" }");
        return ret.toString();
    }

}
