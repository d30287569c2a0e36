/*
 * Wraps one TelevisionBoard under JCE tag 0. The tag is required on read and written
 * unconditionally. toString renders the object as ONAYooTelevisionBoard { tvBoard= ... }.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class ONAYooTelevisionBoard extends JceStruct {
    static TelevisionBoard cache_tvBoard;
    public TelevisionBoard tvBoard = null;

    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.tvBoard, 0);
    }

    public void readFrom(JceInputStream jceInputStream) {
        this.tvBoard = (TelevisionBoard) jceInputStream.read(cache_tvBoard, 0, true);
    }

    public String toString() {
        return "ONAYooTelevisionBoard { tvBoard= " + this.tvBoard + " }";
    }

    public ONAYooTelevisionBoard(TelevisionBoard tvBoard) {
        this.tvBoard = tvBoard;
    }

    static {
        // Decode template for tag 0, created once at class load and shared by every readFrom call.
        cache_tvBoard = new TelevisionBoard();
    }

    public ONAYooTelevisionBoard() {
    }
}
