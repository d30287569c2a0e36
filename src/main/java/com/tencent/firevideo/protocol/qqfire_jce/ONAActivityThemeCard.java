/*
 * Card record wrapping a single board struct at JCE tag 1, written only when non-null and optional
 * on read, with tag 0 unused.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class ONAActivityThemeCard extends JceStruct {
    static TelevisionBoard cache_board = new TelevisionBoard();
    public TelevisionBoard board = null;

    public ONAActivityThemeCard() {
    }

    public ONAActivityThemeCard(TelevisionBoard televisionBoard) {
        this.board = televisionBoard;
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        if (this.board != null) {
            jceOutputStream.write(this.board, 1);
        }
    }

    public void readFrom(JceInputStream jceInputStream) {
        // cache_board only tells the reader which struct type to decode at tag 1.
        this.board = (TelevisionBoard) jceInputStream.read(cache_board, 1, false);
    }
}
