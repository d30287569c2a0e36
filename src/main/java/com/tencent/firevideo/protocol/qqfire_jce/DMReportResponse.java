/*
 * Carries only an integer error code at tag 0 as the reply to a report. writeTo writes it and
 * readFrom reads it back as required, so a body without tag 0 fails to decode.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class DMReportResponse extends JceStruct {
    public int errCode = 0;

    public DMReportResponse() {
    }

    public DMReportResponse(int errCode) {
        this.errCode = errCode;
    }

    @Override // com.qq.taf.jce.JceStruct
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.errCode, 0);
    }

    @Override // com.qq.taf.jce.JceStruct
    public void readFrom(JceInputStream jceInputStream) {
        this.errCode = jceInputStream.read(this.errCode, 0, true);
    }

    @Override // com.qq.taf.jce.JceStruct
    public String toString() {
        return "DMReportResponse { errCode= " + this.errCode + " }";
    }
}
