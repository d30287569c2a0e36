/*
 * Request for a page of a recommended relation list, keyed by dataKey with an optional pageContext
 * string. dataKey is required tag 0. pageContext is tag 1, written only when non-null and read as
 * optional.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class RcmdRelationListRequest extends JceStruct
{
    public String dataKey = "";

    /**
     * Paging token; the matching response class RcmdRelationListResponse has a pageContext field
     * of the same name.
     */
    public String pageContext = "";

    public RcmdRelationListRequest()
    {
    }

    public RcmdRelationListRequest(String dataKey)
    {
        this.dataKey = dataKey;
    }

    public RcmdRelationListRequest(String dataKey, String pageContext)
    {
        this.dataKey = dataKey;
        this.pageContext = pageContext;
    }

    public void writeTo(JceOutputStream _os)
    {
        _os.write(this.dataKey, 0);
        if (this.pageContext != null) {
            _os.write(this.pageContext, 1);
        }
    }

    public void readFrom(JceInputStream _is)
    {
        this.dataKey = _is.readString(0, true);
        this.pageContext = _is.readString(1, false);
    }

    public String toString()
    {
        return "RcmdRelationListRequest { dataKey= " + this.dataKey + "," + "pageContext= " + this.pageContext + " }";
    }
}
