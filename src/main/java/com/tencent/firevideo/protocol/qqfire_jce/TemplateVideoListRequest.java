/*
 * Request struct that names a template by id and carries a paging context; writeTo and readFrom
 * map the two fields to JCE tags 0 and 1.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class TemplateVideoListRequest extends JceStruct {

    public String templateId = "";
    public String pageContext = "";

    public TemplateVideoListRequest() {

    }

    public TemplateVideoListRequest(String templateId) {
        this.templateId = templateId;
    }

    public TemplateVideoListRequest(String templateId, String pageContext) {
        this.templateId = templateId;
        this.pageContext = pageContext;
    }

    /**
     * templateId is always written, because readFrom treats tag 0 as required. pageContext is
     * skipped when null.
     */
    public void writeTo(JceOutputStream _os) {
        _os.write(templateId, 0);
        if (null != pageContext) {
            _os.write(pageContext, 1);
        }
    }

    /**
     * Decoding fails when tag 0 is missing. Tag 1 is optional, so a message without it still
     * decodes.
     */
    public void readFrom(JceInputStream _is) {
        this.templateId = _is.readString(0, true);
        this.pageContext = _is.readString(1, false);
    }

    public String toString() {
        StringBuilder _sb = new StringBuilder("TemplateVideoListRequest { ");
        _sb.append("templateId= ");
        _sb.append(this.templateId);
        _sb.append(",pageContext= ");
        _sb.append(this.pageContext);
        _sb.append(" }");

        return _sb.toString();
    }
}
