/*
 * Request carrying a single int, unused, at tag 0, which is always written and read as optional,
 * so an absent tag keeps the current value, 0 by default.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class GetCarrierIPRequest extends JceStruct {
    public int unused = 0;

    public GetCarrierIPRequest() {
    }

    public GetCarrierIPRequest(int unused) {
        this.unused = unused;
    }

    public void writeTo(JceOutputStream _os) {
        _os.write(this.unused, 0);
    }

    public void readFrom(JceInputStream _is) {
        this.unused = _is.read(this.unused, 0, false);
    }

    public String toString() {
        return "GetCarrierIPRequest { unused= " + this.unused + " }";
    }

}
