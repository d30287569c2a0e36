/*
 * Wraps one television board as a JCE struct at tag 0, which readFrom treats as required. Unlike
 * the other structs here, it keeps the inherited toString.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class ONATeenagerModeTelevisionBoard extends JceStruct {
    /**
     * The static template is shared by every instance and tells readFrom which struct type to
     * decode.
     */
    static TelevisionBoard cache_tvBoard = new TelevisionBoard();
    public TelevisionBoard tvBoard = null;

    public ONATeenagerModeTelevisionBoard() {
    }

    public ONATeenagerModeTelevisionBoard(TelevisionBoard tvBoard) {
        this.tvBoard = tvBoard;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.tvBoard, 0);
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        this.tvBoard = (TelevisionBoard) jceInputStream.read(cache_tvBoard, 0, true);
    }
}
