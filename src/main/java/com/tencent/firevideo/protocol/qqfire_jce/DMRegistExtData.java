/*
 * Holds two optional strings, strCid and strLid, serialized at tags 0 and 1. writeTo skips
 * whichever is null, so an instance with both set to null encodes no tags at all. readFrom accepts
 * that, since neither tag is required.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class DMRegistExtData extends JceStruct {
    public String strCid = "";
    public String strLid = "";

    public DMRegistExtData() {
    }

    public DMRegistExtData(String strCid) {
        this.strCid = strCid;
    }

    public DMRegistExtData(String strCid, String strLid) {
        this.strCid = strCid;
        this.strLid = strLid;
    }

    @Override // com.qq.taf.jce.JceStruct
    public void writeTo(JceOutputStream jceOutputStream) {
        if (this.strCid != null) {
            jceOutputStream.write(this.strCid, 0);
        }
        if (this.strLid != null) {
            jceOutputStream.write(this.strLid, 1);
        }
    }

    @Override // com.qq.taf.jce.JceStruct
    public void readFrom(JceInputStream jceInputStream) {
        // Neither tag is required, so a stream holding only tag 1 still decodes. In that case
        // strCid takes whatever the reader yields for the missing tag.
        this.strCid = jceInputStream.readString(0, false);
        this.strLid = jceInputStream.readString(1, false);
    }

    @Override // com.qq.taf.jce.JceStruct
    public String toString() {
        return "DMRegistExtData { strCid= " + this.strCid + ",strLid= " + this.strLid + " }";
    }
}
