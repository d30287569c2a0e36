/*
 * Carries a list of Poster entries and a display ratio as a JCE struct. writeTo emits the list
 * under tag 0 and the ratio under tag 1, and readFrom reads them back under the same tags, so both
 * methods must keep matching tag numbers and types.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class ONAOperateGallery extends JceStruct {
    /**
     * Holds one Poster so the stream reader can learn the list's element type for tag 0; every
     * instance shares it.
     */
    static ArrayList<Poster> cache_posterList = new ArrayList();
    public double displayRatio = 6.4286d;
    public ArrayList<Poster> posterList = null;

    static {
        cache_posterList.add(new Poster());
    }

    public ONAOperateGallery() {
    }

    public ONAOperateGallery(ArrayList<Poster> posterList) {
        this.posterList = posterList;
    }

    public ONAOperateGallery(ArrayList<Poster> posterList, double displayRatio) {
        this.posterList = posterList;
        this.displayRatio = displayRatio;
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.posterList, 0);
        jceOutputStream.write(this.displayRatio, 1);
    }

    public void readFrom(JceInputStream jceInputStream) {
        this.posterList = (ArrayList) jceInputStream.read(cache_posterList, 0, true);
        // The current value is passed as the default, so a stream without tag 1 leaves
        // displayRatio at its initializer of 6.4286.
        this.displayRatio = jceInputStream.read(this.displayRatio, 1, false);
    }

    public String toString() {
        return "ONAOperateGallery { posterList= " + this.posterList + ",displayRatio= " + this.displayRatio + " }";
    }
}
