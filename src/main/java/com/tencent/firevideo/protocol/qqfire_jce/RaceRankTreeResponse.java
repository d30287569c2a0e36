/*
 * Response to a race-rank tree request: an error code, paging state (hasNextPage, pageContext,
 * refreshContext), a list of template lines and a rank item list. readFrom requires tags 0 to 2
 * and treats tags 3 to 5 as optional. This mirrors writeTo, which always writes the first three
 * fields and writes the last three only when non-null. Two static prototypes, built once in the
 * class initialiser, tell the stream which element and struct types to decode for tags 3 and 4.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class RaceRankTreeResponse
        extends JceStruct
{
    /**
     * Single-element template list. Its TempletLine tells the reader what to build for each entry
     * in tag 3.
     */
    static ArrayList<TempletLine> cache_data;
    /**
     * Empty prototype used only as the type template for decoding tag 4.
     */
    static RaceRankItemList cache_raceRankItemList;
    public int errCode = 0;
    /**
     * Defaults to true, but readFrom requires tag 1, so a decoded response takes this value from
     * the message.
     */
    public boolean hasNextPage = true;
    public String pageContext = "";
    public ArrayList<TempletLine> data = null;
    public RaceRankItemList raceRankItemList = null;
    public String refreshContext = "";

    public RaceRankTreeResponse() {}

    public RaceRankTreeResponse(int errCode)
    {
        this.errCode = errCode;
    }

    public RaceRankTreeResponse(int errCode, boolean hasNextPage)
    {
        this.errCode = errCode;
        this.hasNextPage = hasNextPage;
    }

    public RaceRankTreeResponse(int errCode, boolean hasNextPage, String pageContext)
    {
        this.errCode = errCode;
        this.hasNextPage = hasNextPage;
        this.pageContext = pageContext;
    }

    public RaceRankTreeResponse(int errCode, boolean hasNextPage, String pageContext, ArrayList<TempletLine> data)
    {
        this.errCode = errCode;
        this.hasNextPage = hasNextPage;
        this.pageContext = pageContext;
        this.data = data;
    }

    public RaceRankTreeResponse(int errCode, boolean hasNextPage, String pageContext, ArrayList<TempletLine> data, RaceRankItemList raceRankItemList)
    {
        this.errCode = errCode;
        this.hasNextPage = hasNextPage;
        this.pageContext = pageContext;
        this.data = data;
        this.raceRankItemList = raceRankItemList;
    }

    public RaceRankTreeResponse(int errCode, boolean hasNextPage, String pageContext, ArrayList<TempletLine> data, RaceRankItemList raceRankItemList, String refreshContext)
    {
        this.errCode = errCode;
        this.hasNextPage = hasNextPage;
        this.pageContext = pageContext;
        this.data = data;
        this.raceRankItemList = raceRankItemList;
        this.refreshContext = refreshContext;
    }

    public void writeTo(JceOutputStream _os)
    {
        _os.write(this.errCode, 0);
        _os.write(this.hasNextPage, 1);
        _os.write(this.pageContext, 2);
        // The three trailing fields are optional, so null values are left off the wire instead of
        // written.
        if (this.data != null) {
            _os.write(this.data, 3);
        }
        if (this.raceRankItemList != null) {
            _os.write(this.raceRankItemList, 4);
        }
        if (this.refreshContext != null) {
            _os.write(this.refreshContext, 5);
        }
    }

    static
    {
        cache_data = new ArrayList();
        TempletLine line = new TempletLine();
        cache_data.add(line);
        cache_raceRankItemList = new RaceRankItemList();
    }

    public void readFrom(JceInputStream _is)
    {
        // The current errCode and hasNextPage are passed as fallbacks, though both tags are
        // required here.
        this.errCode = _is.read(this.errCode, 0, true);
        this.hasNextPage = _is.read(this.hasNextPage, 1, true);
        this.pageContext = _is.readString(2, true);
        // Unchecked cast of the list the stream returns for tag 3, decoded using the cache_data
        // template.
        this.data = ((ArrayList)_is.read(cache_data, 3, false));
        this.raceRankItemList = ((RaceRankItemList)_is.read(cache_raceRankItemList, 4, false));
        this.refreshContext = _is.readString(5, false);
    }

    public String toString()
    {
        return "RaceRankTreeResponse { errCode= " + this.errCode + "," + "hasNextPage= " + this.hasNextPage + "," + "pageContext= " + this.pageContext + "," + "data= " + this.data + "," + "raceRankItemList= " + this.raceRankItemList + "," + "refreshContext= " + this.refreshContext + " }";
    }
}
