/*
 * Error code and message under JCE tags 0 and 1. Both are written unconditionally and both are
 * required by readFrom, unlike some other responses here that treat the message as optional.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class SetUserStatusResponse extends JceStruct {
    public int errCode = 0;
    public String errMsg = "";

    public SetUserStatusResponse() {
    }

    public SetUserStatusResponse(int errCode, String errMsg) {
        this.errCode = errCode;
        this.errMsg = errMsg;
    }

    public void writeTo(JceOutputStream _os) {
        _os.write(this.errCode, 0);
        _os.write(this.errMsg, 1);
    }

    public void readFrom(JceInputStream _is) {
        this.errCode = _is.read(this.errCode, 0, true);
        // Required, so data missing tag 1 fails to decode even when the error code is present.
        this.errMsg = _is.readString(1, true);
    }
}
