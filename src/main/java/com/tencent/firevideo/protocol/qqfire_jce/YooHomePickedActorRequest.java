/*
 * Wraps a single optional string key in a JCE struct, written and read under tag 0.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class YooHomePickedActorRequest extends JceStruct {
    public String dataKey = "";

    public YooHomePickedActorRequest() {
    }

    public YooHomePickedActorRequest(String dataKey) {
        this.dataKey = dataKey;
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        // A null key writes nothing at all. readFrom reads tag 0 as optional, so such empty input
        // still decodes.
        if (this.dataKey != null) {
            jceOutputStream.write(this.dataKey, 0);
        }
    }

    public void readFrom(JceInputStream jceInputStream) {
        this.dataKey = jceInputStream.readString(0, false);
    }

    public String toString() {
        return "YooHomePickedActorRequest { dataKey= " + this.dataKey + " }";
    }
}
