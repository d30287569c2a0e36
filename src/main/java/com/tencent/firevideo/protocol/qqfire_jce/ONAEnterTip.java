/*
 * Carries an optional title line under tag 0 and an int type under tag 1, serialized through JCE.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class ONAEnterTip extends JceStruct {
    static TitleLine cache_title = new TitleLine();
    public TitleLine title = null;
    /**
     * Always written. On read, a missing tag 1 leaves the current value, which is 0 for a new
     * object.
     */
    public int type = 0;

    public ONAEnterTip() {
    }

    public ONAEnterTip(TitleLine title0) {
        title = title0;
    }

    public ONAEnterTip(TitleLine title0, int type0) {
        title = title0;
        type = type0;
    }

    public void writeTo(JceOutputStream _os) {
        if (this.title != null) {
            _os.write(this.title, 0);
        }
        _os.write(this.type, 1);
    }

    public void readFrom(JceInputStream _is) {
        // The title is skipped on write when null and optional on read, so both directions
        // tolerate its absence.
        this.title = (TitleLine) _is.read(cache_title, 0, false);
        this.type = _is.read(this.type, 1, false);
    }

    public String toString() {
        return "ONAEnterTip { title= " + this.title + ",type= " + this.type + " }";
    }
}
