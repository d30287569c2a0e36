/*
 * Reply to the pseudo-code upload, holding errCode at required tag 0 and carrier at optional tag
 * 1. Both are ints, so writeTo always emits both tags.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class UploadUnicomPseudoCodeResponse extends JceStruct {
    public int carrier = 0;
    public int errCode = 0;

    public UploadUnicomPseudoCodeResponse() {
    }

    public UploadUnicomPseudoCodeResponse(int errCode) {
        this.errCode = errCode;
    }

    public UploadUnicomPseudoCodeResponse(int errCode, int carrier) {
        this.errCode = errCode;
        this.carrier = carrier;
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.errCode, 0);
        jceOutputStream.write(this.carrier, 1);
    }

    public void readFrom(JceInputStream jceInputStream) {
        this.errCode = jceInputStream.read(this.errCode, 0, true);
        // A reply lacking tag 1 still decodes, with carrier keeping its prior value, which is 0 on
        // a fresh instance.
        this.carrier = jceInputStream.read(this.carrier, 1, false);
    }

    public String toString() {
        return "UploadUnicomPseudoCodeResponse { errCode= " + this.errCode + ",carrier= " + this.carrier + " }";
    }
}
