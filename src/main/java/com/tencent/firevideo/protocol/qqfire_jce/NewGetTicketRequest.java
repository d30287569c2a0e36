/*
 * Request carrying one application id string, written as JCE tag 0 and read back as a required
 * field.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class NewGetTicketRequest extends JceStruct {
    public String wxAppID;

    public NewGetTicketRequest() {
        this.wxAppID = "";
    }

    public NewGetTicketRequest(String wxAppID) {
        this.wxAppID = wxAppID;
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.wxAppID, 0);
    }

    public void readFrom(JceInputStream jceInputStream) {
        // Tag 0 is read as required, so a stream without it fails to decode rather than keeping
        // the default empty string.
        this.wxAppID = jceInputStream.readString(0, true);
    }

    public String toString() {
        return "NewGetTicketRequest { wxAppID= " + this.wxAppID + " }";
    }
}
