/*
 * Carries one optional poll context string under JCE tag 0. writeTo omits it when null, and
 * readFrom accepts a stream without it.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class OperationPollRequest extends JceStruct {
    /**
     * Starts as an empty string, so a default-constructed request still writes tag 0.
     */
    public String pollContext = "";

    public void writeTo(JceOutputStream jceOutputStream) {
        if (this.pollContext != null) {
            jceOutputStream.write(this.pollContext, 0);
        }
    }

    public void readFrom(JceInputStream jceInputStream) {
        this.pollContext = jceInputStream.readString(0, false);
    }

    public String toString() {
        return "OperationPollRequest { pollContext= " + this.pollContext + " }";
    }

    public OperationPollRequest(String pollContext) {
        this.pollContext = pollContext;
    }

    public OperationPollRequest() {
    }
}
