/*
 * Wraps a single string id as a JCE struct, written and read at tag 0.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class TNTFontInfo extends JceStruct {
    public String id;

    public TNTFontInfo() {
        this.id = "";
    }

    public TNTFontInfo(String id) {
        this.id = "";
        this.id = id;
    }

    @Override // com.qq.taf.jce.JceStruct
    public void writeTo(JceOutputStream jceOutputStream) {
        // A null id writes nothing, so the encoded struct comes out empty.
        if (this.id != null) {
            jceOutputStream.write(this.id, 0);
        }
    }

    @Override // com.qq.taf.jce.JceStruct
    public void readFrom(JceInputStream jceInputStream) {
        this.id = jceInputStream.readString(0, false);
    }

    @Override // com.qq.taf.jce.JceStruct
    public String toString() {
        return "TNTFontInfo { id= " + this.id + " }";
    }
}
