/*
 * Request with a carrier number at tag 0 and an origin string at tag 1, both optional on read. A
 * stream with neither tag leaves carrier at its initial -1.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class GetCarrierSignRequest extends JceStruct {
    public int carrier = -1;
    public String originStr = "";

    public GetCarrierSignRequest() {
    }

    public GetCarrierSignRequest(int carrier) {
        this.carrier = carrier;
    }

    public GetCarrierSignRequest(int carrier, String originStr) {
        this.carrier = carrier;
        this.originStr = originStr;
    }

    public void writeTo(JceOutputStream _os) {
        _os.write(this.carrier, 0);
        // A null originStr is skipped rather than written. A missing tag 1 reads back as null, not
        // as the empty string the field starts with.
        if (this.originStr != null)
            _os.write(this.originStr, 1);
    }

    public void readFrom(JceInputStream _is) {
        this.carrier = _is.read(this.carrier, 0, false);
        this.originStr = _is.readString(1, false);
    }

    public String toString() {
        return "GetCarrierSignRequest { carrier= " + this.carrier + "," + "originStr= " + this.originStr + " }";
    }

}
