/*
 * Holds filming settings as a JCE struct: an int orientation, an optional TNTTempletPrompt and an
 * isPlayOriginal flag, written and read under tags 0 to 2. TNTDramaTempletItem nests this struct
 * under its own tag 2.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class TNTFilmingConfig extends JceStruct {
    public int orientation = 0;
    public TNTTempletPrompt prompt = null;
    /**
     * isPlayOriginal starts true, and readFrom passes the current value as its default, so a new
     * config decoded without tag 2 keeps true.
     */
    public boolean isPlayOriginal = true;

    public TNTFilmingConfig() {
    }

    public TNTFilmingConfig(int orientation) {
        this.orientation = orientation;
    }

    public TNTFilmingConfig(int orientation, TNTTempletPrompt prompt) {
        this.orientation = orientation;
        this.prompt = prompt;
    }

    public TNTFilmingConfig(int orientation, TNTTempletPrompt prompt, boolean isPlayOriginal) {
        this.orientation = orientation;
        this.prompt = prompt;
        this.isPlayOriginal = isPlayOriginal;
    }

    /**
     * Only prompt can be left out of the output. orientation and the flag are primitives and are
     * written on every call.
     */
    public void writeTo(JceOutputStream _os) {
        _os.write(this.orientation, 0);
        if (null != this.prompt) {
            _os.write(this.prompt, 1);
        }
        _os.write(this.isPlayOriginal, 2);
    }

    static int cache_orientation;
    static TNTTempletPrompt cache_prompt = new TNTTempletPrompt();

    /**
     * The prompt is decoded against cache_prompt, which fixes its struct type. A missing tag 1
     * leaves prompt null.
     */
    public void readFrom(JceInputStream _is) {
        this.orientation = _is.read(this.orientation, 0, false);
        this.prompt = (TNTTempletPrompt) _is.read(cache_prompt, 1, false);
        this.isPlayOriginal = _is.read(this.isPlayOriginal, 2, false);
    }


    public String toString() {
        StringBuilder ret = new StringBuilder("TNTFilmingConfig { ");
        ret.append("orientation= ").append(this.orientation);
        ret.append(",prompt= ").append(this.prompt);
        ret.append(",isPlayOriginal= ").append(this.isPlayOriginal);
        ret.append(" }");
        return ret.toString();
    }
}
