/*
 * Holds an int width and height, written at tags 0 and 1 and read back from the same tags.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class TNTSize extends JceStruct {
    public int height;
    public int width;

    public TNTSize() {
        this.width = 0;
        this.height = 0;
    }

    /**
     * Only width is taken, so height stays at 0.
     */
    public TNTSize(int width) {
        this.width = 0;
        this.height = 0;
        this.width = width;
    }

    public TNTSize(int width, int height) {
        this.width = 0;
        this.height = 0;
        this.width = width;
        this.height = height;
    }

    @Override // com.qq.taf.jce.JceStruct
    public void writeTo(JceOutputStream jceOutputStream) {
        // Both ints are always written, so a default size still emits two tags.
        jceOutputStream.write(this.width, 0);
        jceOutputStream.write(this.height, 1);
    }

    @Override // com.qq.taf.jce.JceStruct
    public void readFrom(JceInputStream jceInputStream) {
        // Current values are passed as fallbacks for absent tags.
        this.width = jceInputStream.read(this.width, 0, false);
        this.height = jceInputStream.read(this.height, 1, false);
    }

    @Override // com.qq.taf.jce.JceStruct
    public String toString() {
        return "TNTSize { width= " + this.width + ",height= " + this.height + " }";
    }
}
