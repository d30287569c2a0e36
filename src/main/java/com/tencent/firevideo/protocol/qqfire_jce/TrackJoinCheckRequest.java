/*
 * Request struct carrying a single YooIds value under tag 0. readFrom reads it as required, so the
 * stream rejects a message without that tag, and writeTo sends the field with no null check.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class TrackJoinCheckRequest extends JceStruct {

    /**
     * Template that tells the stream which struct type to build for tag 0.
     */
    static YooIds cache_yooIds = new YooIds();
    public YooIds yooIds = null;

    public TrackJoinCheckRequest() {

    }

    public TrackJoinCheckRequest(YooIds yooIds) {
        this.yooIds = yooIds;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.yooIds, 0);
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        this.yooIds = (YooIds) jceInputStream.read(cache_yooIds, 0, true);
    }

    @Override
    public String toString() {
        return "TrackJoinCheckRequest { yooIds= " + this.yooIds + " }";
    }
}
