/*
 * Holds one filter setting: a string ID, an int type and an optional byte payload. It moves that
 * setting to and from the JCE wire format. writeTo puts filterID at tag 0, type at tag 1 and data
 * at tag 2, and readFrom reads the same tags in the same order, so the two must stay in step with
 * the peer's layout.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class TNTFilterConfig extends JceStruct {
    /**
     * The stream is handed this as a template when it reads tag 2, so it knows to decode a byte
     * array; the static block fills it in.
     */
    static byte[] cache_data;
    static int cache_type;
    public byte[] data;
    public String filterID;
    public int type;

    /**
     * Each constructor first sets every field to its default and then copies in the arguments it
     * was given, so fields not passed stay "", 0 or null.
     */
    public TNTFilterConfig() {
        this.filterID = "";
        this.type = 0;
        this.data = null;
    }

    public TNTFilterConfig(String filterID) {
        this.filterID = "";
        this.type = 0;
        this.data = null;
        this.filterID = filterID;
    }

    public TNTFilterConfig(String filterID, int type) {
        this.filterID = "";
        this.type = 0;
        this.data = null;
        this.filterID = filterID;
        this.type = type;
    }

    public TNTFilterConfig(String filterID, int type, byte[] data) {
        this.filterID = "";
        this.type = 0;
        this.data = null;
        this.filterID = filterID;
        this.type = type;
        this.data = data;
    }

    @Override // com.qq.taf.jce.JceStruct
    public void writeTo(JceOutputStream jceOutputStream) {
        // A null string or array is left out of the output, while type, being an int, is written
        // every time.
        if (this.filterID != null) {
            jceOutputStream.write(this.filterID, 0);
        }
        jceOutputStream.write(this.type, 1);
        if (this.data != null) {
            jceOutputStream.write(this.data, 2);
        }
    }

    @Override // com.qq.taf.jce.JceStruct
    public void readFrom(JceInputStream jceInputStream) {
        this.filterID = jceInputStream.readString(0, false);
        // The current type is passed as the fallback value for an absent optional tag.
        this.type = jceInputStream.read(this.type, 1, false);
        this.data = jceInputStream.read(cache_data, 2, false);
    }

    @Override // com.qq.taf.jce.JceStruct
    public String toString() {
        return "TNTFilterConfig { filterID= " + this.filterID + ",type= " + this.type + ",data= " + this.data + " }";
    }

    static {
        // The one-element array only serves as a type template for reading data.
        byte[] bytes = new byte[1];
        cache_data = bytes;
        bytes[0] = 0;
    }
}
