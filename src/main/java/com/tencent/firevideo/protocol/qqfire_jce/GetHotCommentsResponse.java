/*
 * Returns a page of CommentFeed entries. It holds an error code at tag 0, the list at tag 1, the
 * cursor for the next call at tag 2 and a more-pages flag at tag 3. Only errCode is required on
 * read. writeTo skips a null list or cursor but always writes the flag. The returned cursor pairs
 * with GetHotCommentsRequest's pageContext.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class GetHotCommentsResponse extends JceStruct {
    public int errCode = 0;
    public ArrayList<CommentFeed> commentList = null;
    public String pageContext = "";
    /**
     * Starts as true, unlike the session list's flag. A reply decoded without tag 3 therefore
     * reports that another page exists, because readFrom passes this value as the default.
     */
    public boolean hasNextPage = true;
    /**
     * Single-element prototype list set up in the static block. It lets readFrom decode tag 1 as
     * CommentFeed elements.
     */
    static ArrayList<CommentFeed> cache_commentList;

    public GetHotCommentsResponse() {
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.errCode, 0);
        if (this.commentList != null) {
            jceOutputStream.write(this.commentList, 1);
        }
        if (this.pageContext != null) {
            jceOutputStream.write(this.pageContext, 2);
        }
        // Always written, since a boolean has no null state. Tag 3 comes after the optional cursor
        // at tag 2.
        jceOutputStream.write(this.hasNextPage, 3);
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        this.errCode = jceInputStream.read(this.errCode, 0, true);
        // The element type for tag 1 comes from cache_commentList. The result is cast to ArrayList
        // without a check.
        this.commentList = (ArrayList) jceInputStream.read(cache_commentList, 1, false);
        this.pageContext = jceInputStream.readString(2, false);
        this.hasNextPage = jceInputStream.read(this.hasNextPage, 3, false);
    }

    @Override
    public String toString() {
        return "GetHotCommentsResponse { errCode= " + this.errCode + ",commentList= " + this.commentList + ",pageContext= " + this.pageContext + ",hasNextPage= " + this.hasNextPage + " }";
    }

    static {
        cache_commentList = new ArrayList();
        cache_commentList.add(new CommentFeed());
    }

    public GetHotCommentsResponse(int errCode) {
        this.errCode = errCode;
    }

    public GetHotCommentsResponse(int errCode, ArrayList<CommentFeed> commentList) {
        this.errCode = errCode;
        this.commentList = commentList;
    }

    public GetHotCommentsResponse(int errCode, ArrayList<CommentFeed> commentList, String pageContext) {
        this.errCode = errCode;
        this.commentList = commentList;
        this.pageContext = pageContext;
    }

    /**
     * The full constructor sets fields in tag order. Shorter overloads leave hasNextPage at true
     * and the list at null.
     */
    public GetHotCommentsResponse(int errCode, ArrayList<CommentFeed> commentList, String pageContext, boolean hasNextPage) {
        this.errCode = errCode;
        this.commentList = commentList;
        this.pageContext = pageContext;
        this.hasNextPage = hasNextPage;
    }
}
