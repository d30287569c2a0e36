/*
 * Report response carrying only an error code, written and read as required JCE tag 0.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class ItemReportResponse extends JceStruct {
    public int errCode = 0;

    public ItemReportResponse() {
    }

    public ItemReportResponse(int errCode) {
        this.errCode = errCode;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(errCode, 0);
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        // The current errCode is passed as the default, but because the tag is required a missing
        // value fails the read rather than falling back to it.
        errCode = jceInputStream.read(errCode, 0, true);
    }

    @Override
    public String toString() {
        return "ItemReportResponse { errCode= " + errCode + " }";
    }
}
