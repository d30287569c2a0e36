/*
 * Pairs a required television board at tag 0 with an optional AttentItem at tag 1 for JCE
 * transport.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class ONASeriesTelevisionBoard extends JceStruct {
    static TelevisionBoard cache_tvBoard;
    static AttentItem cache_attentItem;
    public TelevisionBoard tvBoard = null;
    public AttentItem attentItem = null;

    public ONASeriesTelevisionBoard() {
    }

    public ONASeriesTelevisionBoard(TelevisionBoard tvBoard) {
        this.tvBoard = tvBoard;
    }

    public ONASeriesTelevisionBoard(TelevisionBoard tvBoard, AttentItem attentItem) {
        this.tvBoard = tvBoard;
        this.attentItem = attentItem;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        // tvBoard is written with no null check, matching readFrom, which treats tag 0 as
        // mandatory. attentItem is left out of the stream when it is null.
        jceOutputStream.write(this.tvBoard, 0);
        if (this.attentItem != null) {
            jceOutputStream.write(this.attentItem, 1);
        }
    }

    static {
        // Both templates are created once at class load and shared by every instance. readFrom
        // uses them to know which struct types to decode.
        cache_tvBoard = new TelevisionBoard();
        cache_attentItem = new AttentItem();
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        this.tvBoard = (TelevisionBoard) jceInputStream.read(cache_tvBoard, 0, true);
        this.attentItem = (AttentItem) jceInputStream.read(cache_attentItem, 1, false);
    }

    @Override
    public String toString() {
        return "ONASeriesTelevisionBoard { tvBoard= " + this.tvBoard + ",attentItem= " + this.attentItem + " }";
    }
}
