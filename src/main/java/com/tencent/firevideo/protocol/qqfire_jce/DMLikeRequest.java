/*
 * Carries a like request for one comment: a content key and a 64-bit comment id. writeTo emits
 * them at JCE tags 0 and 1, and readFrom reads the same tags back, both as required.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class DMLikeRequest extends JceStruct {
    public String DMContentKey = "";
    public long ddwCommentId = 0L;

    public DMLikeRequest() {
    }

    public DMLikeRequest(String DMContentKey) {
        this.DMContentKey = DMContentKey;
    }

    public DMLikeRequest(String DMContentKey, long ddwCommentId) {
        this.DMContentKey = DMContentKey;
        this.ddwCommentId = ddwCommentId;
    }

    @Override // com.qq.taf.jce.JceStruct
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.DMContentKey, 0);
        jceOutputStream.write(this.ddwCommentId, 1);
    }

    @Override // com.qq.taf.jce.JceStruct
    public void readFrom(JceInputStream jceInputStream) {
        this.DMContentKey = jceInputStream.readString(0, true);
        // The current value is passed as the fallback. Because the tag is required, decoding fails
        // rather than using that fallback when tag 1 is missing.
        this.ddwCommentId = jceInputStream.read(this.ddwCommentId, 1, true);
    }

    @Override // com.qq.taf.jce.JceStruct
    public String toString() {
        return "DMLikeRequest { DMContentKey= " + this.DMContentKey + ",ddwCommentId= " + this.ddwCommentId + " }";
    }
}
