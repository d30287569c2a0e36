/*
 * Wraps a Poster list for JCE under tag 0. It is written without a null check and read back as
 * required, so writer and reader must both keep tag 0.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class ONAPosterGallery extends JceStruct {
    /**
     * Holds one Poster as the element-type prototype for the tag 0 list read.
     */
    static ArrayList<Poster> cache_posterList = new ArrayList();
    public ArrayList<Poster> posterList = null;

    static {
        cache_posterList.add(new Poster());
    }

    public ONAPosterGallery() {
    }

    public ONAPosterGallery(ArrayList<Poster> posterList) {
        this.posterList = posterList;
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.posterList, 0);
    }

    public void readFrom(JceInputStream jceInputStream) {
        this.posterList = (ArrayList) jceInputStream.read(cache_posterList, 0, true);
    }

    public String toString() {
        return "ONAPosterGallery { posterList= " + this.posterList + " }";
    }
}
