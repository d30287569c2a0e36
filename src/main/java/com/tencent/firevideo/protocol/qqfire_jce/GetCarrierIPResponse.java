/*
 * Reply holding an error code, a carrier number and an IP string at tags 0 to 2. errCode is
 * required on read while the other two are optional. carrier starts at -1 and stays -1 when tag 1
 * is absent.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class GetCarrierIPResponse extends JceStruct {
    public int errCode = 0;
    public int carrier = -1;
    public String ip = "";

    public GetCarrierIPResponse() {
    }

    public GetCarrierIPResponse(int errCode) {
        this.errCode = errCode;
    }

    public GetCarrierIPResponse(int errCode, int carrier) {
        this.errCode = errCode;
        this.carrier = carrier;
    }

    public GetCarrierIPResponse(int errCode, int carrier, String ip) {
        this.errCode = errCode;
        this.carrier = carrier;
        this.ip = ip;
    }

    public void writeTo(JceOutputStream _os) {
        _os.write(this.errCode, 0);
        _os.write(this.carrier, 1);
        // A null ip is left out of the stream. On read, readString(2, false) gives null for a
        // missing tag, so the null comes back as null rather than the empty initializer.
        if (this.ip != null)
            _os.write(this.ip, 2);
    }

    public void readFrom(JceInputStream _is) {
        this.errCode = _is.read(this.errCode, 0, true);
        this.carrier = _is.read(this.carrier, 1, false);
        this.ip = _is.readString(2, false);
    }

    public String toString() {
        return "GetCarrierIPResponse { errCode= " + this.errCode + "," + "carrier= " + this.carrier + "," + "ip= " + this.ip + " }";
    }

}
