/*
 * Carries one optional byte array as tag 0 of a JCE struct, and writeTo skips it when it is null.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class HwInfoReportRequest extends JceStruct {
    public byte[] content = null;

    public HwInfoReportRequest() {
    }

    public HwInfoReportRequest(byte[] content) {
        this.content = content;
    }

    @Override
    public void writeTo(JceOutputStream jceoutputstream) {
        if (this.content != null) {
            jceoutputstream.write(this.content, 0);
        }
    }

    public void readFrom(JceInputStream jceinputstream) {
        // The one-byte cache_content only marks the field as a byte array for the reader.
        this.content = (byte[]) jceinputstream.read(cache_content, 0, false);
    }

    @Override
    public String toString() {
        return "HwInfoReportRequest { content= " + content + " }";
    }
    static byte[] cache_content = new byte[1];

    static {
        cache_content[0] = 0;
    }
}
