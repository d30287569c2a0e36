/*
 * Moves an error code, a message and a list of VideoUnlock entries between Java fields and a JCE
 * byte stream. writeTo emits each field under a fixed numeric tag and skips null references.
 * readFrom pulls the same tags back, using the static one-element list as a type template for the
 * entries.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class GetVideoUnlockResponse extends JceStruct {
    public int errCode = 0;

    public String errMsg = "";

    public ArrayList<VideoUnlock> videoUnlock = null;

    public GetVideoUnlockResponse() {
    }

    public GetVideoUnlockResponse(int errCode) {
        this.errCode = errCode;
    }

    public GetVideoUnlockResponse(int errCode, String errMsg) {
        this.errCode = errCode;
        this.errMsg = errMsg;
    }

    public GetVideoUnlockResponse(int errCode, String errMsg, ArrayList<VideoUnlock> videoUnlock) {
        this.errCode = errCode;
        this.errMsg = errMsg;
        this.videoUnlock = videoUnlock;
    }

    @Override
    public void writeTo(JceOutputStream jceoutputstream) {
        // Tag 0 is written unconditionally because readFrom marks it required, so a stream lacking
        // it fails to decode.
        jceoutputstream.write(this.errCode, 0);
        if (this.errMsg != null) {
            jceoutputstream.write(this.errMsg, 1);
        }
        if (this.videoUnlock != null) {
            jceoutputstream.write(this.videoUnlock, 2);
        }
    }

    public void readFrom(JceInputStream jceinputstream) {
        this.errCode = jceinputstream.read(this.errCode, 0, true);
        this.errMsg = jceinputstream.readString(1, false);
        // The template's single element tells the reader to decode each list entry as a
        // VideoUnlock, and the unchecked cast relies on that.
        this.videoUnlock = (ArrayList<VideoUnlock>) jceinputstream.read(cache_videoUnlock, 2, false);
    }

    @Override
    public String toString() {
        return "GetVideoUnlockResponse { errCode= " + errCode + ",errMsg= " + errMsg + ",videoUnlock= " + videoUnlock + " }";
    }
    /**
     * Static and shared by every instance, and readFrom passes it only as a type template.
     */
    static ArrayList<VideoUnlock> cache_videoUnlock = new ArrayList<>();

    static {
        VideoUnlock videounlock = new VideoUnlock();
        cache_videoUnlock.add(videounlock);
    }
}
