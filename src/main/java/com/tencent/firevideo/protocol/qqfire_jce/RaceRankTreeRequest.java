/*
 * Request for one page of a race-rank tree, keyed by dataKey. It also carries paging and refresh
 * context strings that match the fields of the same names in RaceRankTreeResponse. Tag 0 is
 * required, while tags 1 and 2 are optional and omitted when null.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class RaceRankTreeRequest extends JceStruct
{
    public String dataKey = "";

    public String pageContext = "";

    public String refreshContext = "";

    public RaceRankTreeRequest()
    {
    }

    public RaceRankTreeRequest(String dataKey)
    {
        this.dataKey = dataKey;
    }

    public RaceRankTreeRequest(String dataKey, String pageContext)
    {
        this.dataKey = dataKey;
        this.pageContext = pageContext;
    }

    public RaceRankTreeRequest(String dataKey, String pageContext, String refreshContext)
    {
        this.dataKey = dataKey;
        this.pageContext = pageContext;
        this.refreshContext = refreshContext;
    }

    public void writeTo(JceOutputStream _os)
    {
        _os.write(this.dataKey, 0);
        // A null context leaves tag 1 out, which readFrom accepts because it reads tag 1 as
        // optional.
        if (this.pageContext != null) {
            _os.write(this.pageContext, 1);
        }
        if (this.refreshContext != null) {
            _os.write(this.refreshContext, 2);
        }
    }

    public void readFrom(JceInputStream _is)
    {
        // dataKey is the only required tag in this struct.
        this.dataKey = _is.readString(0, true);
        this.pageContext = _is.readString(1, false);
        this.refreshContext = _is.readString(2, false);
    }

    public String toString()
    {
        return "RaceRankTreeRequest { dataKey= " + this.dataKey + "," + "pageContext= " + this.pageContext + "," + "refreshContext= " + this.refreshContext + " }";
    }
}
