/*
 * Wraps an IconTagText list for JCE at tag 0. The list is omitted from the stream when null and
 * read back as optional, so an empty encoding is valid in both directions.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class ONASearchHotWordList extends JceStruct {
    /**
     * The single IconTagText added below gives the reader the list's element type; every instance
     * shares this prototype.
     */
    static ArrayList<IconTagText> cache_hotWords = new ArrayList();
    public ArrayList<IconTagText> hotWords = null;

    static {
        cache_hotWords.add(new IconTagText());
    }

    public ONASearchHotWordList() {
    }

    public ONASearchHotWordList(ArrayList<IconTagText> hotWords) {
        this.hotWords = hotWords;
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        if (this.hotWords != null) {
            jceOutputStream.write(this.hotWords, 0);
        }
    }

    public void readFrom(JceInputStream jceInputStream) {
        this.hotWords = (ArrayList) jceInputStream.read(cache_hotWords, 0, false);
    }

    public String toString() {
        return "ONASearchHotWordList { hotWords= " + this.hotWords + " }";
    }
}
