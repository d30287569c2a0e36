/*
 * Holds a reply to a flow-data page request: an error code, a page of template lines, a page
 * context, a next-page flag and a report context. writeTo encodes tags 0 to 4 in order and skips
 * null object and string fields. readFrom reads them back in the same order, requiring only tag 0.
 * A static one-element list template tells readFrom that tag 1 holds TempletLine items.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class YoutubeDetailFlowDataResponse extends JceStruct
{
    public int errCode = 0;
    public ArrayList<TempletLine> uiData = null;
    public String pageContext = "";
    /**
     * hasNextPage defaults to true. A response built with the one- to three-argument constructors
     * reports another page unless a caller changes it.
     */
    public boolean hasNextPage = true;
    public String reportContext = "";

    public YoutubeDetailFlowDataResponse()
    {
    }

    public YoutubeDetailFlowDataResponse(int errCode)
    {
        this.errCode = errCode;
    }

    public YoutubeDetailFlowDataResponse(int errCode, ArrayList<TempletLine> uiData)
    {
        this.errCode = errCode;
        this.uiData = uiData;
    }

    public YoutubeDetailFlowDataResponse(int errCode, ArrayList<TempletLine> uiData, String pageContext)
    {
        this.errCode = errCode;
        this.uiData = uiData;
        this.pageContext = pageContext;
    }

    public YoutubeDetailFlowDataResponse(int errCode, ArrayList<TempletLine> uiData, String pageContext, boolean hasNextPage)
    {
        this.errCode = errCode;
        this.uiData = uiData;
        this.pageContext = pageContext;
        this.hasNextPage = hasNextPage;
    }

    /**
     * This constructor sets all five fields. Each shorter overload drops trailing parameters in
     * tag order, and the dropped fields keep their initializers.
     */
    public YoutubeDetailFlowDataResponse(int errCode, ArrayList<TempletLine> uiData, String pageContext, boolean hasNextPage, String reportContext)
    {
        this.errCode = errCode;
        this.uiData = uiData;
        this.pageContext = pageContext;
        this.hasNextPage = hasNextPage;
        this.reportContext = reportContext;
    }

    @Override
    public void writeTo(JceOutputStream stream)
    {
        // errCode and hasNextPage are primitives, so tags 0 and 3 are always written. uiData,
        // pageContext and reportContext are emitted only when non-null.
        stream.write(this.errCode, 0);

        if (null != this.uiData)
        {
            stream.write(this.uiData, 1);
        }

        if (null != this.pageContext)
        {
            stream.write(this.pageContext, 2);
        }

        stream.write(this.hasNextPage, 3);

        if (null != this.reportContext)
        {
            stream.write(this.reportContext, 4);
        }
    }

    @Override
    public void readFrom(JceInputStream stream)
    {
        // Tag 0 is mandatory, so decoding fails without it. The other four tags may be absent, and
        // an absent tag 3 leaves hasNextPage at its current value.
        this.errCode = stream.read(this.errCode, 0, true);
        // The raw cast is unchecked. cache_uiData's single TempletLine sample decides what type
        // each decoded element becomes.
        this.uiData = (ArrayList)stream.read(cache_uiData, 1, false);
        this.pageContext = stream.readString(2, false);
        this.hasNextPage = stream.read(this.hasNextPage, 3, false);
        this.reportContext = stream.readString(4, false);
    }

    @Override
    public String toString()
    {
        return "YoutubeDetailFlowDataResponse { errCode= " + this.errCode + ",uiData= " + this.uiData + ",pageContext= " + this.pageContext + ",hasNextPage= " + this.hasNextPage + ",reportContext= " + this.reportContext + " }";
    }

    /**
     * This template list is shared by every instance and only guides decoding. Its one element
     * exists so the decoder knows the element type.
     */
    static ArrayList<TempletLine> cache_uiData;

    static
    {
        cache_uiData = new ArrayList();
        TempletLine line = new TempletLine();
        cache_uiData.add(line);
    }
}
