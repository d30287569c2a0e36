/*
 * Encodes and decodes a single int, version, as optional tag 0 of a JCE struct.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class HwInfoConfigRequest extends JceStruct {
    public int version = 0;

    public HwInfoConfigRequest() {
    }

    public HwInfoConfigRequest(int version) {
        this.version = version;
    }

    @Override
    public void writeTo(JceOutputStream jceoutputstream) {
        jceoutputstream.write(this.version, 0);
    }

    public void readFrom(JceInputStream jceinputstream) {
        // The current value is passed as the fallback, so a fresh instance reading a stream
        // without tag 0 keeps 0.
        this.version = jceinputstream.read(this.version, 0, false);
    }

    @Override
    public String toString() {
        return "HwInfoConfigRequest { version= " + version + " }";
    }
}
