/*
 * Wraps a single int, materialType, as a JCE struct under tag 0. The value is written on every
 * call and read as required, so decoding a stream without tag 0 fails rather than keeping the
 * default 0.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class GetRankListRequest extends JceStruct {
    public int materialType = 0;

    public GetRankListRequest() {
    }

    public GetRankListRequest(int materialType) {
        this.materialType = materialType;
    }

    @Override // com.qq.taf.jce.JceStruct
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.materialType, 0);
    }

    @Override // com.qq.taf.jce.JceStruct
    public void readFrom(JceInputStream jceInputStream) {
        this.materialType = jceInputStream.read(this.materialType, 0, true);
    }

    @Override // com.qq.taf.jce.JceStruct
    public String toString() {
        return "GetRankListRequest { materialType= " + this.materialType + " }";
    }
}
