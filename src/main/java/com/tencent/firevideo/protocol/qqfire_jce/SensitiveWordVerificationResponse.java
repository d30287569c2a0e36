/*
 * Result of a sensitive-word check: an error code under required tag 0 and a message under
 * optional tag 1. writeTo omits the message when it is null.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class SensitiveWordVerificationResponse extends JceStruct {
    public int errCode = 0;
    public String errMsg = "";

    public SensitiveWordVerificationResponse() {
    }

    public SensitiveWordVerificationResponse(int errCode) {
        this.errCode = errCode;
    }

    public SensitiveWordVerificationResponse(int errCode, String errMsg) {
        this.errCode = errCode;
        this.errMsg = errMsg;
    }

    public void writeTo(JceOutputStream _os) {
        _os.write(this.errCode, 0);
        if (this.errMsg != null) {
            _os.write(this.errMsg, 1);
        }
    }

    public void readFrom(JceInputStream _is) {
        this.errCode = _is.read(this.errCode, 0, true);
        // Unlike errCode, tag 1 is optional, so a response carrying only an error code decodes
        // without error.
        this.errMsg = _is.readString(1, false);
    }

    /**
     * A missing or null errMsg prints as null.
     */
    public String toString() {
        return "SensitiveWordVerificationResponse { errCode= " + this.errCode + "," +
                "errMsg= " + this.errMsg + " }";
    }
}
