/*
 * Describes one resource: a string ID, an int type, a file type, a path and an optional byte
 * payload. writeTo puts these at tags 0 to 4 in that order and readFrom reads the same tags.
 * Strings and the array are skipped when null, and type is always written.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class TNTResourceInfo extends JceStruct {
    public String ID;
    public String fileType;
    public String path;
    public int type;
    /**
     * This initializer runs before the static block below, which then replaces null with a
     * one-byte array, so by the time readFrom runs cache_data is that array.
     */
    static byte[] cache_data = null;
    static int cache_type;
    public byte[] data;

    /**
     * Each constructor resets all five fields before copying in its arguments, so a shorter call
     * leaves the trailing ones at "", 0 or null.
     */
    public TNTResourceInfo() {
        this.ID = "";
        this.type = 0;
        this.fileType = "";
        this.path = "";
        this.data = null;
    }

    public TNTResourceInfo(String id) {
        this.ID = "";
        this.type = 0;
        this.fileType = "";
        this.path = "";
        this.data = null;
        this.ID = id;
    }

    public TNTResourceInfo(String id, int type) {
        this.ID = "";
        this.type = 0;
        this.fileType = "";
        this.path = "";
        this.data = null;
        this.ID = id;
        this.type = type;
    }

    public TNTResourceInfo(String id, int type, String fileType) {
        this.ID = "";
        this.type = 0;
        this.fileType = "";
        this.path = "";
        this.data = null;
        this.ID = id;
        this.type = type;
        this.fileType = fileType;
    }

    public TNTResourceInfo(String id, int type, String fileType, String path) {
        this.ID = "";
        this.type = 0;
        this.fileType = "";
        this.path = "";
        this.data = null;
        this.ID = id;
        this.type = type;
        this.fileType = fileType;
        this.path = path;
    }

    /**
     * Full constructor; for example, passing a null path means tag 3 is left out when written.
     */
    public TNTResourceInfo(String id, int type, String fileType, String path, byte[] data) {
        this.ID = "";
        this.type = 0;
        this.fileType = "";
        this.path = "";
        this.data = null;
        this.ID = id;
        this.type = type;
        this.fileType = fileType;
        this.path = path;
        this.data = data;
    }

    @Override // com.qq.taf.jce.JceStruct
    public void writeTo(JceOutputStream jceOutputStream) {
        // Each null string field is skipped on its own, so any of tags 0, 2 and 3 may be absent.
        if (this.ID != null) {
            jceOutputStream.write(this.ID, 0);
        }
        // type is always written at tag 1, even when it is 0.
        jceOutputStream.write(this.type, 1);
        if (this.fileType != null) {
            jceOutputStream.write(this.fileType, 2);
        }
        if (this.path != null) {
            jceOutputStream.write(this.path, 3);
        }
        if (this.data != null) {
            jceOutputStream.write(this.data, 4);
        }
    }

    @Override // com.qq.taf.jce.JceStruct
    public void readFrom(JceInputStream jceInputStream) {
        this.ID = jceInputStream.readString(0, false);
        // The current type is the fallback for an absent tag 1.
        this.type = jceInputStream.read(this.type, 1, false);
        this.fileType = jceInputStream.readString(2, false);
        this.path = jceInputStream.readString(3, false);
        // The one-byte template tells the stream to decode a byte array at tag 4.
        this.data = jceInputStream.read(cache_data, 4, false);
    }

    @Override // com.qq.taf.jce.JceStruct
    public String toString() {
        return "TNTResourceInfo { ID= " + this.ID + ",type= " + this.type + ",fileType= " + this.fileType + ",path= " + this.path + ",data= " + this.data + " }";
    }

    static {
        // The one-element array only serves as a type template for reading data.
        byte[] bytes = new byte[1];
        cache_data = bytes;
        bytes[0] = 0;
    }
}
