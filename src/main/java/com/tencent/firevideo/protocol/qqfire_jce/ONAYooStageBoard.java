/*
 * Wraps one TelevisionBoard as a JCE struct under tag 0, which is required on read and written
 * without a null check. It has the same layout as ONAYooTelevisionBoard.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class ONAYooStageBoard extends JceStruct {
    static TelevisionBoard cache_tvBoard;
    public TelevisionBoard tvBoard = null;

    public ONAYooStageBoard(TelevisionBoard tvBoard) {
        this.tvBoard = tvBoard;
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.tvBoard, 0);
    }

    public void readFrom(JceInputStream jceInputStream) {
        this.tvBoard = (TelevisionBoard) jceInputStream.read(cache_tvBoard, 0, true);
    }

    static {
        // Template naming the class built when decoding tag 0.
        cache_tvBoard = new TelevisionBoard();
    }

    public ONAYooStageBoard() {
    }
}
