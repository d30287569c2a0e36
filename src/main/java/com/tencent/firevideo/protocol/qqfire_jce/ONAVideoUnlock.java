/*
 * Holds an optional list of VideoUnlock entries and a long poll interval under JCE tags 0 and 1.
 * Neither tag is required on read. writeTo skips a null list but always writes pollTime.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class ONAVideoUnlock extends JceStruct {
    static ArrayList<VideoUnlock> cache_videoUnlockList;
    public ArrayList<VideoUnlock> videoUnlockList = null;
    /**
     * The default 2000 survives a read that lacks tag 1, because readFrom passes the current value
     * back as the fallback. The one-list constructor also keeps 2000.
     */
    public long pollTime = 2000;

    public ONAVideoUnlock(ArrayList<VideoUnlock> videoUnlockList, long pollTime) {
        this.videoUnlockList = videoUnlockList;
        this.pollTime = pollTime;
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        if (this.videoUnlockList != null) {
            jceOutputStream.write(this.videoUnlockList, 0);
        }
        jceOutputStream.write(this.pollTime, 1);
    }

    public void readFrom(JceInputStream jceInputStream) {
        this.videoUnlockList = (ArrayList) jceInputStream.read(cache_videoUnlockList, 0, false);
        this.pollTime = jceInputStream.read(this.pollTime, 1, false);
    }

    public String toString() {
        StringBuilder append = new StringBuilder().append("ONAVideoUnlock { videoUnlockList= ").append(this.videoUnlockList).append(",pollTime= ");
        return append.append(this.pollTime).append(" }").toString();
    }

    public ONAVideoUnlock(ArrayList<VideoUnlock> videoUnlockList) {
        this.videoUnlockList = videoUnlockList;
    }

    static {
        VideoUnlock videoUnlock;
        // One sample VideoUnlock makes this list the element-type template for decoding tag 0.
        cache_videoUnlockList = new ArrayList();
        videoUnlock = new VideoUnlock();
        cache_videoUnlockList.add(videoUnlock);
    }

    public ONAVideoUnlock() {
    }
}
