/*
 * Holds one page of a video detail response: an error code, a paging flag and page context, a list
 * of TempletLine rows, header info, and two more strings. It is serialized with JCE tags 0 to 6.
 * writeTo always emits errCode and hasNextPage and skips any null object field; readFrom requires
 * tags 0 and 1 and treats the rest as optional. Two static templates, a one-element list and a
 * header object, tell the reader which types to build for tags 3 and 4. Each constructor sets a
 * longer prefix of the fields in tag order and leaves the rest at their defaults.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class VideoDetailResponse extends JceStruct {
    /**
     * The single TempletLine added in the static block marks the element type used when decoding
     * tag 3.
     */
    static ArrayList<TempletLine> cache_uiData = new ArrayList<>();
    static VideoDetailHeaderInfo cache_headerInfo;
    public int errCode = 0;
    /**
     * Defaults to true, so a response built with only errCode reports that another page exists.
     */
    public boolean hasNextPage = true;
    public String pageContext = "";
    public ArrayList<TempletLine> uiData = null;
    public VideoDetailHeaderInfo headerInfo = null;
    public String reportContext = "";
    public String tipMsg = "";

    public VideoDetailResponse() {
    }

    public VideoDetailResponse(int errCode) {
        this.errCode = errCode;
    }

    public VideoDetailResponse(int errCode, boolean hasNextPage) {
        this.errCode = errCode;
        this.hasNextPage = hasNextPage;
    }

    public VideoDetailResponse(int errCode, boolean hasNextPage, String pageContext) {
        this.errCode = errCode;
        this.hasNextPage = hasNextPage;
        this.pageContext = pageContext;
    }

    public VideoDetailResponse(int errCode, boolean hasNextPage, String pageContext, ArrayList<TempletLine> uiData) {
        this.errCode = errCode;
        this.hasNextPage = hasNextPage;
        this.pageContext = pageContext;
        this.uiData = uiData;
    }

    public VideoDetailResponse(int errCode, boolean hasNextPage, String pageContext, ArrayList<TempletLine> uiData, VideoDetailHeaderInfo headerInfo) {
        this.errCode = errCode;
        this.hasNextPage = hasNextPage;
        this.pageContext = pageContext;
        this.uiData = uiData;
        this.headerInfo = headerInfo;
    }

    public VideoDetailResponse(int errCode, boolean hasNextPage, String pageContext, ArrayList<TempletLine> uiData, VideoDetailHeaderInfo headerInfo, String reportContext) {
        this.errCode = errCode;
        this.hasNextPage = hasNextPage;
        this.pageContext = pageContext;
        this.uiData = uiData;
        this.headerInfo = headerInfo;
        this.reportContext = reportContext;
    }

    public VideoDetailResponse(int errCode, boolean hasNextPage, String pageContext, ArrayList<TempletLine> uiData, VideoDetailHeaderInfo headerInfo, String reportContext, String tipMsg) {
        this.errCode = errCode;
        this.hasNextPage = hasNextPage;
        this.pageContext = pageContext;
        this.uiData = uiData;
        this.headerInfo = headerInfo;
        this.reportContext = reportContext;
        this.tipMsg = tipMsg;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.errCode, 0);
        jceOutputStream.write(this.hasNextPage, 1);
        if (this.pageContext != null) {
            jceOutputStream.write(this.pageContext, 2);
        }
        if (this.uiData != null) {
            jceOutputStream.write(this.uiData, 3);
        }
        if (this.headerInfo != null) {
            jceOutputStream.write(this.headerInfo, 4);
        }
        if (this.reportContext != null) {
            jceOutputStream.write(this.reportContext, 5);
        }
        if (this.tipMsg != null) {
            jceOutputStream.write(this.tipMsg, 6);
        }
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        this.errCode = jceInputStream.read(this.errCode, 0, true);
        // Tags 0 and 1 are both read as required, so a stream missing either is rejected rather
        // than falling back to the field defaults.
        this.hasNextPage = jceInputStream.read(this.hasNextPage, 1, true);
        this.pageContext = jceInputStream.readString(2, false);
        // The raw ArrayList cast relies on the tag 3 template holding TempletLine elements.
        this.uiData = (ArrayList) jceInputStream.read(cache_uiData, 3, false);
        this.headerInfo = (VideoDetailHeaderInfo) jceInputStream.read(cache_headerInfo, 4, false);
        this.reportContext = jceInputStream.readString(5, false);
        this.tipMsg = jceInputStream.readString(6, false);
    }

    @Override
    public String toString() {
        return "VideoDetailResponse { errCode= " + this.errCode + ",hasNextPage= " + this.hasNextPage + ",pageContext= " + this.pageContext + ",uiData= " + this.uiData + ",headerInfo= " + this.headerInfo + ",reportContext= " + this.reportContext + ",tipMsg= " + this.tipMsg + " }";
    }

    static {
        // Runs after the field initializer of cache_uiData, because static initializers execute in
        // textual order, so the list already exists when the element is added.
        cache_uiData.add(new TempletLine());
        cache_headerInfo = new VideoDetailHeaderInfo();
    }
}
