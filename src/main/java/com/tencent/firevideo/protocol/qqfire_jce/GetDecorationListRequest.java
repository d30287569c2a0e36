/*
 * Request for one page of decorations in the category named by categoryId, with an optional
 * continuation cursor. categoryId goes under JCE tag 0 and must be present when decoding.
 * pageContext goes under tag 1 and is omitted when null.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class GetDecorationListRequest extends JceStruct {
    public String categoryId = "";

    public String pageContext = "";

    public GetDecorationListRequest() {

    }

    public GetDecorationListRequest(String categoryId) {
        this.categoryId = categoryId;
    }

    public GetDecorationListRequest(String categoryId, String pageContext) {
        this.categoryId = categoryId;
        this.pageContext = pageContext;
    }

    public void writeTo(JceOutputStream _os) {
        _os.write(this.categoryId, 0);
        if (null != this.pageContext) {
            _os.write(this.pageContext, 1);
        }
    }

    public void readFrom(JceInputStream _is) {
        // Because this read is marked required, a missing tag 0 is a decoding error rather than an
        // empty id.
        this.categoryId = _is.readString(0, true);
        this.pageContext = _is.readString(1, false);
    }

    public String toString() {
        StringBuilder ret = new StringBuilder(256);
        ret.append("GetDecorationListRequest { ");
        ret.append("categoryId= ").append(this.categoryId).append(",");
        ret.append("pageContext= ").append(this.pageContext);
        ret.append(" }");
        return ret.toString();
    }
}
