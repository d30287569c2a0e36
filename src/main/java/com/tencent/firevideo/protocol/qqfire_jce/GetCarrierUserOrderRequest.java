/*
 * Request built from a carrier number and two strings, userPseudoCode and imsi, at tags 0 to 2.
 * Only carrier is required on read. Each string is written only when non-null and reads back as
 * null when its tag is absent.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class GetCarrierUserOrderRequest extends JceStruct {
    /**
     * carrier starts at 0 here, unlike -1 in the sign and IP structs, so a request built without a
     * carrier argument sends 0.
     */
    public int carrier = 0;
    public String userPseudoCode = "";
    public String imsi = "";

    public GetCarrierUserOrderRequest() {
    }

    public GetCarrierUserOrderRequest(int carrier) {
        this.carrier = carrier;
    }

    public GetCarrierUserOrderRequest(int carrier, String userPseudoCode) {
        this.carrier = carrier;
        this.userPseudoCode = userPseudoCode;
    }

    public GetCarrierUserOrderRequest(int carrier, String userPseudoCode, String imsi) {
        this.carrier = carrier;
        this.userPseudoCode = userPseudoCode;
        this.imsi = imsi;
    }

    public void writeTo(JceOutputStream _os) {
        _os.write(this.carrier, 0);
        if (this.userPseudoCode != null)
            _os.write(this.userPseudoCode, 1);
        if (this.imsi != null)
            _os.write(this.imsi, 2);
    }

    public void readFrom(JceInputStream _is) {
        // A stream lacking tag 0 fails to decode. The two string reads leave their fields null
        // when a tag is missing, replacing any earlier value.
        this.carrier = _is.read(this.carrier, 0, true);
        this.userPseudoCode = _is.readString(1, false);
        this.imsi = _is.readString(2, false);
    }

    public String toString() {
        return "GetCarrierUserOrderRequest { carrier= " + this.carrier + "," + "userPseudoCode= " + this.userPseudoCode + "," + "imsi= " + this.imsi + " }";
    }

}
