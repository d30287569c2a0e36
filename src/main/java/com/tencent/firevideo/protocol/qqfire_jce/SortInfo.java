/*
 * Describes one sort option with a name, a sortKey, a desc and an isSelect flag, serialized under
 * JCE tags 0 to 3. Every tag is optional on read.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class SortInfo extends JceStruct {

    public String name = "";
    public String sortKey = "";
    public String desc = "";
    /**
     * Defaults to true, so an option counts as selected unless it is set otherwise or a decoded
     * stream carries false at tag 3. A stream that lacks tag 3 leaves the current value.
     */
    public boolean isSelect = true;

    public SortInfo() {

    }

    public SortInfo(String name) {
        this.name = name;
    }

    public SortInfo(String name, String sortKey) {
        this.name = name;
        this.sortKey = sortKey;
    }

    public SortInfo(String name, String sortKey, String desc) {
        this.name = name;
        this.sortKey = sortKey;
        this.desc = desc;
    }

    public SortInfo(String name, String sortKey, String desc, boolean isSelect) {
        this.name = name;
        this.sortKey = sortKey;
        this.desc = desc;
        this.isSelect = isSelect;
    }

    /**
     * The three strings are skipped when they are null. isSelect is always written, so readers
     * normally find tag 3.
     */
    public void writeTo(JceOutputStream _os) {
        if (null != this.name) {
            _os.write(this.name, 0);
        }
        if (null != this.sortKey) {
            _os.write(this.sortKey, 1);
        }
        if (null != this.desc) {
            _os.write(this.desc, 2);
        }
        _os.write(this.isSelect, 3);
    }

    public void readFrom(JceInputStream _is) {
        this.name = _is.readString(0, false);
        this.sortKey = _is.readString(1, false);
        this.desc = _is.readString(2, false);
        this.isSelect = _is.read(this.isSelect, 3, false);
    }

    public String toString() {
        return "SortInfo { name= " + this.name + ",sortKey= " + this.sortKey + ",desc= " + this.desc + ",isSelect= " + this.isSelect + " }";
    }

}
