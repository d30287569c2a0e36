/*
 * Pairs an int nextIndex with a TNTEffect in a JCE struct, with the index under tag 0 and the
 * effect under tag 1. TNTEffectSegment keeps these nodes in its nodes list.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class TNTEffectNode extends JceStruct {
    public int nextIndex = 0;
    public TNTEffect effect = null;

    public TNTEffectNode() {
    }

    public TNTEffectNode(int nextIndex) {
        this.nextIndex = nextIndex;
    }

    public TNTEffectNode(int nextIndex, TNTEffect effect) {
        this.nextIndex = nextIndex;
        this.effect = effect;
    }

    /**
     * nextIndex is written on every call, as 0 by default. effect is written only when it is
     * non-null.
     */
    public void writeTo(JceOutputStream _os) {
        _os.write(this.nextIndex, 0);
        if (null != this.effect) {
            _os.write(this.effect, 1);
        }
    }

    static TNTEffect cache_effect = new TNTEffect();

    public void readFrom(JceInputStream _is) {
        this.nextIndex = _is.read(this.nextIndex, 0, false);
        // The effect is decoded through TNTEffect.readFrom, so its ID and config rules apply
        // inside tag 1. A missing tag 1 leaves effect null.
        this.effect = (TNTEffect) _is.read(cache_effect, 1, false);
    }


    public String toString() {
        StringBuilder ret = new StringBuilder("TNTEffectNode { ");
        ret.append("nextIndex= ").append(this.nextIndex);
        ret.append(",effect= ").append(this.effect);
        ret.append(" }");
        return ret.toString();
    }
}
