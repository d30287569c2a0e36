/*
 * Reply with an error code at tag 0, required on read, and a sign string at tag 1, optional on
 * read.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class GetCarrierSignResponse extends JceStruct {
    public int errCode = 0;
    public String sign = "";

    public GetCarrierSignResponse() {
    }

    public GetCarrierSignResponse(int errCode) {
        this.errCode = errCode;
    }

    public GetCarrierSignResponse(int errCode, String sign) {
        this.errCode = errCode;
        this.sign = sign;
    }

    public void writeTo(JceOutputStream _os) {
        _os.write(this.errCode, 0);
        // A null sign is omitted from the stream. readString with required false yields null when
        // tag 1 is missing, so readers must handle null even though the field starts as an empty
        // string.
        if (this.sign != null)
            _os.write(this.sign, 1);
    }

    public void readFrom(JceInputStream _is) {
        this.errCode = _is.read(this.errCode, 0, true);
        this.sign = _is.readString(1, false);
    }

    public String toString() {
        return "GetCarrierSignResponse { errCode= " + this.errCode + "," + "sign= " + this.sign + " }";
    }

}
