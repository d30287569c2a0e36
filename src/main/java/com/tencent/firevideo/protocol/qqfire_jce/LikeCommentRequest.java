/*
 * Like or unlike request for a comment feed: feedId and likeFlag are required at JCE tags 0 and 1,
 * and dataKey is optional at tag 2. writeTo writes the first two unconditionally and writes
 * dataKey only when it is non-null, mirroring the read rules.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class LikeCommentRequest extends JceStruct {
    /**
     * 点赞的feedid
     */
    public String feedId = "";
    /**
     * Encoded as a JCE byte at tag 1; the class puts no limit on its value.
     */
    public byte likeFlag = 0;
    public String dataKey = "";

    public LikeCommentRequest() {
    }

    public LikeCommentRequest(String feedId) {
        this.feedId = feedId;
    }


    public LikeCommentRequest(String feedId, byte likeFlag) {
        this.feedId = feedId;
        this.likeFlag = likeFlag;
    }


    public LikeCommentRequest(String feedId, byte likeFlag, String dataKey) {
        this.feedId = feedId;
        this.likeFlag = likeFlag;
        this.dataKey = dataKey;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(feedId, 0);
        jceOutputStream.write(likeFlag, 1);
        if (dataKey != null) {
            jceOutputStream.write(dataKey, 2);
        }
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        feedId = jceInputStream.readString(0, true);
        likeFlag = jceInputStream.read(likeFlag, 1, true);
        // When tag 2 is missing, dataKey becomes null rather than keeping its empty-string
        // default.
        dataKey = jceInputStream.readString(2, false);
    }

    @Override
    public String toString() {
        return "LikeCommentRequest { feedId= " + feedId + ",likeFlag= " + likeFlag + ",dataKey= " + dataKey + " }";
    }

}
