/*
 * Requests detail data with a required data key at tag 0 and an optional RecRequestParams struct
 * at tag 1. A static template instance tells readFrom what type to build for tag 1.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class YoutubeDetailRequest extends JceStruct
{
    public String dataKey = "";
    public RecRequestParams recRequest = null;

    public YoutubeDetailRequest()
    {
    }

    public YoutubeDetailRequest(String dataKey)
    {
        this.dataKey = dataKey;
    }

    public YoutubeDetailRequest(String dataKey, RecRequestParams recRequest)
    {
        this.dataKey = dataKey;
        this.recRequest = recRequest;
    }

    @Override
    public void writeTo(JceOutputStream stream)
    {
        stream.write(this.dataKey, 0);

        // recRequest is written only when non-null, so a request made with the one-argument
        // constructor carries only tag 0.
        if (null != this.recRequest)
        {
            stream.write(this.recRequest, 1);
        }
    }

    @Override
    public void readFrom(JceInputStream stream)
    {
        // dataKey is required, so decoding fails if tag 0 is absent. An absent tag 1 is allowed.
        this.dataKey = stream.readString(0, true);
        this.recRequest = (RecRequestParams)stream.read(cache_recRequest, 1, false);
    }

    @Override
    public String toString()
    {
        return "YoutubeDetailRequest { dataKey= " + this.dataKey + ",recRequest= " + this.recRequest + " }";
    }

    static RecRequestParams cache_recRequest;

    static
    {
        cache_recRequest = new RecRequestParams();
    }
}
