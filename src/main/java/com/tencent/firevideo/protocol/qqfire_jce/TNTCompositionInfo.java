/*
 * Carries a composition's size and two int track indexes as a JCE struct, encoded under tags 0, 1
 * and 2. Only size can be absent from the output.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class TNTCompositionInfo extends JceStruct {
    public TNTSize size = null;
    /**
     * Both indexes start at -1. A new instance read from a stream with no value for these tags
     * keeps -1.
     */
    public int backgroundMusicTrackIndex = -1;
    public int voiceRecordTrackIndex = -1;

    public TNTCompositionInfo() {
    }

    public TNTCompositionInfo(TNTSize size) {
        this.size = size;
    }

    public TNTCompositionInfo(TNTSize size, int backgroundMusicTrackIndex) {
        this.size = size;
        this.backgroundMusicTrackIndex = backgroundMusicTrackIndex;
    }

    public TNTCompositionInfo(TNTSize size, int backgroundMusicTrackIndex, int voiceRecordTrackIndex) {
        this.size = size;
        this.backgroundMusicTrackIndex = backgroundMusicTrackIndex;
        this.voiceRecordTrackIndex = voiceRecordTrackIndex;
    }

    /**
     * size is written only when it is non-null, while the two ints are written on every call, so
     * even a default instance emits tags 1 and 2, each holding -1.
     */
    public void writeTo(JceOutputStream _os) {
        if (null != this.size) {
            _os.write(this.size, 0);
        }
        _os.write(this.backgroundMusicTrackIndex, 1);
        _os.write(this.voiceRecordTrackIndex, 2);
    }

    static TNTSize cache_size = new TNTSize();

    /**
     * Passing the current index as the default means a stream lacking tag 1 or tag 2 leaves the
     * existing value, for example -1 on a new instance.
     */
    public void readFrom(JceInputStream _is) {
        this.size = (TNTSize) _is.read(cache_size, 0, false);
        this.backgroundMusicTrackIndex = _is.read(this.backgroundMusicTrackIndex, 1, false);
        this.voiceRecordTrackIndex = _is.read(this.voiceRecordTrackIndex, 2, false);
    }


    public String toString() {
        StringBuilder ret = new StringBuilder("TNTCompositionInfo { ");
        ret.append("size= ").append(this.size);
        ret.append(",backgroundMusicTrackIndex= ").append(this.backgroundMusicTrackIndex);
        ret.append(",voiceRecordTrackIndex= ").append(this.voiceRecordTrackIndex);
        ret.append(" }");
        return ret.toString();
    }
}
