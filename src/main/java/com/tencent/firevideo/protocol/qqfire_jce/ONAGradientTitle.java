/*
 * Wraps one optional title line under JCE tag 0. A null title is left out when writing, and a
 * missing tag is accepted when reading.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class ONAGradientTitle extends JceStruct {
    /**
     * Type template for decoding tag 0, shared by all instances.
     */
    static TitleLine cache_title = new TitleLine();
    public TitleLine title = null;

    public ONAGradientTitle() {
    }

    public ONAGradientTitle(TitleLine title0) {
        title = title0;
    }

    public void writeTo(JceOutputStream _os) {
        if (this.title != null) {
            _os.write(this.title, 0);
        }
    }

    public void readFrom(JceInputStream _is) {
        this.title = (TitleLine) _is.read(cache_title, 0, false);
    }
}
