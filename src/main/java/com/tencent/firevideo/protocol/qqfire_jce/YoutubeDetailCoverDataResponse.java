/*
 * Holds a reply to a cover-data page request: an error code, series intro info, a list of board
 * items, and paging state in both directions. writeTo encodes eight fields under tags 0 to 7 and
 * skips the object and string fields that are null. readFrom decodes the same tags in the same
 * order and requires only tag 0. Two static templates, an intro-info object and a one-element
 * board list, tell readFrom which types to build for tags 1 and 2. Each constructor fills a prefix
 * of the fields in tag order.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class YoutubeDetailCoverDataResponse extends JceStruct
{
    public int errCode = 0;
    public ONASeriesIntroInfo introInfo = null;
    public ArrayList<TelevisionBoard> uiData = null;
    public String pageContext = "";
    /**
     * Both paging flags default to true. A fresh or partially built response therefore reports
     * pages on both sides until a caller sets a flag to false.
     */
    public boolean hasNextPage = true;
    /**
     * previousPageContext and hasPreviousPage mirror pageContext and hasNextPage, at tags 5 and 6
     * instead of 3 and 4.
     */
    public String previousPageContext = "";
    public boolean hasPreviousPage = true;
    public int direction = 0;

    public YoutubeDetailCoverDataResponse()
    {
    }

    public YoutubeDetailCoverDataResponse(int errCode)
    {
        this.errCode = errCode;
    }

    public YoutubeDetailCoverDataResponse(int errCode, ONASeriesIntroInfo introInfo)
    {
        this.errCode = errCode;
        this.introInfo = introInfo;
    }

    public YoutubeDetailCoverDataResponse(int errCode, ONASeriesIntroInfo introInfo, ArrayList<TelevisionBoard> uiData)
    {
        this.errCode = errCode;
        this.introInfo = introInfo;
        this.uiData = uiData;
    }

    public YoutubeDetailCoverDataResponse(int errCode, ONASeriesIntroInfo introInfo, ArrayList<TelevisionBoard> uiData, String pageContext)
    {
        this.errCode = errCode;
        this.introInfo = introInfo;
        this.uiData = uiData;
        this.pageContext = pageContext;
    }

    public YoutubeDetailCoverDataResponse(int errCode, ONASeriesIntroInfo introInfo, ArrayList<TelevisionBoard> uiData, String pageContext, boolean hasNextPage)
    {
        this.errCode = errCode;
        this.introInfo = introInfo;
        this.uiData = uiData;
        this.pageContext = pageContext;
        this.hasNextPage = hasNextPage;
    }

    public YoutubeDetailCoverDataResponse(int errCode, ONASeriesIntroInfo introInfo, ArrayList<TelevisionBoard> uiData, String pageContext, boolean hasNextPage, String previousPageContext)
    {
        this.errCode = errCode;
        this.introInfo = introInfo;
        this.uiData = uiData;
        this.pageContext = pageContext;
        this.hasNextPage = hasNextPage;
        this.previousPageContext = previousPageContext;
    }

    public YoutubeDetailCoverDataResponse(int errCode, ONASeriesIntroInfo introInfo, ArrayList<TelevisionBoard> uiData, String pageContext, boolean hasNextPage, String previousPageContext, boolean hasPreviousPage)
    {
        this.errCode = errCode;
        this.introInfo = introInfo;
        this.uiData = uiData;
        this.pageContext = pageContext;
        this.hasNextPage = hasNextPage;
        this.previousPageContext = previousPageContext;
        this.hasPreviousPage = hasPreviousPage;
    }

    /**
     * This constructor sets all eight fields. Shorter overloads stop earlier in the same order, so
     * omitted fields keep their initializers: for example, both flags stay true and direction
     * stays 0.
     */
    public YoutubeDetailCoverDataResponse(int errCode, ONASeriesIntroInfo introInfo, ArrayList<TelevisionBoard> uiData, String pageContext, boolean hasNextPage, String previousPageContext, boolean hasPreviousPage, int direction)
    {
        this.errCode = errCode;
        this.introInfo = introInfo;
        this.uiData = uiData;
        this.pageContext = pageContext;
        this.hasNextPage = hasNextPage;
        this.previousPageContext = previousPageContext;
        this.hasPreviousPage = hasPreviousPage;
        this.direction = direction;
    }

    @Override
    public void writeTo(JceOutputStream stream)
    {
        // errCode, the two flags and direction are primitives, so tags 0, 4, 6 and 7 are written
        // on every call, even when they hold their defaults.
        stream.write(this.errCode, 0);

        if (null != this.introInfo)
        {
            stream.write(this.introInfo, 1);
        }

        if (null != this.uiData)
        {
            stream.write(this.uiData, 2);
        }

        if (null != this.pageContext)
        {
            stream.write(this.pageContext, 3);
        }

        stream.write(this.hasNextPage, 4);

        if (null != this.previousPageContext)
        {
            stream.write(this.previousPageContext, 5);
        }

        stream.write(this.hasPreviousPage, 6);
        stream.write(this.direction, 7);
    }

    @Override
    public void readFrom(JceInputStream stream)
    {
        // Only tag 0 is required, so a reply holding just an error code still decodes.
        this.errCode = stream.read(this.errCode, 0, true);
        this.introInfo = (ONASeriesIntroInfo)stream.read(cache_introInfo, 1, false);
        // The raw ArrayList cast is unchecked. The element type comes from the single
        // TelevisionBoard sample in cache_uiData.
        this.uiData = (ArrayList)stream.read(cache_uiData, 2, false);
        this.pageContext = stream.readString(3, false);
        this.hasNextPage = stream.read(this.hasNextPage, 4, false);
        this.previousPageContext = stream.readString(5, false);
        // The primitive reads at tags 4, 6 and 7 pass the current field value as the default.
        // Absent tags leave true, true and 0 on a fresh object.
        this.hasPreviousPage = stream.read(this.hasPreviousPage, 6, false);
        this.direction = stream.read(this.direction, 7, false);
    }

    @Override
    public String toString()
    {
        return "YoutubeDetailCoverDataResponse { errCode= " + this.errCode + ",introInfo= " + this.introInfo + ",uiData= " + this.uiData + ",pageContext= " + this.pageContext + ",hasNextPage= " + this.hasNextPage + ",previousPageContext= " + this.previousPageContext + ",hasPreviousPage= " + this.hasPreviousPage + ",direction= " + this.direction + " }";
    }

    /**
     * These templates are shared by all instances and are used only to guide readFrom's decoding.
     * The board list carries one sample element so that each decoded item is built as a
     * TelevisionBoard.
     */
    static ONASeriesIntroInfo cache_introInfo;
    static ArrayList<TelevisionBoard> cache_uiData;

    static
    {
        cache_introInfo = new ONASeriesIntroInfo();
        cache_uiData = new ArrayList();
        TelevisionBoard board = new TelevisionBoard();
        cache_uiData.add(board);
    }
}
