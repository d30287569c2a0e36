/*
 * Encodes and decodes a single required int error code at tag 0.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class HwInfoReportResponse extends JceStruct {
    public int errCode = 0;

    public HwInfoReportResponse() {
    }

    public HwInfoReportResponse(int errCode) {
        this.errCode = errCode;
    }

    @Override
    public void writeTo(JceOutputStream jceoutputstream) {
        jceoutputstream.write(this.errCode, 0);
    }

    public void readFrom(JceInputStream jceinputstream) {
        // Required, so decoding fails when tag 0 is missing rather than leaving 0, and writeTo
        // always supplies it.
        this.errCode = jceinputstream.read(this.errCode, 0, true);
    }

    @Override
    public String toString() {
        return "HwInfoReportResponse { errCode= " + errCode + " }";
    }
}
