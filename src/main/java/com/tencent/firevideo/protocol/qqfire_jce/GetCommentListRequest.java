/*
 * Request for a page of comments on the item named by dataKey, continuing from pageContext when
 * one is given. dataKey is tag 0 and is always written and read as required. pageContext is tag 1;
 * it is omitted when null and read as optional.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class GetCommentListRequest extends JceStruct {
    public String dataKey = "";
    public String pageContext = "";

    public GetCommentListRequest() {

    }

    /**
     * pageContext stays as the empty string, and it is still written as tag 1 because it is not
     * null.
     */
    public GetCommentListRequest(String dataKey) {
        this.dataKey = dataKey;
    }

    public GetCommentListRequest(String dataKey, String pageContext) {
        this.dataKey = dataKey;
        this.pageContext = pageContext;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(this.dataKey, 0);
        if (null != this.pageContext) {
            _os.write(this.pageContext, 1);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.dataKey = _is.readString(0, true);
        this.pageContext = _is.readString(1, false);
    }

    public String toString() {
        StringBuilder ret = new StringBuilder(256);
        ret.append("GetCommentListRequest { ");
        ret.append("dataKey= ").append(this.dataKey).append(",");
        ret.append("pageContext= ").append(this.pageContext);
        ret.append(" }");
        return ret.toString();
    }
}
