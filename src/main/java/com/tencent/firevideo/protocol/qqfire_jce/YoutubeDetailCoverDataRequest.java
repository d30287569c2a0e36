/*
 * Requests a page of detail cover data. It has a required data key at tag 0, an optional page
 * context at tag 1 and an int direction at tag 2, and writeTo and readFrom handle these tags in
 * the same order.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class YoutubeDetailCoverDataRequest extends JceStruct
{
    public String dataKey = "";
    public String pageContext = "";
    public int direction = 0;

    public YoutubeDetailCoverDataRequest()
    {
    }

    public YoutubeDetailCoverDataRequest(String dataKey)
    {
        this.dataKey = dataKey;
    }

    public YoutubeDetailCoverDataRequest(String dataKey, String pageContext)
    {
        this.dataKey = dataKey;
        this.pageContext = pageContext;
    }

    public YoutubeDetailCoverDataRequest(String dataKey, String pageContext, int direction)
    {
        this.dataKey = dataKey;
        this.pageContext = pageContext;
        this.direction = direction;
    }

    @Override
    public void writeTo(JceOutputStream stream)
    {
        stream.write(this.dataKey, 0);

        if (null != this.pageContext)
        {
            stream.write(this.pageContext, 1);
        }

        stream.write(this.direction, 2);
    }

    @Override
    public void readFrom(JceInputStream stream)
    {
        // dataKey is read as required, so decoding a stream without tag 0 fails. pageContext and
        // direction may be absent, and an absent direction keeps its current value, which is 0 on
        // a fresh object.
        this.dataKey = stream.readString(0, true);
        this.pageContext = stream.readString(1, false);
        this.direction = stream.read(this.direction, 2, false);
    }

    @Override
    public String toString()
    {
        return "YoutubeDetailCoverDataRequest { dataKey= " + this.dataKey + ",pageContext= " + this.pageContext + ",direction= " + this.direction + " }";
    }
}
