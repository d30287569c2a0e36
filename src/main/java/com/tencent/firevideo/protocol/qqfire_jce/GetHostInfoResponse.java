/*
 * Carries an error code at tag 0 and an optional list of CommentFeed host entries at tag 1. A null
 * list is skipped on write and allowed on read, so an error reply can be decoded with hostInfos
 * left unset.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class GetHostInfoResponse extends JceStruct {
    public int errCode = 0;
    public ArrayList<CommentFeed> hostInfos = null;
    /**
     * Template list with one empty CommentFeed. It tells the stream's read what element type to
     * build for tag 1. It is shared by every instance and is only set up in the static block.
     */
    static ArrayList<CommentFeed> cache_hostInfos;

    public GetHostInfoResponse() {
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.errCode, 0);
        if (this.hostInfos != null) {
            jceOutputStream.write(this.hostInfos, 1);
        }
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        this.errCode = jceInputStream.read(this.errCode, 0, true);
        // The cast to ArrayList is unchecked. The element type depends on cache_hostInfos matching
        // the declared CommentFeed list.
        this.hostInfos = (ArrayList) jceInputStream.read(cache_hostInfos, 1, false);
    }

    @Override
    public String toString() {
        return "GetHostInfoResponse { errCode= " + this.errCode + ",hostInfos= " + this.hostInfos + " }";
    }

    static {
        cache_hostInfos = new ArrayList();
        cache_hostInfos.add(new CommentFeed());
    }

    public GetHostInfoResponse(int errCode) {
        this.errCode = errCode;
    }

    public GetHostInfoResponse(int errCode, ArrayList<CommentFeed> hostInfos) {
        this.errCode = errCode;
        this.hostInfos = hostInfos;
    }
}
