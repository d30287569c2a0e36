/*
 * Holds a page of VideoItemData with cursors in both directions: pageContext and hasNextPage for
 * the following page, and previousPageContext and hasPreviousPage for the page before. writeTo and
 * readFrom map the six fields to JCE tags 0 to 5. Only errCode is required, and the rest may be
 * missing from a stream. The static one-element list is a shared type template used to decode the
 * video list.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class CommonVideoListResponse extends JceStruct {
    /**
     * The single blank VideoItemData tells the reader the element type, which the generic list
     * type alone cannot give at run time.
     */
    static ArrayList<VideoItemData> cache_videoList;
    public int errCode = 0;
    public String pageContext = "";
    public ArrayList<VideoItemData> videoList = null;
    public boolean hasNextPage = true;
    /**
     * Both page flags default to true. readFrom passes the current value as the fallback, so a
     * reply decoded without tags 3 or 4 reports more pages in both directions.
     */
    public boolean hasPreviousPage = true;
    public String previousPageContext = "";

    static {
        cache_videoList = new ArrayList<VideoItemData>();
        cache_videoList.add(new VideoItemData());
    }

    public CommonVideoListResponse() {
    }

    public CommonVideoListResponse(int errCode) {
        this.errCode = errCode;
    }

    public CommonVideoListResponse(int errCode, String pageContext) {
        this.errCode = errCode;
        this.pageContext = pageContext;
    }

    public CommonVideoListResponse(int errCode, String pageContext, ArrayList<VideoItemData> videoList) {
        this.errCode = errCode;
        this.pageContext = pageContext;
        this.videoList = videoList;
    }

    public CommonVideoListResponse(int errCode, String pageContext, ArrayList<VideoItemData> videoList, boolean hasNextPage) {
        this.errCode = errCode;
        this.pageContext = pageContext;
        this.videoList = videoList;
        this.hasNextPage = hasNextPage;
    }

    /**
     * Each overload sets a longer prefix of the tag order, and fields not passed keep their
     * initializer values. For example, the five-argument form leaves previousPageContext empty.
     */
    public CommonVideoListResponse(int errCode, String pageContext, ArrayList<VideoItemData> videoList, boolean hasNextPage, boolean hasPreviousPage) {
        this.errCode = errCode;
        this.pageContext = pageContext;
        this.videoList = videoList;
        this.hasNextPage = hasNextPage;
        this.hasPreviousPage = hasPreviousPage;
    }

    public CommonVideoListResponse(int errCode, String pageContext, ArrayList<VideoItemData> videoList, boolean hasNextPage, boolean hasPreviousPage, String previousPageContext) {
        this.errCode = errCode;
        this.pageContext = pageContext;
        this.videoList = videoList;
        this.hasNextPage = hasNextPage;
        this.hasPreviousPage = hasPreviousPage;
        this.previousPageContext = previousPageContext;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.errCode, 0);
        if (this.pageContext != null) {
            jceOutputStream.write(this.pageContext, 1);
        }
        if (this.videoList != null) {
            jceOutputStream.write(this.videoList, 2);
        }
        // Both booleans are always written, even when they equal the default, so a sender's false
        // is never read as a missing tag.
        jceOutputStream.write(this.hasNextPage, 3);
        jceOutputStream.write(this.hasPreviousPage, 4);
        if (this.previousPageContext != null) {
            jceOutputStream.write(this.previousPageContext, 5);
        }
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        this.errCode = jceInputStream.read(this.errCode, 0, true);
        this.pageContext = jceInputStream.readString(1, false);
        // The raw ArrayList cast is unchecked. The element type comes from the template list, not
        // from this cast.
        this.videoList = (ArrayList) jceInputStream.read(cache_videoList, 2, false);
        this.hasNextPage = jceInputStream.read(this.hasNextPage, 3, false);
        this.hasPreviousPage = jceInputStream.read(this.hasPreviousPage, 4, false);
        // A missing tag 5 does not fall back to the empty initializer here, because readString
        // takes no current value as a default.
        this.previousPageContext = jceInputStream.readString(5, false);
    }

    @Override
    public String toString() {
        return "CommonVideoListResponse { errCode= " + this.errCode + ",pageContext= " + this.pageContext + ",videoList= " + this.videoList + ",hasNextPage= " + this.hasNextPage + ",hasPreviousPage= " + this.hasPreviousPage + ",previousPageContext= " + this.previousPageContext + " }";
    }
}
