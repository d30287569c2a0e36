/*
 * Groups one WatchRecordV1 with a Poster and display values as a nested JCE struct, written and
 * read field by field under tags 0 to 4. Every tag is optional on read. writeTo omits the two
 * object fields and seriesText when they are null, so a default instance (record and poster null,
 * seriesText "") writes only tags 2 to 4.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class WatchRecordUiData extends JceStruct {
    /**
     * Static default instance passed to readFrom as the sample for tag 0. Every WatchRecordUiData
     * read uses this same object as its template.
     */
    static WatchRecordV1 cache_record = new WatchRecordV1();
    public WatchRecordV1 record;
    /**
     * Same role as cache_record, but for the Poster read from tag 1.
     */
    static Poster cache_poster = new Poster();
    public Poster poster;
    public String seriesText;
    public int totalTime;
    public int showLocation;

    public WatchRecordUiData() {
        this.record = null;
        this.poster = null;
        this.seriesText = "";
        this.totalTime = 0;
        this.showLocation = 0;
    }

    public WatchRecordUiData(WatchRecordV1 record, Poster poster, String seriesText, int totalTime, int showLocation) {
        this.record = null;
        this.poster = null;
        this.seriesText = "";
        this.totalTime = 0;
        this.showLocation = 0;
        this.record = record;
        this.poster = poster;
        this.seriesText = seriesText;
        this.totalTime = totalTime;
        this.showLocation = showLocation;
    }

    public void writeTo(JceOutputStream _os) {
        if (this.record != null) {
            _os.write(this.record, 0);
        }

        if (this.poster != null) {
            _os.write(this.poster, 1);
        }

        if (this.seriesText != null) {
            _os.write(this.seriesText, 2);
        }

        _os.write(this.totalTime, 3);
        _os.write(this.showLocation, 4);
    }

    public void readFrom(JceInputStream _is) {
        // The cast assumes the stream returns an object of the sample's type.
        this.record = (WatchRecordV1)_is.read(cache_record, 0, false);
        this.poster = (Poster)_is.read(cache_poster, 1, false);
        this.seriesText = _is.readString(2, false);
        this.totalTime = _is.read(this.totalTime, 3, false);
        this.showLocation = _is.read(this.showLocation, 4, false);
    }
}
