/*
 * Wraps a single debug-info string sent as JCE tag 0, which is written only when non-null and read
 * back as optional.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class RecommendDebugInfoRequest extends JceStruct {
    public String debugInfo = "";

    public RecommendDebugInfoRequest() {
    }

    public RecommendDebugInfoRequest(String debugInfo) {
        this.debugInfo = debugInfo;
    }

    @Override // com.qq.taf.jce.JceStruct
    public void writeTo(JceOutputStream jceOutputStream) {
        String debugInfo = this.debugInfo;
        // A null string writes nothing, so the encoded struct is empty and a reader finds tag 0
        // absent.
        if (debugInfo != null) {
            jceOutputStream.write(debugInfo, 0);
        }
    }

    @Override // com.qq.taf.jce.JceStruct
    public void readFrom(JceInputStream jceInputStream) {
        // An absent tag gives null, not the empty-string default.
        this.debugInfo = jceInputStream.readString(0, false);
    }

    @Override // java.lang.Object
    public String toString() {
        return "RecommendDebugInfoRequest { debugInfo= " + this.debugInfo + " }";
    }
}
