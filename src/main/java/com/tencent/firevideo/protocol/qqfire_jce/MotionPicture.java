/*
 * Wraps a Poster with a flag for whether it plays by itself. The poster at tag 0 is written
 * unconditionally and required on read. isAutoPlay at tag 1 is optional and stays true when a
 * fresh instance reads a stream without it.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class MotionPicture extends JceStruct {
    /**
     * Shared prototype telling readFrom to decode tag 0 as a Poster.
     */
    static Poster cache_poster = new Poster();
    public Poster poster = null;
    public boolean isAutoPlay = true;

    public MotionPicture() {
    }

    public MotionPicture(Poster poster) {
        this.poster = poster;
    }

    public MotionPicture(Poster poster, boolean isAutoPlay) {
        this.poster = poster;
        this.isAutoPlay = isAutoPlay;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(poster, 0);
        _os.write(isAutoPlay, 1);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        poster = (Poster) _is.read(cache_poster, 0, true);
        isAutoPlay = _is.read(isAutoPlay, 1, false);
    }

    @Override
    public String toString() {
        return "MotionPicture { poster= " + this.poster + ",isAutoPlay= " + this.isAutoPlay + " }";
    }
}
