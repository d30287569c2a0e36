/*
 * Card record made of a poster, an icon-tagged title and report data, each a nested struct at JCE
 * tags 0, 1 and 2. Every field is optional in both directions: writeTo skips nulls and readFrom
 * accepts missing tags. The static caches are shared type templates for decoding.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class ONAActivityPosterCard extends JceStruct {
    static Poster cache_poster = new Poster();
    static IconTagText cache_title = new IconTagText();
    static ElementReportData cache_reportData = new ElementReportData();
    public Poster poster = null;
    public IconTagText title = null;
    public ElementReportData reportData = null;

    public ONAActivityPosterCard() {
    }

    public ONAActivityPosterCard(Poster poster) {
        this.poster = poster;
    }

    /**
     * The second and third parameters go to title and reportData; those left out stay null and are
     * then omitted from the stream.
     */
    public ONAActivityPosterCard(Poster poster, IconTagText iconTagText) {
        this.poster = poster;
        this.title = iconTagText;
    }

    public ONAActivityPosterCard(Poster poster, IconTagText iconTagText, ElementReportData elementReportData) {
        this.poster = poster;
        this.title = iconTagText;
        this.reportData = elementReportData;
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        if (this.poster != null) {
            jceOutputStream.write(this.poster, 0);
        }
        if (this.title != null) {
            jceOutputStream.write(this.title, 1);
        }
        if (this.reportData != null) {
            jceOutputStream.write(this.reportData, 2);
        }
    }

    public void readFrom(JceInputStream jceInputStream) {
        // Each cache object tells the reader which struct type to build, and the result, not the
        // cache, is stored in the field.
        this.poster = (Poster) jceInputStream.read(cache_poster, 0, false);
        this.title = (IconTagText) jceInputStream.read(cache_title, 1, false);
        this.reportData = (ElementReportData) jceInputStream.read(cache_reportData, 2, false);
    }

    public String toString() {
        return "ONAActivityPosterCard { poster= " + this.poster + "," + "title= " + this.title + "," + "reportData= " + this.reportData + " }";
    }
}
