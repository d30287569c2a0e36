/*
 * Describes one cover entry as an id string, a Poster, a date string and a long count, serialized
 * as JCE tags 0 to 3. cid and poster are required when decoding, while date and num are optional.
 * CommonCoverListResponse decodes lists of this type using a blank instance as its element
 * template.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class CoverItemData extends JceStruct {
    static Poster cache_poster;
    public String cid = "";
    public Poster poster = null;
    public String date = "";
    public long num = 0;

    static {
        // A template Poster is passed to the reader for tag 1. It is shared across instances and
        // never assigned to a field.
        cache_poster = new Poster();
    }

    public CoverItemData() {
    }

    public CoverItemData(String cid) {
        this.cid = cid;
    }

    public CoverItemData(String cid, Poster poster) {
        this.cid = cid;
        this.poster = poster;
    }

    public CoverItemData(String cid, Poster poster, String date) {
        this.cid = cid;
        this.poster = poster;
        this.date = date;
    }

    public CoverItemData(String cid, Poster poster, String date, long num) {
        this.cid = cid;
        this.poster = poster;
        this.date = date;
        this.num = num;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.cid, 0);
        // poster is written without a null guard, unlike date, which matches the required flag it
        // gets in readFrom.
        jceOutputStream.write(this.poster, 1);
        if (this.date != null) {
            jceOutputStream.write(this.date, 2);
        }
        jceOutputStream.write(this.num, 3);
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        this.cid = jceInputStream.readString(0, true);
        // The cast is needed because read returns the template's general struct type.
        this.poster = (Poster) jceInputStream.read(cache_poster, 1, true);
        this.date = jceInputStream.readString(2, false);
        // If tag 3 is absent, num keeps its current value, which is 0 on a fresh instance.
        this.num = jceInputStream.read(this.num, 3, false);
    }

    @Override
    public String toString() {
        return "CoverItemData { cid= " + this.cid + ",poster= " + this.poster + ",date= " + this.date + ",num= " + this.num + " }";
    }
}
