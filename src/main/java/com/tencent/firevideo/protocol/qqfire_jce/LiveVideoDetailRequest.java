/*
 * Request struct with a single data key, written under JCE tag 0 and required again when decoding,
 * so a stream without tag 0 fails.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class LiveVideoDetailRequest extends JceStruct {

    public String dataKey;

    public LiveVideoDetailRequest() {
        this.dataKey = "";
    }

    public LiveVideoDetailRequest(String dataKey) {
        this.dataKey = "";
        this.dataKey = dataKey;
    }

    @Override // com.qq.taf.jce.JceStruct
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.dataKey, 0);
    }

    @Override // com.qq.taf.jce.JceStruct
    public void readFrom(JceInputStream jceInputStream) {
        // The read is required, so it fails if tag 0 is missing and decoding never leaves dataKey
        // null.
        this.dataKey = jceInputStream.readString(0, true);
    }
}
