/*
 * Holds an eighteen-field record (ids, a Poster, int times and codes, text, a boolean and report
 * data) and serializes it as JCE tags 0 to 17, in the same order as the full constructor's
 * arguments. recordId at tag 0 is the only field marked required on read. Other strings and the
 * poster are omitted from the output when null, and the primitives are always written. The static
 * cache_poster is the type template used to decode tag 4.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class WatchRecord extends JceStruct {
    /**
     * Created once in the static block and passed to readFrom so that tag 4 decodes as a Poster.
     */
    static Poster cache_poster;
    public String cid;
    public int iHD;
    public boolean isAutoPlay;
    public String lid;
    public String pid;
    public int playFrom;
    public Poster poster;
    public String recordId;
    public int recordType;
    public String reportParam;
    public String seriesText;
    public int strTime;
    public int totalTime;
    public int totalWatchTime;
    public int uiDate;
    public String vid;
    /**
     * These two fields also have initializers. In Java these run before the constructor body,
     * which then assigns fromCtx and showLocation again with the same values.
     */
    public String fromCtx = "";
    public int showLocation = 0;

    static {
        cache_poster = new Poster();
    }

    /**
     * isAutoPlay defaults to true, unlike every other flag or number here, which start at 0. A
     * fresh record therefore writes true at tag 12, and if tag 12 is absent on read, the record
     * keeps true.
     */
    public WatchRecord() {
        this.recordId = "";
        this.lid = "";
        this.cid = "";
        this.vid = "";
        this.poster = null;
        this.strTime = 0;
        this.uiDate = 0;
        this.iHD = 0;
        this.playFrom = 0;
        this.seriesText = "";
        this.pid = "";
        this.reportParam = "";
        this.isAutoPlay = true;
        this.recordType = 0;
        this.fromCtx = "";
        this.totalTime = 0;
        this.totalWatchTime = 0;
        this.showLocation = 0;
    }

    /**
     * The arguments follow tag order 0 to 17, so the nth argument becomes tag n-1. The reset block
     * before the assignments is fully overwritten.
     */
    public WatchRecord(String recordId, String lid, String cid, String vid, Poster poster, int strTime, int uiDate, int iHD, int playFrom, String seriesText, String pid, String reportParam, boolean isAutoPlay, int recordType, String fromCtx, int totalTime, int totalWatchTime, int showLocation) {
        this.recordId = "";
        this.lid = "";
        this.cid = "";
        this.vid = "";
        this.poster = null;
        this.strTime = 0;
        this.uiDate = 0;
        this.iHD = 0;
        this.playFrom = 0;
        this.seriesText = "";
        this.pid = "";
        this.reportParam = "";
        this.isAutoPlay = true;
        this.recordType = 0;
        this.fromCtx = "";
        this.totalTime = 0;
        this.totalWatchTime = 0;
        this.showLocation = 0;
        this.recordId = recordId;
        this.lid = lid;
        this.cid = cid;
        this.vid = vid;
        this.poster = poster;
        this.strTime = strTime;
        this.uiDate = uiDate;
        this.iHD = iHD;
        this.playFrom = playFrom;
        this.seriesText = seriesText;
        this.pid = pid;
        this.reportParam = reportParam;
        this.isAutoPlay = isAutoPlay;
        this.recordType = recordType;
        this.fromCtx = fromCtx;
        this.totalTime = totalTime;
        this.totalWatchTime = totalWatchTime;
        this.showLocation = showLocation;
    }

    public void writeTo(JceOutputStream _os) {
        // recordId is written with no null check, matching readFrom, which requires tag 0.
        _os.write(this.recordId, 0);
        if (this.lid != null) {
            _os.write(this.lid, 1);
        }
        if (this.cid != null) {
            _os.write(this.cid, 2);
        }
        if (this.vid != null) {
            _os.write(this.vid, 3);
        }
        // A null poster leaves tag 4 out, and readFrom treats that tag as optional.
        if (this.poster != null) {
            _os.write(this.poster, 4);
        }
        _os.write(this.strTime, 5);
        _os.write(this.uiDate, 6);
        _os.write(this.iHD, 7);
        _os.write(this.playFrom, 8);
        if (this.seriesText != null) {
            _os.write(this.seriesText, 9);
        }
        if (this.pid != null) {
            _os.write(this.pid, 10);
        }
        if (this.reportParam != null) {
            _os.write(this.reportParam, 11);
        }
        // The boolean at tag 12 and the ints around it have no null state and are written on every
        // call.
        _os.write(this.isAutoPlay, 12);
        _os.write(this.recordType, 13);
        if (this.fromCtx != null) {
            _os.write(this.fromCtx, 14);
        }
        _os.write(this.totalTime, 15);
        _os.write(this.totalWatchTime, 16);
        _os.write(this.showLocation, 17);
    }

    public void readFrom(JceInputStream _is) {
        // The only required read; the remaining tags are optional.
        this.recordId = _is.readString(0, true);
        this.lid = _is.readString(1, false);
        this.cid = _is.readString(2, false);
        this.vid = _is.readString(3, false);
        // The decoded Poster replaces the current one. cache_poster itself is never stored in the
        // record.
        this.poster = (Poster) _is.read(cache_poster, 4, false);
        this.strTime = _is.read(this.strTime, 5, false);
        this.uiDate = _is.read(this.uiDate, 6, false);
        this.iHD = _is.read(this.iHD, 7, false);
        this.playFrom = _is.read(this.playFrom, 8, false);
        this.seriesText = _is.readString(9, false);
        this.pid = _is.readString(10, false);
        this.reportParam = _is.readString(11, false);
        // Passing the current isAutoPlay as the fallback means a missing tag 12 leaves whatever
        // the object held, which is true for a freshly built record.
        this.isAutoPlay = _is.read(this.isAutoPlay, 12, false);
        this.recordType = _is.read(this.recordType, 13, false);
        this.fromCtx = _is.readString(14, false);
        this.totalTime = _is.read(this.totalTime, 15, false);
        this.totalWatchTime = _is.read(this.totalWatchTime, 16, false);
        this.showLocation = _is.read(this.showLocation, 17, false);
    }
}
