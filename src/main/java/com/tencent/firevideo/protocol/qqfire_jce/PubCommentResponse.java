/*
 * Reply to a comment post: an error code, the resulting comment feed and an error message. errCode
 * is written at tag 0 every time and is required on read. feed at tag 1 and errMsg at tag 2 are
 * written only when non-null and optional on read. The tag order differs from
 * ProgressTaskReportResponse, where the message sits at tag 1.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * 发布评论回包
 */
public final class PubCommentResponse extends JceStruct {

    /**
     * Type template shared by readFrom for the CommentFeed at tag 1.
     */
    static CommentFeed cache_feed;

    static { 
        cache_feed = new CommentFeed();
    }

    // 错误码
    public int errCode = 0;
    // 当前评论的内容
    public CommentFeed feed = null;
    // 错误信息
    public String errMsg = "";

    public PubCommentResponse() {
    }

    public PubCommentResponse(int errCode) {
        this.errCode = errCode;
    }

    public PubCommentResponse(int errCode, CommentFeed feed) {
        this.errCode = errCode;
        this.feed = feed;
    }

    public PubCommentResponse(int errCode, CommentFeed feed, String errMsg) {
        this.errCode = errCode;
        this.feed = feed;
        this.errMsg = errMsg;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(errCode, 0);
        if (null != feed) {
            _os.write(feed, 1);
        }
        if (null != errMsg) {
            _os.write(errMsg, 2);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.errCode = _is.read(errCode, 0, true);
        // Optional, so a reply without tag 1, for example one reporting an error, still decodes.
        this.feed = (CommentFeed) _is.read(cache_feed, 1, false);
        this.errMsg = _is.readString(2, false);
    }

    @Override
    public String toString() {
        StringBuilder ret = new StringBuilder("PubCommentResponse { ");
        ret.append("errCode= ");
        ret.append(errCode);
        ret.append(",feed= ");
        ret.append(feed);
        ret.append(",errMsg= ");
        ret.append(errMsg);
        ret.append(" }");
        return ret.toString();
    }
}
