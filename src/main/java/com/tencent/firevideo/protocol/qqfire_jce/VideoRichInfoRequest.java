/*
 * Carries a video id and an int from value as JCE tags 0 and 1. writeTo emits both tags, and
 * readFrom requires vid and treats from as optional.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class VideoRichInfoRequest extends JceStruct {
    public int from;
    public String vid;

    public VideoRichInfoRequest() {
        this.vid = "";
        this.from = 0;
    }

    public VideoRichInfoRequest(String vid) {
        this.vid = "";
        this.from = 0;
        this.vid = vid;
    }

    public VideoRichInfoRequest(String vid, int from) {
        this.vid = "";
        this.from = 0;
        this.vid = vid;
        this.from = from;
    }

    public void writeTo(JceOutputStream _os) {
        // vid is written with no null check, since readFrom marks tag 0 as required.
        _os.write(this.vid, 0);
        _os.write(this.from, 1);
    }

    public void readFrom(JceInputStream _is) {
        this.vid = _is.readString(0, true);
        // The current from is passed as the fallback for an absent tag 1, so a freshly built
        // object keeps 0.
        this.from = _is.read(this.from, 1, false);
    }

    public String toString() {
        return "VideoRichInfoRequest { vid= " + this.vid + ",from= " + this.from + " }";
    }
}
