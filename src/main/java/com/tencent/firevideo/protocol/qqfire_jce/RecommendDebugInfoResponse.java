/*
 * Carries an error code, a message and a string-to-string debug map under JCE tags 0, 1 and 2.
 * writeTo always writes the code and skips the message or map when null. readFrom treats all three
 * tags as optional. It uses the static cache_debugInfo map only to tell the decoder the key and
 * value types.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class RecommendDebugInfoResponse extends JceStruct {
    public int errCode = 0;
    public Map<String, String> debugInfo = null;
    public String errMsg = "";

    public RecommendDebugInfoResponse() {
    }

    public RecommendDebugInfoResponse(int errCode) {
        this.errCode = errCode;
    }

    public RecommendDebugInfoResponse(int errCode, String errMsg) {
        this.errCode = errCode;
        this.errMsg = errMsg;
    }

    public RecommendDebugInfoResponse(int errCode, String errMsg, Map<String, String> debugInfo) {
        this.errCode = errCode;
        this.errMsg = errMsg;
        this.debugInfo = debugInfo;
    }

    @Override // com.qq.taf.jce.JceStruct
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.errCode, 0);
        String errMsg = this.errMsg;
        if (errMsg != null) {
            jceOutputStream.write(errMsg, 1);
        }
        Map<String, String> debugInfo = this.debugInfo;
        if (debugInfo != null) {
            jceOutputStream.write(debugInfo, 2);
        }
    }

    /**
     * Its one placeholder entry, with a String key and a String value, gives the map decoder its
     * types; it is a type sample, not data for instances.
     */
    static Map<String, String> cache_debugInfo = new HashMap<>();

    static {
        cache_debugInfo.put("", "");
    }

    @Override // com.qq.taf.jce.JceStruct
    public void readFrom(JceInputStream jceInputStream) {
        // If tag 0 is absent, errCode keeps its current value, which is 0 on a fresh instance.
        this.errCode = jceInputStream.read(this.errCode, 0, false);
        this.errMsg = jceInputStream.readString(1, false);
        // The map is tag 2 even though debugInfo is declared before errMsg; tag order, not field
        // order, fixes the wire layout.
        this.debugInfo = (Map) jceInputStream.read(cache_debugInfo, 2, false);
    }

    @Override // java.lang.Object
    public String toString() {
        return "RecommendDebugInfoResponse { errCode= " + this.errCode + ",errMsg= " + this.errMsg + ",debugInfo= " + this.debugInfo + " }";
    }
}
