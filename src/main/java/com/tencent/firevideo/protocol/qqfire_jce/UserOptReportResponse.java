/*
 * Wraps a single int errCode under wire tag 0, always written and required when read back, so a
 * reply lacking tag 0 fails to decode.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class UserOptReportResponse extends JceStruct {
    public int errCode = 0;

    public UserOptReportResponse() {
    }

    public UserOptReportResponse(int errCode) {
        this.errCode = errCode;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // No null check is needed because errCode is a primitive.
        _os.write(this.errCode, 0);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.errCode = _is.read(this.errCode, 0, true);
    }

    @Override
    public String toString() {
        return "UserOptReportResponse { errCode= " + this.errCode + " }";
    }
}
