/*
 * Wraps a Poster list for JCE at tag 0, which is optional in both directions. writeTo writes
 * nothing for a null list, and readFrom accepts a stream without tag 0.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class ONASearchHotTopic extends JceStruct {
    /**
     * Holds one Poster so the reader can learn the element type of the tag 0 list.
     */
    static ArrayList<Poster> cache_hotTopics = new ArrayList();
    public ArrayList<Poster> hotTopics = null;

    static {
        cache_hotTopics.add(new Poster());
    }

    public ONASearchHotTopic() {
    }

    public ONASearchHotTopic(ArrayList<Poster> hotTopics) {
        this.hotTopics = hotTopics;
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        if (this.hotTopics != null) {
            jceOutputStream.write(this.hotTopics, 0);
        }
    }

    public void readFrom(JceInputStream jceInputStream) {
        this.hotTopics = (ArrayList) jceInputStream.read(cache_hotTopics, 0, false);
    }

    public String toString() {
        return "ONASearchHotTopic { hotTopics= " + this.hotTopics + " }";
    }
}
