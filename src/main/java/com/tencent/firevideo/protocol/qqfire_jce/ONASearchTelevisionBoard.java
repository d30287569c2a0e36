/*
 * Wraps a single TelevisionBoard for JCE at tag 0. It is written without a null check and read
 * back as required.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class ONASearchTelevisionBoard extends JceStruct {
    /**
     * Prototype that tells the reader which struct type to build for tag 0.
     */
    static TelevisionBoard cache_tvBoard = new TelevisionBoard();
    public TelevisionBoard tvBoard = null;

    public ONASearchTelevisionBoard() {
    }

    public ONASearchTelevisionBoard(TelevisionBoard televisionBoard) {
        this.tvBoard = televisionBoard;
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.tvBoard, 0);
    }

    public void readFrom(JceInputStream jceInputStream) {
        this.tvBoard = (TelevisionBoard) jceInputStream.read(cache_tvBoard, 0, true);
    }

    public String toString() {
        return "ONASearchTelevisionBoard { tvBoard= " + this.tvBoard + " }";
    }
}
