/*
 * Request carrying one pid string at tag 0, always written and read back as required.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class LiveRequest extends JceStruct {
    public String pid = "";

    public LiveRequest() {
    }

    public LiveRequest(String pid) {
        this.pid = pid;
    }

    @Override // com.qq.taf.jce.JceStruct
    public void writeTo(JceOutputStream stream) {
        // There is no null check here: pid defaults to an empty string, and a caller that passes
        // null to the constructor must replace it before writing.
        stream.write(this.pid, 0);
    }

    @Override // com.qq.taf.jce.JceStruct
    public void readFrom(JceInputStream stream) {
        this.pid = stream.readString(0, true);
    }

    @Override // com.qq.taf.jce.JceStruct
    public String toString() {
        return "LiveRequest { pid= " + this.pid + " }";
    }
}
