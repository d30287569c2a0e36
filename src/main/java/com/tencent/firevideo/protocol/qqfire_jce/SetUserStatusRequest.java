/*
 * Request carrying one int status under JCE tag 0. writeTo always writes it and readFrom requires
 * it, so decoding data without that tag fails in the decoder.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class SetUserStatusRequest extends JceStruct {
    public int status = 0;

    public SetUserStatusRequest() {
    }

    public SetUserStatusRequest(int status) {
        this.status = status;
    }

    public void writeTo(JceOutputStream _os) {
        _os.write(this.status, 0);
    }

    public void readFrom(JceInputStream _is) {
        this.status = _is.read(this.status, 0, true);
    }
}
