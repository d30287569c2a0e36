/*
 * Carries the result of a reply request as a JCE struct: an error code at tag 0, the resulting
 * ReplyFeed at tag 1 when present, and an error message at tag 2.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class ReplyCommentResponse extends JceStruct {
    /**
     * One shared ReplyFeed used only as the type template when readFrom decodes tag 1; it is
     * created once, when the class loads.
     */
    static ReplyFeed cache_feed = new ReplyFeed();

    public int errCode = 0;
    public ReplyFeed feed = null;
    public String errMsg = "";

    public ReplyCommentResponse() {
    }

    public ReplyCommentResponse(int errCode) {
        this.errCode = errCode;
    }

    public ReplyCommentResponse(int errCode, ReplyFeed feed) {
        this.errCode = errCode;
        this.feed = feed;
    }

    public ReplyCommentResponse(int errCode, ReplyFeed feed, String errMsg) {
        this.errCode = errCode;
        this.feed = feed;
        this.errMsg = errMsg;
    }

    public void writeTo(JceOutputStream stream) {
        stream.write(this.errCode, 0);
        if (null != this.feed) {
            stream.write(this.feed, 1);
        }

        if (null != this.errMsg) {
            stream.write(this.errMsg, 2);
        }

    }

    public void readFrom(JceInputStream stream) {
        // The current errCode, 0 on a fresh object, is passed as the default, though tag 0 is read
        // as required anyway.
        this.errCode = stream.read(this.errCode, 0, true);
        this.feed = (ReplyFeed) stream.read(cache_feed, 1, false);
        this.errMsg = stream.readString(2, false);
    }

    public String toString() {
        return (new StringBuilder()).append("ReplyCommentResponse { errCode= ").append(this.errCode).append(",feed= ").append(this.feed).append(",errMsg= ").append(this.errMsg).append(" }").toString();
    }
}
