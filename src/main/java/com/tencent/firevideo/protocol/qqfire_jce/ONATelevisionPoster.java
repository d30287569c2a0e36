/*
 * Carries one TelevisionBoard at tag 0 of the JCE format. writeTo writes it unconditionally.
 * readFrom requires it and builds it from the cache_tvBoard template created in the static block.
 * toString prints the board's own text inside braces.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * 电视剧列表
 */
public final class ONATelevisionPoster extends JceStruct {
	static TelevisionBoard cache_tvBoard;

    public TelevisionBoard tvBoard = null;

    public ONATelevisionPoster() {

    }

    public ONATelevisionPoster(TelevisionBoard tvBoard) {
        this.tvBoard = tvBoard;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(tvBoard, 0);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // Marked required, so a stream missing tag 0 cannot be decoded into this object.
        this.tvBoard = (TelevisionBoard) _is.read(cache_tvBoard, 0, true);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("ONATelevisionPoster { tvBoard= ").append(tvBoard).append(" }");
        return sb.toString();
    }

    static {
        cache_tvBoard = new TelevisionBoard();
    }
}
