/*
 * Carries a single int status, written under JCE tag 0 by writeTo and read back from the same tag
 * by readFrom.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class PushRegisterResponse extends JceStruct {
    public int status;

    public PushRegisterResponse() {
        this.status = 0;
    }

    public PushRegisterResponse(int status) {
        this.status = 0;
        this.status = status;
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.status, 0);
    }

    public void readFrom(JceInputStream jceInputStream) {
        // Tag 0 is required, so decoding fails when the field is missing.
        this.status = jceInputStream.read(this.status, 0, true);
    }
}
