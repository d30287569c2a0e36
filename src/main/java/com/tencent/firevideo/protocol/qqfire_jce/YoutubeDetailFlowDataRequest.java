/*
 * Requests a page of detail flow data. It has four string fields and a nested parameter struct.
 * Unlike the other two requests in this package, every field is optional. writeTo skips any null
 * field, including dataKey at tag 0, and readFrom reads all five tags with the required flag off.
 * A static RecRequestParams instance is the template for decoding tag 4.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class YoutubeDetailFlowDataRequest extends JceStruct
{
    public String dataKey = "";
    public String vid = "";
    public String pageContext = "";
    public String reportContext = "";
    public RecRequestParams recRequest = null;

    public YoutubeDetailFlowDataRequest()
    {
    }

    public YoutubeDetailFlowDataRequest(String dataKey)
    {
        this.dataKey = dataKey;
    }

    public YoutubeDetailFlowDataRequest(String dataKey, String vid)
    {
        this.dataKey = dataKey;
        this.vid = vid;
    }

    public YoutubeDetailFlowDataRequest(String dataKey, String vid, String pageContext)
    {
        this.dataKey = dataKey;
        this.vid = vid;
        this.pageContext = pageContext;
    }

    public YoutubeDetailFlowDataRequest(String dataKey, String vid, String pageContext, String reportContext)
    {
        this.dataKey = dataKey;
        this.vid = vid;
        this.pageContext = pageContext;
        this.reportContext = reportContext;
    }

    /**
     * This constructor sets all five fields. The shorter overloads take prefixes of this list in
     * tag order and leave later fields at their initializers: an empty string, or null for
     * recRequest.
     */
    public YoutubeDetailFlowDataRequest(String dataKey, String vid, String pageContext, String reportContext, RecRequestParams recRequest)
    {
        this.dataKey = dataKey;
        this.vid = vid;
        this.pageContext = pageContext;
        this.reportContext = reportContext;
        this.recRequest = recRequest;
    }

    @Override
    public void writeTo(JceOutputStream stream)
    {
        // No field here is a primitive, so each tag is written only when its field is non-null. An
        // instance with every field null encodes to an empty struct.
        if (null != this.dataKey)
        {
            stream.write(this.dataKey, 0);
        }

        if (null != this.vid)
        {
            stream.write(this.vid, 1);
        }

        if (null != this.pageContext)
        {
            stream.write(this.pageContext, 2);
        }

        if (null != this.reportContext)
        {
            stream.write(this.reportContext, 3);
        }

        if (null != this.recRequest)
        {
            stream.write(this.recRequest, 4);
        }
    }

    @Override
    public void readFrom(JceInputStream stream)
    {
        // readString takes no default value, unlike the int and boolean reads elsewhere. The ""
        // initializer of each string field therefore has no effect on what an absent tag decodes
        // to.
        this.dataKey = stream.readString(0, false);
        this.vid = stream.readString(1, false);
        this.pageContext = stream.readString(2, false);
        this.reportContext = stream.readString(3, false);
        // The required flag is false for this read too, so an empty stream decodes without error.
        this.recRequest = (RecRequestParams)stream.read(cache_recRequest, 4, false);
    }

    @Override
    public String toString()
    {
        return "YoutubeDetailFlowDataRequest { dataKey= " + this.dataKey + ",vid= " + this.vid + ",pageContext= " + this.pageContext + ",reportContext= " + this.reportContext + ",recRequest= " + this.recRequest + " }";
    }

    /**
     * This template is shared by all instances and only tells readFrom what struct type to build
     * for tag 4.
     */
    static RecRequestParams cache_recRequest;

    static
    {
        cache_recRequest = new RecRequestParams();
    }
}
