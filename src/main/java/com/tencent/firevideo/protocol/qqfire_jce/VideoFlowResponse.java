/*
 * Holds one page of a video flow response: an error code, a paging flag and page context,
 * TempletLine rows, a VideoDetailHeaderInfo, and two more strings. It uses the same tag layout, 0
 * to 6, as VideoDetailResponse. writeTo emits the two primitives unconditionally and skips null
 * object fields. readFrom insists on tags 0 and 1 and accepts the rest as optional. Static
 * templates built at class initialization supply the list element type and the header type for
 * decoding.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class VideoFlowResponse extends JceStruct {
    /**
     * Holds one TempletLine after the static block runs, which tells the reader what element type
     * to build for tag 3.
     */
    static ArrayList<TempletLine> cache_uiData = new ArrayList<>();
    static VideoDetailHeaderInfo cache_headerInfo;
    public int errCode = 0;
    /**
     * Starts true, so a response built with only errCode still reports that another page exists.
     */
    public boolean hasNextPage = true;
    public String pageContext = "";
    public ArrayList<TempletLine> uiData = null;
    public VideoDetailHeaderInfo headerInfo = null;
    public String reportContext = "";
    public String tipMsg = "";

    public VideoFlowResponse() {
    }

    public VideoFlowResponse(int errCode) {
        this.errCode = errCode;
    }

    public VideoFlowResponse(int errCode, boolean hasNextPage) {
        this.errCode = errCode;
        this.hasNextPage = hasNextPage;
    }

    public VideoFlowResponse(int errCode, boolean hasNextPage, String pageContext) {
        this.errCode = errCode;
        this.hasNextPage = hasNextPage;
        this.pageContext = pageContext;
    }

    public VideoFlowResponse(int errCode, boolean hasNextPage, String pageContext, ArrayList<TempletLine> uiData) {
        this.errCode = errCode;
        this.hasNextPage = hasNextPage;
        this.pageContext = pageContext;
        this.uiData = uiData;
    }

    public VideoFlowResponse(int errCode, boolean hasNextPage, String pageContext, ArrayList<TempletLine> uiData, VideoDetailHeaderInfo headerInfo) {
        this.errCode = errCode;
        this.hasNextPage = hasNextPage;
        this.pageContext = pageContext;
        this.uiData = uiData;
        this.headerInfo = headerInfo;
    }

    public VideoFlowResponse(int errCode, boolean hasNextPage, String pageContext, ArrayList<TempletLine> uiData, VideoDetailHeaderInfo headerInfo, String reportContext) {
        this.errCode = errCode;
        this.hasNextPage = hasNextPage;
        this.pageContext = pageContext;
        this.uiData = uiData;
        this.headerInfo = headerInfo;
        this.reportContext = reportContext;
    }

    public VideoFlowResponse(int errCode, boolean hasNextPage, String pageContext, ArrayList<TempletLine> uiData, VideoDetailHeaderInfo headerInfo, String reportContext, String tipMsg) {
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
        // errCode and hasNextPage are primitives and are written on every call, so even a
        // default-constructed response emits tag 0 as 0 and tag 1 as true.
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
        // Both leading tags are required, so decoding rejects a stream that omits either one.
        this.hasNextPage = jceInputStream.read(this.hasNextPage, 1, true);
        this.pageContext = jceInputStream.readString(2, false);
        this.uiData = (ArrayList) jceInputStream.read(cache_uiData, 3, false);
        // Uses the shared VideoDetailHeaderInfo template to decide the type built for tag 4.
        this.headerInfo = (VideoDetailHeaderInfo) jceInputStream.read(cache_headerInfo, 4, false);
        this.reportContext = jceInputStream.readString(5, false);
        this.tipMsg = jceInputStream.readString(6, false);
    }

    @Override
    public String toString() {
        return "VideoFlowResponse { errCode= " + this.errCode + ",hasNextPage= " + this.hasNextPage + ",pageContext= " + this.pageContext + ",uiData= " + this.uiData + ",headerInfo= " + this.headerInfo + ",reportContext= " + this.reportContext + ",tipMsg= " + this.tipMsg + " }";
    }

    static {
        // Static initializers run in textual order, so cache_uiData is already created by its
        // field initializer when this line adds the template element.
        cache_uiData.add(new TempletLine());
        cache_headerInfo = new VideoDetailHeaderInfo();
    }
}
