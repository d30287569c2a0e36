/*
 * Holds a point as two floats, xPoint and yPoint, at JCE tags 0 and 1. Both are always written,
 * and both default to -1.0.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class ImageFaceArea extends JceStruct {
    public float xPoint = -1.0F;

    public float yPoint = -1.0F;

    public ImageFaceArea() {
    }

    public ImageFaceArea(float xPoint) {
        this.xPoint = xPoint;
    }

    public ImageFaceArea(float xPoint, float yPoint) {
        this.xPoint = xPoint;
        this.yPoint = yPoint;
    }

    @Override
    public void writeTo(JceOutputStream jceoutputstream) {
        jceoutputstream.write(this.xPoint, 0);
        jceoutputstream.write(this.yPoint, 1);
    }

    public void readFrom(JceInputStream jceinputstream) {
        // The current value is the fallback, so a fresh instance reading a stream without tag 0 or
        // 1 keeps -1.0 for that coordinate.
        this.xPoint = jceinputstream.read(this.xPoint, 0, false);
        this.yPoint = jceinputstream.read(this.yPoint, 1, false);
    }

    @Override
    public String toString() {
        return "ImageFaceArea { xPoint= " + xPoint + ",yPoint= " + yPoint + " }";
    }
}
