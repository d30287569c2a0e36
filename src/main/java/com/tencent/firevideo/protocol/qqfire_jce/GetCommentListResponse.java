/*
 * Paged comment-list response with seven JCE-tagged fields, tags 0 to 6: an error code,
 * CommentFeed entries, a page cursor, a more-pages flag, a CommentSummaryInfo, a report-parameter
 * string and an integer mask. Only errCode is read as required; every other field is optional.
 * writeTo skips reference fields that are null but always writes the primitives. Each constructor
 * sets a leading run of fields in tag order and leaves the rest at their defaults. Two static
 * templates give the decoder the concrete types for the list elements and the nested struct.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class GetCommentListResponse extends JceStruct {
    public int errCode = 0;

    public ArrayList<CommentFeed> commentList = null;

    public String pageContext = "";

    public boolean hasNextPage = true;

    public CommentSummaryInfo summaryInfo = null;

    public String reportParams = "";

    /**
     * This is written and read as a plain int under tag 6. readFrom keeps the current value when
     * the tag is absent, so a fresh object decodes it as 0.
     */
    public int banInteractItemMask = 0;

    public GetCommentListResponse() {

    }

    public GetCommentListResponse(int errCode) {
        this.errCode = errCode;
    }

    public GetCommentListResponse(int errCode, ArrayList<CommentFeed> commentList) {
        this.errCode = errCode;
        this.commentList = commentList;
    }

    public GetCommentListResponse(int errCode, ArrayList<CommentFeed> commentList, String pageContext) {
        this.errCode = errCode;
        this.commentList = commentList;
        this.pageContext = pageContext;
    }

    public GetCommentListResponse(int errCode, ArrayList<CommentFeed> commentList, String pageContext, boolean hasNextPage) {
        this.errCode = errCode;
        this.commentList = commentList;
        this.pageContext = pageContext;
        this.hasNextPage = hasNextPage;
    }

    public GetCommentListResponse(int errCode, ArrayList<CommentFeed> commentList, String pageContext, boolean hasNextPage, CommentSummaryInfo summaryInfo) {
        this.errCode = errCode;
        this.commentList = commentList;
        this.pageContext = pageContext;
        this.hasNextPage = hasNextPage;
        this.summaryInfo = summaryInfo;
    }

    public GetCommentListResponse(int errCode, ArrayList<CommentFeed> commentList, String pageContext, boolean hasNextPage, CommentSummaryInfo summaryInfo, String reportParams) {
        this.errCode = errCode;
        this.commentList = commentList;
        this.pageContext = pageContext;
        this.hasNextPage = hasNextPage;
        this.summaryInfo = summaryInfo;
        this.reportParams = reportParams;
    }

    public GetCommentListResponse(int errCode, ArrayList<CommentFeed> commentList, String pageContext, boolean hasNextPage, CommentSummaryInfo summaryInfo, String reportParams, int banInteractItemMask) {
        this.errCode = errCode;
        this.commentList = commentList;
        this.pageContext = pageContext;
        this.hasNextPage = hasNextPage;
        this.summaryInfo = summaryInfo;
        this.reportParams = reportParams;
        this.banInteractItemMask = banInteractItemMask;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // These tag numbers are the wire contract and must match readFrom and the peer. Changing
        // or reusing one makes existing encodings decode into the wrong field.
        _os.write(this.errCode, 0);
        if (null != this.commentList) {
            _os.write(this.commentList, 1);
        }
        if (null != this.pageContext) {
            _os.write(this.pageContext, 2);
        }
        _os.write(this.hasNextPage, 3);
        if (null != this.summaryInfo) {
            _os.write(this.summaryInfo, 4);
        }
        if (null != this.reportParams) {
            _os.write(this.reportParams, 5);
        }
        _os.write(this.banInteractItemMask, 6);
    }

    /**
     * Single-element list whose first entry tells the JCE reader to decode each element under tag
     * 1 as a CommentFeed.
     */
    static ArrayList<CommentFeed> cache_commentList = new ArrayList<>();

    static {
        CommentFeed feed = new CommentFeed();
        cache_commentList.add(feed);
    }

    /**
     * Prototype instance handed to the reader so that tag 4 is decoded as a CommentSummaryInfo
     * struct.
     */
    static CommentSummaryInfo cache_summaryInfo;

    static {

        cache_summaryInfo = new CommentSummaryInfo();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.errCode = _is.read(this.errCode, 0, true);
        // The unchecked cast depends on cache_commentList fixing the element type. A missing tag 1
        // is accepted because this read is not required.
        this.commentList = (ArrayList<CommentFeed>) _is.read(cache_commentList, 1, false);
        this.pageContext = _is.readString(2, false);
        // Passing the field's current value as the default means a missing tag 3 leaves
        // hasNextPage unchanged, for example true on a newly constructed response.
        this.hasNextPage = _is.read(this.hasNextPage, 3, false);
        this.summaryInfo = (CommentSummaryInfo) _is.read(cache_summaryInfo, 4, false);
        this.reportParams = _is.readString(5, false);
        this.banInteractItemMask = _is.read(this.banInteractItemMask, 6, false);
    }

    public String toString() {
        StringBuilder ret = new StringBuilder(256);
        ret.append("GetCommentListResponse { ");
        ret.append("errCode= ").append(this.errCode).append(",");
        ret.append("commentList= ").append(this.commentList).append(",");
        ret.append("pageContext= ").append(this.pageContext).append(",");
        ret.append("hasNextPage= ").append(this.hasNextPage).append(",");
        ret.append("summaryInfo= ").append(this.summaryInfo).append(",");
        ret.append("reportParams= ").append(this.reportParams).append(",");
        ret.append("banInteractItemMask= ").append(this.banInteractItemMask);
        ret.append(" }");
        return ret.toString();
    }
}
