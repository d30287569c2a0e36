/*
 * Wraps exactly one TelevisionBoard, named televisonBoard, at JCE tag 0. writeTo writes it with no
 * null check, and readFrom reads it as required, using the static cache_televisonBoard instance as
 * the type prototype.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class AttentRcmdCard extends JceStruct {
    public TelevisionBoard televisonBoard = null;

    public AttentRcmdCard() {
    }

    public AttentRcmdCard(TelevisionBoard televisonBoard) {
        this.televisonBoard = televisonBoard;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        // No null guard is applied, and the no-arg constructor leaves the field null.
        jceOutputStream.write(this.televisonBoard, 0);
    }

    // Template instance used when decoding the struct field
    static TelevisionBoard cache_televisonBoard = new TelevisionBoard();

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        // Tag 0 must be present in the input for decoding to yield a board.
        this.televisonBoard = (TelevisionBoard) jceInputStream.read(cache_televisonBoard, 0, true);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("AttentRcmdCard");
        sb.append(" { ");
        sb.append("televisonBoard= ");
        sb.append(this.televisonBoard);
        sb.append(" }");
        return sb.toString();
    }
}
