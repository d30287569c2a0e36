/*
 * Encodes a split space as a color string at JCE tag 0 and a height at tag 1, both optional when
 * read back.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class ONASplitSpace extends JceStruct {
    public String color = "";
    public int height = 0;

    public ONASplitSpace() {
    }

    public ONASplitSpace(String color) {
        this.color = color;
    }

    public ONASplitSpace(String color, int height) {
        this.color = color;
        this.height = height;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        // A null color is left out of the stream. height is a primitive and is always written, as
        // 0 by default.
        if (this.color != null) {
            jceOutputStream.write(this.color, 0);
        }
        jceOutputStream.write(this.height, 1);
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        this.color = jceInputStream.readString(0, false);
        // When tag 1 is absent, the current height is kept.
        this.height = jceInputStream.read(this.height, 1, false);
    }

    @Override
    public String toString() {
        return "ONASplitSpace { color= " + this.color + ",height= " + this.height + " }";
    }
}
