/*
 * Holds the list of effect segments used by TNTComposition's videoEffectTrack field, encoded as a
 * JCE struct with the list under tag 0.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class TNTEffectTrack extends JceStruct {
    public ArrayList<TNTEffectSegment> effectSegments = null;

    public TNTEffectTrack() {
    }

    public TNTEffectTrack(ArrayList<TNTEffectSegment> effectSegments) {
        this.effectSegments = effectSegments;
    }

    public void writeTo(JceOutputStream _os) {
        if (null != this.effectSegments) {
            _os.write(this.effectSegments, 0);
        }
    }

    /**
     * One sample TNTEffectSegment gives the reader the list's element type. This static is shared
     * by all tracks.
     */
    static ArrayList<TNTEffectSegment> cache_effectSegments = null;

    static {
        // initialize the 'cache'
        cache_effectSegments = new ArrayList();
        cache_effectSegments.add(new TNTEffectSegment());
    }

    public void readFrom(JceInputStream _is) {
        // With tag 0 missing, effectSegments becomes null. A non-null empty list passed to writeTo
        // is still written, so its tag is present.
        this.effectSegments = (ArrayList<TNTEffectSegment>) _is.read(cache_effectSegments, 0, false);
    }


    public String toString() {
        StringBuilder ret = new StringBuilder("TNTEffectTrack { ");
        ret.append("effectSegments= ").append(this.effectSegments);
        ret.append(" }");
        return ret.toString();
    }
}
