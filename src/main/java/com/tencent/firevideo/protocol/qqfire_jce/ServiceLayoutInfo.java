/*
 * Holds five int layout values: a column count, left and right padding, and horizontal and
 * vertical item gaps. They are encoded in that order as JCE tags 0 to 4. writeTo writes all five
 * because ints cannot be null. readFrom treats every tag as optional, so an absent tag keeps the
 * field's current value. The constructors fill a prefix of the fields in tag order.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class ServiceLayoutInfo extends JceStruct {
    public int columnCount = 0;
    public int leftPading = 0;
    public int rightPading = 0;
    public int horizItemGap = 0;
    public int verticalItemGap = 0;

    public ServiceLayoutInfo() {
    }

    public ServiceLayoutInfo(int columnCount) {
        this.columnCount = columnCount;
    }

    /**
     * For example, new ServiceLayoutInfo(3, 16) sets columnCount to 3 and leftPading to 16, and
     * leaves rightPading, horizItemGap and verticalItemGap at 0.
     */
    public ServiceLayoutInfo(int columnCount, int leftPading) {
        this.columnCount = columnCount;
        this.leftPading = leftPading;
    }

    public ServiceLayoutInfo(int columnCount, int leftPading, int rightPading) {
        this.columnCount = columnCount;
        this.leftPading = leftPading;
        this.rightPading = rightPading;
    }

    public ServiceLayoutInfo(int columnCount, int leftPading, int rightPading, int horizItemGap) {
        this.columnCount = columnCount;
        this.leftPading = leftPading;
        this.rightPading = rightPading;
        this.horizItemGap = horizItemGap;
    }

    public ServiceLayoutInfo(int columnCount, int leftPading, int rightPading, int horizItemGap, int verticalItemGap) {
        this.columnCount = columnCount;
        this.leftPading = leftPading;
        this.rightPading = rightPading;
        this.horizItemGap = horizItemGap;
        this.verticalItemGap = verticalItemGap;
    }

    /**
     * Tag order and numbers must match readFrom, because only tags, not field names, are encoded.
     */
    public void writeTo(JceOutputStream _os) {
        _os.write(this.columnCount, 0);
        _os.write(this.leftPading, 1);
        _os.write(this.rightPading, 2);
        _os.write(this.horizItemGap, 3);
        _os.write(this.verticalItemGap, 4);
    }

    /**
     * Decoding a struct that carries only tag 0 with the value 2 gives columnCount 2 and leaves
     * the other four fields as they were, 0 on a fresh instance.
     */
    public void readFrom(JceInputStream _is) {
        this.columnCount = _is.read(this.columnCount, 0, false);
        this.leftPading = _is.read(this.leftPading, 1, false);
        this.rightPading = _is.read(this.rightPading, 2, false);
        this.horizItemGap = _is.read(this.horizItemGap, 3, false);
        this.verticalItemGap = _is.read(this.verticalItemGap, 4, false);
    }

    public String toString() {
        return "ServiceLayoutInfo { columnCount= " + this.columnCount + "," +
                "leftPading= " + this.leftPading + "," +
                "rightPading= " + this.rightPading + "," +
                "horizItemGap= " + this.horizItemGap + "," +
                "verticalItemGap= " + this.verticalItemGap + " }";
    }
}
