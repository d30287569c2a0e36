/*
 * Holds a track-detail reply as a JCE struct: an error code, track info, a page of template lines,
 * paging state, pick-related data and a join action. writeTo writes the fields under tags 0 to 8
 * in ascending order and leaves out any object field that is null. readFrom reads the same tags
 * back in the same order, and only tag 0 is required. The static cache objects are built once when
 * the class loads and are shared by every instance. They serve only as type templates, so readFrom
 * knows which struct, or which list element type, to build for each tag.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class YooTrackDetailResponse extends JceStruct
{
    /**
     * errCode is tag 0, the only field readFrom requires. A fresh instance starts at 0.
     */
    public int errCode = 0;
    public TrackDetailInfo trackInfo = null;
    public ArrayList<TempletLine> data = null;
    /**
     * pageContext starts as an empty string, not null. writeTo therefore emits tag 3 unless a
     * caller sets the field to null.
     */
    public String pageContext = "";
    /**
     * hasNextPage defaults to true. A response built without this argument, or a fresh object
     * decoded from a stream that lacks tag 4, reports that another page exists.
     */
    public boolean hasNextPage = true;
    public OwnPickInfo ownPickInfo = null;
    public PickScence getOwnPickScence = null;
    public ArrayList<String> pickAccountTypes = null;
    public Action actionJoin = null;

    public YooTrackDetailResponse()
    {
    }

    public YooTrackDetailResponse(int errCode)
    {
        this.errCode = errCode;
    }

    public YooTrackDetailResponse(int errCode, TrackDetailInfo trackInfo)
    {
        this.errCode = errCode;
        this.trackInfo = trackInfo;
    }

    public YooTrackDetailResponse(int errCode, TrackDetailInfo trackInfo, ArrayList<TempletLine> data)
    {
        this.errCode = errCode;
        this.trackInfo = trackInfo;
        this.data = data;
    }

    public YooTrackDetailResponse(int errCode, TrackDetailInfo trackInfo, ArrayList<TempletLine> data, String pageContext)
    {
        this.errCode = errCode;
        this.trackInfo = trackInfo;
        this.data = data;
        this.pageContext = pageContext;
    }

    public YooTrackDetailResponse(int errCode, TrackDetailInfo trackInfo, ArrayList<TempletLine> data, String pageContext, boolean hasNextPage)
    {
        this.errCode = errCode;
        this.trackInfo = trackInfo;
        this.data = data;
        this.pageContext = pageContext;
        this.hasNextPage = hasNextPage;
    }

    public YooTrackDetailResponse(int errCode, TrackDetailInfo trackInfo, ArrayList<TempletLine> data, String pageContext, boolean hasNextPage, OwnPickInfo ownPickInfo)
    {
        this.errCode = errCode;
        this.trackInfo = trackInfo;
        this.data = data;
        this.pageContext = pageContext;
        this.hasNextPage = hasNextPage;
        this.ownPickInfo = ownPickInfo;
    }

    public YooTrackDetailResponse(int errCode, TrackDetailInfo trackInfo, ArrayList<TempletLine> data, String pageContext, boolean hasNextPage, OwnPickInfo ownPickInfo, PickScence getOwnPickScence)
    {
        this.errCode = errCode;
        this.trackInfo = trackInfo;
        this.data = data;
        this.pageContext = pageContext;
        this.hasNextPage = hasNextPage;
        this.ownPickInfo = ownPickInfo;
        this.getOwnPickScence = getOwnPickScence;
    }

    public YooTrackDetailResponse(int errCode, TrackDetailInfo trackInfo, ArrayList<TempletLine> data, String pageContext, boolean hasNextPage, OwnPickInfo ownPickInfo, PickScence getOwnPickScence, ArrayList<String> pickAccountTypes)
    {
        this.errCode = errCode;
        this.trackInfo = trackInfo;
        this.data = data;
        this.pageContext = pageContext;
        this.hasNextPage = hasNextPage;
        this.ownPickInfo = ownPickInfo;
        this.getOwnPickScence = getOwnPickScence;
        this.pickAccountTypes = pickAccountTypes;
    }

    /**
     * This constructor sets all nine fields. Each shorter constructor above takes a prefix of this
     * parameter list, in tag order, and every field it omits keeps its initializer.
     */
    public YooTrackDetailResponse(int errCode, TrackDetailInfo trackInfo, ArrayList<TempletLine> data, String pageContext, boolean hasNextPage, OwnPickInfo ownPickInfo, PickScence getOwnPickScence, ArrayList<String> pickAccountTypes, Action actionJoin)
    {
        this.errCode = errCode;
        this.trackInfo = trackInfo;
        this.data = data;
        this.pageContext = pageContext;
        this.hasNextPage = hasNextPage;
        this.ownPickInfo = ownPickInfo;
        this.getOwnPickScence = getOwnPickScence;
        this.pickAccountTypes = pickAccountTypes;
        this.actionJoin = actionJoin;
    }

    /**
     * Each value goes out under a fixed numeric tag, and readFrom must use the same numbers.
     * Renumbering a tag changes the wire format for every peer that encodes or decodes this
     * struct.
     */
    @Override
    public void writeTo(JceOutputStream stream)
    {
        // errCode and hasNextPage are primitives, so tags 0 and 4 are written on every call. Every
        // other field is written only when it is non-null, so a null field is absent from the
        // encoded bytes rather than marked as null.
        stream.write(this.errCode, 0);

        if (null != this.trackInfo)
        {
            stream.write(this.trackInfo, 1);
        }

        if (null != this.data)
        {
            stream.write(this.data, 2);
        }

        if (null != this.pageContext)
        {
            stream.write(this.pageContext, 3);
        }

        stream.write(this.hasNextPage, 4);

        if (null != this.ownPickInfo)
        {
            stream.write(this.ownPickInfo, 5);
        }

        if (null != this.getOwnPickScence)
        {
            stream.write(this.getOwnPickScence, 6);
        }

        if (null != this.pickAccountTypes)
        {
            stream.write(this.pickAccountTypes, 7);
        }

        if (null != this.actionJoin)
        {
            stream.write(this.actionJoin, 8);
        }
    }

    @Override
    public void readFrom(JceInputStream stream)
    {
        // The true flag makes tag 0 mandatory, so decoding fails if errCode is missing. Every
        // later read passes false, which lets its tag be absent.
        this.errCode = stream.read(this.errCode, 0, true);
        // Each struct read hands the decoder the matching static template, so it knows what type
        // to build for that tag. The cast turns the result back into the field's type.
        this.trackInfo = (TrackDetailInfo)stream.read(cache_trackInfo, 1, false);
        this.data = (ArrayList)stream.read(cache_data, 2, false);
        this.pageContext = stream.readString(3, false);
        // The current field value is passed as the default. If tag 4 is absent, hasNextPage keeps
        // what it held, which is true on a freshly constructed object.
        this.hasNextPage = stream.read(this.hasNextPage, 4, false);
        this.ownPickInfo = (OwnPickInfo)stream.read(cache_ownPickInfo, 5, false);
        this.getOwnPickScence = (PickScence)stream.read(cache_getOwnPickScence, 6, false);
        // Element type comes from cache_pickAccountTypes, whose one sample element is a String.
        // The raw ArrayList cast is unchecked.
        this.pickAccountTypes = (ArrayList)stream.read(cache_pickAccountTypes, 7, false);
        this.actionJoin = (Action)stream.read(cache_actionJoin, 8, false);
    }

    @Override
    public String toString()
    {
        // Fields are concatenated as they are, so a null field prints as "null" and an empty
        // pageContext prints nothing after "pageContext= ".
        return "YooTrackDetailResponse { errCode= " + this.errCode + ",trackInfo= " + this.trackInfo + ",data= " + this.data + ",pageContext= " + this.pageContext + ",hasNextPage= " + this.hasNextPage + ",ownPickInfo= " + this.ownPickInfo + ",getOwnPickScence= " + this.getOwnPickScence + ",pickAccountTypes= " + this.pickAccountTypes + ",actionJoin= " + this.actionJoin + " }";
    }

    /**
     * These static templates are read-only inputs to readFrom's decoding. They are shared across
     * all instances and threads, and they never become field values themselves.
     */
    static TrackDetailInfo cache_trackInfo;
    static ArrayList<TempletLine> cache_data;
    static OwnPickInfo cache_ownPickInfo;
    static PickScence cache_getOwnPickScence;
    static ArrayList<String> cache_pickAccountTypes;
    static Action cache_actionJoin;

    static
    {
        cache_trackInfo = new TrackDetailInfo();
        // Each list template holds exactly one sample element. The decoder looks at that element
        // to decide what type to build for every decoded item: a TempletLine here, and a String
        // for cache_pickAccountTypes.
        cache_data = new ArrayList();
        TempletLine line = new TempletLine();
        cache_data.add(line);
        cache_ownPickInfo = new OwnPickInfo();
        cache_getOwnPickScence = new PickScence();
        cache_pickAccountTypes = new ArrayList();
        cache_pickAccountTypes.add("");
        cache_actionJoin = new Action();
    }
}
