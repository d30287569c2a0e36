/*
 * Holds six integer spacing values for laying out one channel, four paddings and two gaps, and
 * moves them to and from the JCE binary format. writeTo emits each value under tags 0 to 5 in
 * field order, and readFrom reads the same tags back. The two methods must keep identical tag
 * numbers for a value to round-trip.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * 单个频道里面的布局配置
 */
public final class ChannelLayoutInfo extends JceStruct {

    /**
     * 左间距
     */
    public int leftPadding = 0;

    /**
     * 右间距
     */
    public int rightPadding = 0;

    /**
     * 上间距
     */
    public int topPadding = 0;

    /**
     * 下间距
     */
    public int bottomPadding = 0;

    /**
     * 水平间距
     */
    public int horizontalGap = 0;

    /**
     * 垂直间距
     */
    public int verticalGap = 0;

    public ChannelLayoutInfo() {
    }

    /**
     * These constructors fill fields in declaration order, and any field not passed keeps its zero
     * default; for example, new ChannelLayoutInfo(8, 8) leaves topPadding through verticalGap at
     * 0.
     */
    public ChannelLayoutInfo(int leftPadding) {
        this.leftPadding = leftPadding;
    }

    public ChannelLayoutInfo(int leftPadding, int rightPadding) {
        this.leftPadding = leftPadding;
        this.rightPadding = rightPadding;
    }

    public ChannelLayoutInfo(int leftPadding, int rightPadding, int topPadding) {
        this.leftPadding = leftPadding;
        this.rightPadding = rightPadding;
        this.topPadding = topPadding;
    }

    public ChannelLayoutInfo(int leftPadding, int rightPadding, int topPadding, int bottomPadding) {
        this.leftPadding = leftPadding;
        this.rightPadding = rightPadding;
        this.topPadding = topPadding;
        this.bottomPadding = bottomPadding;
    }

    public ChannelLayoutInfo(int leftPadding, int rightPadding, int topPadding, int bottomPadding, int horizontalGap) {
        this.leftPadding = leftPadding;
        this.rightPadding = rightPadding;
        this.topPadding = topPadding;
        this.bottomPadding = bottomPadding;
        this.horizontalGap = horizontalGap;
    }

    public ChannelLayoutInfo(int leftPadding, int rightPadding, int topPadding, int bottomPadding, int horizontalGap, int verticalGap) {
        this.leftPadding = leftPadding;
        this.rightPadding = rightPadding;
        this.topPadding = topPadding;
        this.bottomPadding = bottomPadding;
        this.horizontalGap = horizontalGap;
        this.verticalGap = verticalGap;
    }

    /**
     * Every field is written unconditionally because ints cannot be null. The tag numbers here are
     * the wire contract and must match readFrom and any peer that decodes this struct.
     */
    public void writeTo(JceOutputStream _os) {
        _os.write(this.leftPadding, 0);
        _os.write(this.rightPadding, 1);
        _os.write(this.topPadding, 2);
        _os.write(this.bottomPadding, 3);
        _os.write(this.horizontalGap, 4);
        _os.write(this.verticalGap, 5);
    }

    public void readFrom(JceInputStream _is) {
        // Each read passes the current value as the fallback and marks the tag optional. A stream
        // lacking, say, tag 5 leaves verticalGap as it was, which is 0 on a fresh object.
        this.leftPadding = _is.read(this.leftPadding, 0, false);
        this.rightPadding = _is.read(this.rightPadding, 1, false);
        this.topPadding = _is.read(this.topPadding, 2, false);
        this.bottomPadding = _is.read(this.bottomPadding, 3, false);
        this.horizontalGap = _is.read(this.horizontalGap, 4, false);
        this.verticalGap = _is.read(this.verticalGap, 5, false);
    }

    public String toString() {
        return "ChannelLayoutInfo { leftPadding= " + this.leftPadding + ",rightPadding= " +
                this.rightPadding + ",topPadding= " + this.topPadding + ",bottomPadding= " +
                this.bottomPadding + ",horizontalGap= " + this.horizontalGap + ",verticalGap= " +
                this.verticalGap + " }";
    }

}
