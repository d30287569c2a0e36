/*
 * Carries the result of posting a comment: an integer error code at tag 0 and the posted comment
 * as a nested DMComment struct at tag 1. Both tags are required when decoding.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class DMPostCommentResponse extends JceStruct {
    /**
     * Static template passed to the reader so it knows to decode tag 1 as a DMComment. readFrom
     * casts the result back to that type.
     */
    static DMComment cache_stComment = new DMComment();
    public int errCode = 0;
    public DMComment stComment = null;

    public DMPostCommentResponse() {
    }

    public DMPostCommentResponse(int errCode) {
        this.errCode = errCode;
    }

    public DMPostCommentResponse(int errCode, DMComment stComment) {
        this.errCode = errCode;
        this.stComment = stComment;
    }

    @Override // com.qq.taf.jce.JceStruct
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.errCode, 0);
        jceOutputStream.write((JceStruct) this.stComment, 1);
    }

    @Override // com.qq.taf.jce.JceStruct
    public void readFrom(JceInputStream jceInputStream) {
        this.errCode = jceInputStream.read(this.errCode, 0, true);
        this.stComment = (DMComment) jceInputStream.read((JceStruct) cache_stComment, 1, true);
    }

    @Override // com.qq.taf.jce.JceStruct
    public String toString() {
        return "DMPostCommentResponse { errCode= " + this.errCode + ",stComment= " + this.stComment + " }";
    }
}
