/*
 * Pairs two optional television boards, the left under JCE tag 0 and the right under tag 1. Either
 * may be null, and writeTo then omits its tag.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class ONADoublePoster extends JceStruct {
    /**
     * Separate static prototypes tell the decoder to build a TelevisionBoard for each tag.
     */
    static TelevisionBoard cache_leftBoard = new TelevisionBoard();
    static TelevisionBoard cache_rightBoard = new TelevisionBoard();
    public TelevisionBoard leftBoard = null;
    public TelevisionBoard rightBoard = null;

    public ONADoublePoster() {
    }

    public ONADoublePoster(TelevisionBoard leftBoard0) {
        leftBoard = leftBoard0;
    }

    public ONADoublePoster(TelevisionBoard leftBoard0, TelevisionBoard rightBoard0) {
        leftBoard = leftBoard0;
        rightBoard = rightBoard0;
    }

    public void writeTo(JceOutputStream _os) {
        if (this.leftBoard != null) {
            _os.write(this.leftBoard, 0);
        }
        if (this.rightBoard != null) {
            _os.write(this.rightBoard, 1);
        }
    }

    public void readFrom(JceInputStream _is) {
        // Both tags are optional, so a message carrying only one board still decodes.
        this.leftBoard = (TelevisionBoard) _is.read(cache_leftBoard, 0, false);
        this.rightBoard = (TelevisionBoard) _is.read(cache_rightBoard, 1, false);
    }
}
