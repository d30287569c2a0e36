/*
 * Carries a single data key in a request message for JCE serialization: writeTo emits it under tag
 * 0 when it is non-null, and readFrom reads it back from the same tag as an optional field.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class InterventionConfigRequest extends JceStruct {
    public String datakey = "";

    public InterventionConfigRequest() {
    }

    public InterventionConfigRequest(String datakey) {
        this.datakey = datakey;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        // An absent tag 0 on read can leave datakey null, so this guard skips the field instead of
        // trying to write null.
        if (datakey != null) {
            jceOutputStream.write(datakey, 0);
        }
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        datakey = jceInputStream.readString(0, false);
    }

    @Override
    public String toString() {
        return "InterventionConfigRequest { datakey= " + datakey + " }";
    }
}
