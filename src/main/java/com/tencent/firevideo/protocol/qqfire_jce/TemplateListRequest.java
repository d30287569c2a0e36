/*
 * Carries a category identifier and a continuation string as a JCE struct under tags 0 and 1.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class TemplateListRequest extends JceStruct {
    public String categoryId = "";

    public String pageContext = "";

    public TemplateListRequest() {

    }

    public TemplateListRequest(String categoryId) {
        this.categoryId = categoryId;
    }

    public TemplateListRequest(String categoryId, String pageContext) {
        this.categoryId = categoryId;
        this.pageContext = pageContext;
    }

    /**
     * categoryId is written unconditionally to match readFrom, which requires tag 0; pageContext
     * is optional and skipped when null, so new TemplateListRequest("a", null) writes only tag 0.
     */
    public void writeTo(JceOutputStream _os) {
        _os.write(this.categoryId, 0);
        if (null != this.pageContext) {
            _os.write(this.pageContext, 1);
        }
    }

    public void readFrom(JceInputStream _is) {
        this.categoryId = _is.readString(0, true);
        this.pageContext = _is.readString(1, false);
    }

    /**
     * Fields print in tag order; a null pageContext shows as null.
     */
    public String toString() {
        StringBuilder ret = new StringBuilder("TemplateListRequest { ");
        ret.append("categoryId= ").append(this.categoryId).append(",");
        ret.append("pageContext= ").append(this.pageContext);
        ret.append(" }");
        return ret.toString();
    }

}
