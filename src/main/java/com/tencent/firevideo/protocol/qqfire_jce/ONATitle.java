/*
 * Pairs a TitleLine with a one-byte style code for JCE encoding. writeTo emits the title at tag 0
 * and the byte at tag 1, in that order. readFrom requires tag 0 and treats tag 1 as optional, with
 * cache_title acting as the title's type template.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * 通用标题样式
 */
public final class ONATitle extends JceStruct {
	static TitleLine cache_title;

    //标题内容
    public TitleLine title = null;

    //标题样式
    public byte titleType = 0;

    public ONATitle() {

    }

    public ONATitle(TitleLine title) {
        this.title = title;
    }

    public ONATitle(TitleLine title, byte titleType) {
        this.title = title;
        this.titleType = titleType;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(title, 0);
        // The byte is always written, including the default 0.
        _os.write(titleType, 1);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.title = (TitleLine) _is.read(cache_title, 0, true);
        // The current titleType is the fallback, so a fresh instance decodes to 0 when tag 1 is
        // missing.
        this.titleType = _is.read(titleType, 1, false);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("ONATitle { title= ").append(title);
        sb.append(",titleType= ").append(titleType);
        sb.append(" }");
        return sb.toString();
    }

    static {
        cache_title = new TitleLine();
    }
}
