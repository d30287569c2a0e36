/*
 * Describes a report against one comment, with five fields at tags 0 to 4: the comment id, a
 * target id, a description, a seq string and an int type. The constructors fill a prefix of these
 * in tag order. writeTo always writes the two longs and the type but skips null strings. readFrom
 * treats every tag as optional, so even a body with no tags decodes.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class DMReportRequest extends JceStruct {
    public long ddwCommentId = 0L;
    public long ddwTargetId = 0L;
    public String description = "";
    public String seq = "";
    public int type = 0;

    public DMReportRequest() {
    }

    public DMReportRequest(long ddwCommentId) {
        this.ddwCommentId = ddwCommentId;
    }

    public DMReportRequest(long ddwCommentId, long ddwTargetId) {
        this.ddwCommentId = ddwCommentId;
        this.ddwTargetId = ddwTargetId;
    }

    public DMReportRequest(long ddwCommentId, long ddwTargetId, String description) {
        this.ddwCommentId = ddwCommentId;
        this.ddwTargetId = ddwTargetId;
        this.description = description;
    }

    public DMReportRequest(long ddwCommentId, long ddwTargetId, String description, String seq) {
        this.ddwCommentId = ddwCommentId;
        this.ddwTargetId = ddwTargetId;
        this.description = description;
        this.seq = seq;
    }

    public DMReportRequest(long ddwCommentId, long ddwTargetId, String description, String seq, int type) {
        this.ddwCommentId = ddwCommentId;
        this.ddwTargetId = ddwTargetId;
        this.description = description;
        this.seq = seq;
        this.type = type;
    }

    @Override // com.qq.taf.jce.JceStruct
    public void writeTo(JceOutputStream jceOutputStream) {
        // Unlike DMLikeRequest, the comment id here is optional on read, so a missing tag 0 leaves
        // ddwCommentId at its current value instead of failing.
        jceOutputStream.write(this.ddwCommentId, 0);
        jceOutputStream.write(this.ddwTargetId, 1);
        if (this.description != null) {
            jceOutputStream.write(this.description, 2);
        }
        if (this.seq != null) {
            jceOutputStream.write(this.seq, 3);
        }
        jceOutputStream.write(this.type, 4);
    }

    @Override // com.qq.taf.jce.JceStruct
    public void readFrom(JceInputStream jceInputStream) {
        // Example: a stream with only tag 0 set to 42 and tag 4 set to 1 yields ddwCommentId 42,
        // type 1 and, on a fresh object, ddwTargetId 0.
        this.ddwCommentId = jceInputStream.read(this.ddwCommentId, 0, false);
        this.ddwTargetId = jceInputStream.read(this.ddwTargetId, 1, false);
        this.description = jceInputStream.readString(2, false);
        this.seq = jceInputStream.readString(3, false);
        this.type = jceInputStream.read(this.type, 4, false);
    }

    @Override // com.qq.taf.jce.JceStruct
    public String toString() {
        return "DMReportRequest { ddwCommentId= " + this.ddwCommentId + ",ddwTargetId= " + this.ddwTargetId + ",description= " + this.description + ",seq= " + this.seq + ",type= " + this.type + " }";
    }
}
