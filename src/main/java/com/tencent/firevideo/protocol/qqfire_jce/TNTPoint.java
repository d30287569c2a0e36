/*
 * Holds a pair of float coordinates, x at tag 0 and y at tag 1, for JCE transfer.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class TNTPoint extends JceStruct {
    public float x;
    public float y;

    public TNTPoint() {
        this.x = 0.0f;
        this.y = 0.0f;
    }

    /**
     * Only x is taken, so y stays at 0.0.
     */
    public TNTPoint(float x) {
        this.x = 0.0f;
        this.y = 0.0f;
        this.x = x;
    }

    public TNTPoint(float x, float y) {
        this.x = 0.0f;
        this.y = 0.0f;
        this.x = x;
        this.y = y;
    }

    @Override // com.qq.taf.jce.JceStruct
    public void writeTo(JceOutputStream jceOutputStream) {
        // Both floats are always written, so a default point still emits two tags.
        jceOutputStream.write(this.x, 0);
        jceOutputStream.write(this.y, 1);
    }

    @Override // com.qq.taf.jce.JceStruct
    public void readFrom(JceInputStream jceInputStream) {
        // Current values are passed as fallbacks for absent tags.
        this.x = jceInputStream.read(this.x, 0, false);
        this.y = jceInputStream.read(this.y, 1, false);
    }

    @Override // com.qq.taf.jce.JceStruct
    public String toString() {
        return "TNTPoint { x= " + this.x + ",y= " + this.y + " }";
    }
}
