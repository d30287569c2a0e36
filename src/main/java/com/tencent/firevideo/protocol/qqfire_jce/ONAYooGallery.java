/*
 * Wraps a required list of Poster objects under JCE tag 0. readFrom fails when the tag is missing,
 * and writeTo emits the list with no null check.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class ONAYooGallery extends JceStruct {
    static ArrayList<Poster> cache_posterList;
    public ArrayList<Poster> posterList = null;

    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.posterList, 0);
    }

    public void readFrom(JceInputStream jceInputStream) {
        this.posterList = (ArrayList) jceInputStream.read(cache_posterList, 0, true);
    }

    public String toString() {
        return "ONAYooGallery { posterList= " + this.posterList + " }";
    }

    public ONAYooGallery(ArrayList<Poster> posterList) {
        this.posterList = posterList;
    }

    static {
        Poster poster;
        // A one-element list whose sample Poster tells the decoder the element type for tag 0.
        cache_posterList = new ArrayList();
        poster = new Poster();
        cache_posterList.add(poster);
    }

    public ONAYooGallery() {
    }
}
