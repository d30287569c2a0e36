/*
 * Wraps a single TelevisionBoard for the JCE tagged format. writeTo puts it under tag 0, and
 * readFrom requires tag 0, decoding it with the shared cache_tvBoard as the type template.
 * toString renders the board inside braces.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * 电视剧列表
 */
public final class ONATelevisionCard extends JceStruct {
	static TelevisionBoard cache_tvBoard;

    public TelevisionBoard tvBoard = null;

    public ONATelevisionCard() {

    }

    public ONATelevisionCard(TelevisionBoard tvBoard) {
        this.tvBoard = tvBoard;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(tvBoard, 0);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // Decoding fails when the stream has no tag 0, because this read is marked required.
        this.tvBoard = (TelevisionBoard) _is.read(cache_tvBoard, 0, true);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("ONATelevisionCard { tvBoard= ").append(tvBoard).append(" }");
        return sb.toString();
    }

    static {
        cache_tvBoard = new TelevisionBoard();
    }
}
