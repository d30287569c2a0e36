/*
 * Holds an integer code, a message, and optional guid, conf_id, contents and extend values, and
 * encodes and decodes them as a JCE struct under tags 0 to 5. err_code and err_msg are written on
 * every call and read as required, so decoding fails on data that lacks either. The other four
 * fields are optional on both sides. Each constructor sets a leading run of fields in declaration
 * order and leaves the rest at "" or 0.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class GetPlatformConfResponse extends JceStruct {
    public int err_code = 0;
    public String err_msg = "";
    public String guid = "";
    public int conf_id = 0;
    public String contents = "";
    public String extend = "";

    public GetPlatformConfResponse() {
    }

    public GetPlatformConfResponse(int err_code) {
        this.err_code = err_code;
    }

    public GetPlatformConfResponse(int err_code, String err_msg) {
        this.err_code = err_code;
        this.err_msg = err_msg;
    }

    public GetPlatformConfResponse(int err_code, String err_msg, String guid) {
        this.err_code = err_code;
        this.err_msg = err_msg;
        this.guid = guid;
    }

    public GetPlatformConfResponse(int err_code, String err_msg, String guid, int conf_id) {
        this.err_code = err_code;
        this.err_msg = err_msg;
        this.guid = guid;
        this.conf_id = conf_id;
    }

    public GetPlatformConfResponse(int err_code, String err_msg, String guid, int conf_id, String contents) {
        this.err_code = err_code;
        this.err_msg = err_msg;
        this.guid = guid;
        this.conf_id = conf_id;
        this.contents = contents;
    }

    public GetPlatformConfResponse(int err_code, String err_msg, String guid, int conf_id, String contents, String extend) {
        this.err_code = err_code;
        this.err_msg = err_msg;
        this.guid = guid;
        this.conf_id = conf_id;
        this.contents = contents;
        this.extend = extend;
    }

    @Override // com.qq.taf.jce.JceStruct
    public void writeTo(JceOutputStream jceOutputStream) {
        // err_code and err_msg are written without null checks, matching readFrom, which treats
        // tags 0 and 1 as required.
        jceOutputStream.write(this.err_code, 0);
        jceOutputStream.write(this.err_msg, 1);
        if (this.guid != null) {
            jceOutputStream.write(this.guid, 2);
        }
        jceOutputStream.write(this.conf_id, 3);
        if (this.contents != null) {
            jceOutputStream.write(this.contents, 4);
        }
        if (this.extend != null) {
            jceOutputStream.write(this.extend, 5);
        }
    }

    @Override // com.qq.taf.jce.JceStruct
    public void readFrom(JceInputStream jceInputStream) {
        // Tags 0 and 1 are read with the required flag true, so a stream missing either makes the
        // library raise a decode error instead of keeping a default. Tags 2 to 5 are optional, and
        // conf_id keeps its current value when tag 3 is absent.
        this.err_code = jceInputStream.read(this.err_code, 0, true);
        this.err_msg = jceInputStream.readString(1, true);
        this.guid = jceInputStream.readString(2, false);
        this.conf_id = jceInputStream.read(this.conf_id, 3, false);
        this.contents = jceInputStream.readString(4, false);
        this.extend = jceInputStream.readString(5, false);
    }

    @Override // com.qq.taf.jce.JceStruct
    public String toString() {
        return "GetPlatformConfResponse { err_code= " + this.err_code + ",err_msg= " + this.err_msg + ",guid= " + this.guid + ",conf_id= " + this.conf_id + ",contents= " + this.contents + ",extend= " + this.extend + " }";
    }
}
