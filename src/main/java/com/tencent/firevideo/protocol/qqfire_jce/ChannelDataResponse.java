/*
 * Holds an error code, paging state, several context strings, a list of TempletLine rows, an
 * optional head row and a byte option, serialized under JCE tags 0 to 8. errCode, hasNextPage and
 * pageContext are required. The list, the head row and the remaining strings are optional and are
 * skipped on write when null. The list and head row are decoded through static templates built
 * once at class load. Constructors assign fields in tag order; hasNextPage defaults to true and
 * the rest to 0, empty string or null.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class ChannelDataResponse extends JceStruct {
    /**
     * This static one-element list is used only as the template passed to read for tag 3, and it
     * is shared by all instances.
     */
    static ArrayList<TempletLine> cache_data;
    /**
     * This is the type template for the head row at tag 8.
     */
    static TempletLine cache_headData;
    public ArrayList<TempletLine> data;
    public int errCode;
    public boolean hasNextPage;
    public TempletLine headData;
    public byte optType;
    public String pageContext;
    public String refreshContext;
    public String refreshWording;
    public String reportContext;

    public ChannelDataResponse() {
        this.errCode = 0;
        // hasNextPage starts as true, unlike the other defaults, so a response built with only an
        // error code still reports a next page.
        this.hasNextPage = true;
        this.pageContext = "";
        this.data = null;
        this.refreshContext = "";
        this.refreshWording = "";
        this.reportContext = "";
        this.optType = (byte) 0;
        this.headData = null;
    }

    /**
     * Each constructor resets all nine fields before copying its arguments. For example, new
     * ChannelDataResponse(5) yields errCode 5, hasNextPage true, an empty pageContext, and null
     * data and headData.
     */
    public ChannelDataResponse(int errCode) {
        this.errCode = 0;
        this.hasNextPage = true;
        this.pageContext = "";
        this.data = null;
        this.refreshContext = "";
        this.refreshWording = "";
        this.reportContext = "";
        this.optType = (byte) 0;
        this.headData = null;
        this.errCode = errCode;
    }

    public ChannelDataResponse(int errCode, boolean hasNextPage) {
        this.errCode = 0;
        this.hasNextPage = true;
        this.pageContext = "";
        this.data = null;
        this.refreshContext = "";
        this.refreshWording = "";
        this.reportContext = "";
        this.optType = (byte) 0;
        this.headData = null;
        this.errCode = errCode;
        this.hasNextPage = hasNextPage;
    }

    public ChannelDataResponse(int errCode, boolean hasNextPage, String pageContext) {
        this.errCode = 0;
        this.hasNextPage = true;
        this.pageContext = "";
        this.data = null;
        this.refreshContext = "";
        this.refreshWording = "";
        this.reportContext = "";
        this.optType = (byte) 0;
        this.headData = null;
        this.errCode = errCode;
        this.hasNextPage = hasNextPage;
        this.pageContext = pageContext;
    }

    public ChannelDataResponse(int errCode, boolean hasNextPage, String pageContext, ArrayList<TempletLine> data) {
        this.errCode = 0;
        this.hasNextPage = true;
        this.pageContext = "";
        this.data = null;
        this.refreshContext = "";
        this.refreshWording = "";
        this.reportContext = "";
        this.optType = (byte) 0;
        this.headData = null;
        this.errCode = errCode;
        this.hasNextPage = hasNextPage;
        this.pageContext = pageContext;
        this.data = data;
    }

    public ChannelDataResponse(int errCode, boolean hasNextPage, String pageContext, ArrayList<TempletLine> data, String refreshContext) {
        this.errCode = 0;
        this.hasNextPage = true;
        this.pageContext = "";
        this.data = null;
        this.refreshContext = "";
        this.refreshWording = "";
        this.reportContext = "";
        this.optType = (byte) 0;
        this.headData = null;
        this.errCode = errCode;
        this.hasNextPage = hasNextPage;
        this.pageContext = pageContext;
        this.data = data;
        this.refreshContext = refreshContext;
    }

    public ChannelDataResponse(int errCode, boolean hasNextPage, String pageContext, ArrayList<TempletLine> data, String refreshContext, String refreshWording) {
        this.errCode = 0;
        this.hasNextPage = true;
        this.pageContext = "";
        this.data = null;
        this.refreshContext = "";
        this.refreshWording = "";
        this.reportContext = "";
        this.optType = (byte) 0;
        this.headData = null;
        this.errCode = errCode;
        this.hasNextPage = hasNextPage;
        this.pageContext = pageContext;
        this.data = data;
        this.refreshContext = refreshContext;
        this.refreshWording = refreshWording;
    }

    public ChannelDataResponse(int errCode, boolean hasNextPage, String pageContext, ArrayList<TempletLine> data, String refreshContext, String refreshWording, String reportContext) {
        this.errCode = 0;
        this.hasNextPage = true;
        this.pageContext = "";
        this.data = null;
        this.refreshContext = "";
        this.refreshWording = "";
        this.reportContext = "";
        this.optType = (byte) 0;
        this.headData = null;
        this.errCode = errCode;
        this.hasNextPage = hasNextPage;
        this.pageContext = pageContext;
        this.data = data;
        this.refreshContext = refreshContext;
        this.refreshWording = refreshWording;
        this.reportContext = reportContext;
    }

    public ChannelDataResponse(int errCode, boolean hasNextPage, String pageContext, ArrayList<TempletLine> data, String refreshContext, String refreshWording, String reportContext, byte optType) {
        this.errCode = 0;
        this.hasNextPage = true;
        this.pageContext = "";
        this.data = null;
        this.refreshContext = "";
        this.refreshWording = "";
        this.reportContext = "";
        this.optType = (byte) 0;
        this.headData = null;
        this.errCode = errCode;
        this.hasNextPage = hasNextPage;
        this.pageContext = pageContext;
        this.data = data;
        this.refreshContext = refreshContext;
        this.refreshWording = refreshWording;
        this.reportContext = reportContext;
        this.optType = optType;
    }

    public ChannelDataResponse(int errCode, boolean hasNextPage, String pageContext, ArrayList<TempletLine> data, String refreshContext, String refreshWording, String reportContext, byte optType, TempletLine headData) {
        this.errCode = 0;
        this.hasNextPage = true;
        this.pageContext = "";
        this.data = null;
        this.refreshContext = "";
        this.refreshWording = "";
        this.reportContext = "";
        this.optType = (byte) 0;
        this.headData = null;
        this.errCode = errCode;
        this.hasNextPage = hasNextPage;
        this.pageContext = pageContext;
        this.data = data;
        this.refreshContext = refreshContext;
        this.refreshWording = refreshWording;
        this.reportContext = reportContext;
        this.optType = optType;
        this.headData = headData;
    }

    static {
        // The list decoder takes the element type from the template's first entry, so this
        // placeholder TempletLine is what lets tag 3 decode into TempletLine rows.
        cache_data = new ArrayList<>();
        cache_data.add(new TempletLine());
        cache_headData = new TempletLine();
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.errCode, 0);
        jceOutputStream.write(this.hasNextPage, 1);
        // pageContext has no null check because tag 2 is required on read, so it must be non-null
        // here.
        jceOutputStream.write(this.pageContext, 2);
        // data, the three trailing strings and headData are skipped when null; an empty list or an
        // empty string is still written.
        if (this.data != null) {
            jceOutputStream.write(this.data, 3);
        }
        if (this.refreshContext != null) {
            jceOutputStream.write(this.refreshContext, 4);
        }
        if (this.refreshWording != null) {
            jceOutputStream.write(this.refreshWording, 5);
        }
        if (this.reportContext != null) {
            jceOutputStream.write(this.reportContext, 6);
        }
        // optType is a byte and always present, so tag 7 is written even at its default of 0.
        jceOutputStream.write(this.optType, 7);
        if (this.headData != null) {
            jceOutputStream.write(this.headData, 8);
        }
    }

    public void readFrom(JceInputStream jceInputStream) {
        this.errCode = jceInputStream.read(this.errCode, 0, true);
        // Tags 0 to 2 are read as required, so a message lacking any of them fails to decode
        // rather than falling back to the defaults.
        this.hasNextPage = jceInputStream.read(this.hasNextPage, 1, true);
        this.pageContext = jceInputStream.readString(2, true);
        // The list is decoded with cache_data as the element template. No fallback is passed, so a
        // missing tag 3 does not keep the previous data.
        this.data = (ArrayList) jceInputStream.read(cache_data, 3, false);
        this.refreshContext = jceInputStream.readString(4, false);
        this.refreshWording = jceInputStream.readString(5, false);
        this.reportContext = jceInputStream.readString(6, false);
        // optType passes its current value as the fallback, so a missing tag 7 leaves it
        // unchanged.
        this.optType = jceInputStream.read(this.optType, 7, false);
        // headData is replaced by the decoder's result for tag 8, built from the cache_headData
        // template.
        this.headData = (TempletLine) jceInputStream.read(cache_headData, 8, false);
    }

    public String toString() {
        return "ChannelDataResponse { errCode= " + this.errCode + ",hasNextPage= " + this.hasNextPage + ",pageContext= " + this.pageContext + ",data= " + this.data + ",refreshContext= " + this.refreshContext + ",refreshWording= " + this.refreshWording + ",reportContext= " + this.reportContext + ",optType= " + ((int) this.optType) + ",headData= " + this.headData + " }";
    }
}
