/*
 * Poll request with a pollDataKey at tag 0, which is always written and required on read, and a
 * pollContext at tag 1, which is optional in both directions.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class LivePollRequest extends JceStruct {
    public String pollDataKey = "";
    public String pollContext = "";

    public LivePollRequest() {
    }

    public LivePollRequest(String pollDataKey) {
        this.pollDataKey = pollDataKey;
    }

    public LivePollRequest(String pollDataKey, String pollContext) {
        this.pollDataKey = pollDataKey;
        this.pollContext = pollContext;
    }

    @Override // com.qq.taf.jce.JceStruct
    public void writeTo(JceOutputStream stream) {
        // pollDataKey has no null check, so it must be non-null before writing.
        stream.write(this.pollDataKey, 0);
        // A null context produces no tag 1, which readFrom accepts because tag 1 is read as
        // optional.
        if (this.pollContext != null) {
            stream.write(this.pollContext, 1);
        }
    }

    @Override // com.qq.taf.jce.JceStruct
    public void readFrom(JceInputStream stream) {
        this.pollDataKey = stream.readString(0, true);
        this.pollContext = stream.readString(1, false);
    }

    @Override // com.qq.taf.jce.JceStruct
    public String toString() {
        return "LivePollRequest { pollDataKey= " + this.pollDataKey + ",pollContext= " + this.pollContext + " }";
    }
}
