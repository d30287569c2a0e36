/*
 * Describes one rhythm template item: a sample video resource ID at tag 0 and an optional nested
 * TNTFilmingConfig at tag 1. writeTo skips either field when it is null, and readFrom reads the
 * same two tags back in the same order.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class TNTRhythmTempletItem extends JceStruct {
    /**
     * Template the stream uses to know tag 1 holds a TNTFilmingConfig; shared by all instances.
     */
    static TNTFilmingConfig cache_filmingConfig = new TNTFilmingConfig();
    public TNTFilmingConfig filmingConfig;
    public String sampleVideoResourceID;

    /**
     * By default filmingConfig is null, so a default item writes only tag 0.
     */
    public TNTRhythmTempletItem() {
        this.sampleVideoResourceID = "";
        this.filmingConfig = null;
    }

    public TNTRhythmTempletItem(String sampleVideoResourceID) {
        this.sampleVideoResourceID = "";
        this.filmingConfig = null;
        this.sampleVideoResourceID = sampleVideoResourceID;
    }

    public TNTRhythmTempletItem(String sampleVideoResourceID, TNTFilmingConfig filmingConfig) {
        this.sampleVideoResourceID = "";
        this.filmingConfig = null;
        this.sampleVideoResourceID = sampleVideoResourceID;
        this.filmingConfig = filmingConfig;
    }

    @Override // com.qq.taf.jce.JceStruct
    public void writeTo(JceOutputStream jceOutputStream) {
        // Null fields are skipped one by one, so either tag may be absent from the output.
        if (this.sampleVideoResourceID != null) {
            jceOutputStream.write(this.sampleVideoResourceID, 0);
        }
        if (this.filmingConfig != null) {
            jceOutputStream.write((JceStruct) this.filmingConfig, 1);
        }
    }

    @Override // com.qq.taf.jce.JceStruct
    public void readFrom(JceInputStream jceInputStream) {
        this.sampleVideoResourceID = jceInputStream.readString(0, false);
        // The decoded struct is cast back to TNTFilmingConfig; the template supplies only its
        // type.
        this.filmingConfig = (TNTFilmingConfig) jceInputStream.read((JceStruct) cache_filmingConfig, 1, false);
    }

    @Override // com.qq.taf.jce.JceStruct
    public String toString() {
        return "TNTRhythmTempletItem { sampleVideoResourceID= " + this.sampleVideoResourceID + ",filmingConfig= " + this.filmingConfig + " }";
    }
}
