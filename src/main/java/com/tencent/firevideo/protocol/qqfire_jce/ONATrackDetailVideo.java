/*
 * Wraps one TelevisionBoard, named videoBoard here, for the JCE tagged format. writeTo writes it
 * as tag 0, and readFrom requires tag 0 and builds it from the shared cache_videoBoard template.
 * toString prints it inside braces.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * 赛道视频组件
 */
public final class ONATrackDetailVideo extends JceStruct {
	static TelevisionBoard cache_videoBoard;

    public TelevisionBoard videoBoard = null;

    public ONATrackDetailVideo() {

    }

    public ONATrackDetailVideo(TelevisionBoard videoBoard) {
        this.videoBoard = videoBoard;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(videoBoard, 0);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // Required, so decoding fails when the stream has no tag 0.
        this.videoBoard = (TelevisionBoard) _is.read(cache_videoBoard, 0, true);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("ONATrackDetailVideo { videoBoard= ").append(videoBoard).append(" }");
        return sb.toString();
    }

    static {
        cache_videoBoard = new TelevisionBoard();
    }
}
