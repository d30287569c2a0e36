/*
 * Describes one item of a drama template: an editable flag, the resource ID of a sample video and
 * an optional TNTFilmingConfig. writeTo and readFrom map these fields to tags 0, 1 and 2 in that
 * order. The static cache_filmingConfig tells the reader which struct type tag 2 holds.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class TNTDramaTempletItem extends JceStruct {
    /**
     * editable starts true, and readFrom passes the current value as its default, so a new item
     * decoded without tag 0 stays editable.
     */
    public boolean editable = true;
    public String sampleVideoResourceID = "";
    public TNTFilmingConfig filmingConfig = null;

    public TNTDramaTempletItem() {
    }

    public TNTDramaTempletItem(boolean editable) {
        this.editable = editable;
    }

    public TNTDramaTempletItem(boolean editable, String sampleVideoResourceID) {
        this.editable = editable;
        this.sampleVideoResourceID = sampleVideoResourceID;
    }

    public TNTDramaTempletItem(boolean editable, String sampleVideoResourceID, TNTFilmingConfig filmingConfig) {
        this.editable = editable;
        this.sampleVideoResourceID = sampleVideoResourceID;
        this.filmingConfig = filmingConfig;
    }

    /**
     * The boolean is written on every call. The string and the nested config are written only when
     * non-null.
     */
    public void writeTo(JceOutputStream _os) {
        _os.write(this.editable, 0);
        if (null != this.sampleVideoResourceID) {
            _os.write(this.sampleVideoResourceID, 1);
        }
        if (null != this.filmingConfig) {
            _os.write(this.filmingConfig, 2);
        }
    }

    static TNTFilmingConfig cache_filmingConfig = new TNTFilmingConfig();

    /**
     * The nested config is decoded through TNTFilmingConfig.readFrom, so its own rules apply to
     * the tags missing inside it. For example, isPlayOriginal stays true when its tag is absent.
     */
    public void readFrom(JceInputStream _is) {
        this.editable = _is.read(this.editable, 0, false);
        this.sampleVideoResourceID = _is.readString(1, false);
        this.filmingConfig = (TNTFilmingConfig) _is.read(cache_filmingConfig, 2, false);
    }


    public String toString() {
        StringBuilder ret = new StringBuilder("TNTDramaTempletItem { ");
        ret.append("editable= ").append(this.editable);
        ret.append(",sampleVideoResourceID= ").append(this.sampleVideoResourceID);
        ret.append(",filmingConfig= ").append(this.filmingConfig);
        ret.append(" }");
        return ret.toString();
    }
}
