/*
 * Holds one video entry as a JCE struct of nine fields under tags 0 to 8. attentKey, poster and
 * attentState are required on read and written unconditionally; lid, cid, vid, updatetime,
 * shortTitle and attentFrom are optional, with each string written only when non-null. Unlike the
 * other structs here, it defines no toString.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class VideoAttentItem extends JceStruct {
    static Poster cache_poster;
    public String attentKey = "";
    public Poster poster = null;
    public byte attentState = 0;
    public String lid = "";
    public String cid = "";
    public String vid = "";
    public long updatetime = 0;
    public String shortTitle = "";
    public String attentFrom = "";

    static {
        // Empty Poster used as the type prototype when decoding the required tag 1; it is static
        // and shared across instances.
        cache_poster = new Poster();
    }

    public VideoAttentItem() {
    }

    public VideoAttentItem(String attentKey, Poster poster, byte attentState, String lid
            , String cid, String vid, long updatetime, String shortTitle, String attentFrom) {
        this.attentKey = attentKey;
        this.poster = poster;
        this.attentState = attentState;
        this.lid = lid;
        this.cid = cid;
        this.vid = vid;
        this.updatetime = updatetime;
        this.shortTitle = shortTitle;
        this.attentFrom = attentFrom;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // Tags 0 to 2 are written without null checks because readFrom requires all three.
        _os.write(this.attentKey, 0);
        _os.write(this.poster, 1);
        _os.write(this.attentState, 2);
        if (this.lid != null) {
            _os.write(this.lid, 3);
        }
        if (this.cid != null) {
            _os.write(this.cid, 4);
        }
        if (this.vid != null) {
            _os.write(this.vid, 5);
        }
        _os.write(this.updatetime, 6);
        if (this.shortTitle != null) {
            _os.write(this.shortTitle, 7);
        }
        if (this.attentFrom != null) {
            _os.write(this.attentFrom, 8);
        }

    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.attentKey = _is.readString(0, true);
        this.poster = (Poster) _is.read(cache_poster, 1, true);
        // Required byte read, so a missing tag 2 is rejected instead of falling back to the
        // current attentState.
        this.attentState = _is.read(this.attentState, 2, true);
        this.lid = _is.readString(3, false);
        this.cid = _is.readString(4, false);
        this.vid = _is.readString(5, false);
        // Optional long: a missing tag 6 keeps the current updatetime, 0 on a fresh instance.
        this.updatetime = _is.read(this.updatetime, 6, false);
        this.shortTitle = _is.readString(7, false);
        this.attentFrom = _is.readString(8, false);
    }
}
