/*
 * Response with an error code at required tag 0 and an optional error message at tag 1, which is
 * left out on write when it is null.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class LikeCommentResponse extends JceStruct {
    /**
     * business 返回错误码
     */
    public int errCode = 0;
    public String errMsg = "";

    public LikeCommentResponse() {
    }

    public LikeCommentResponse(int errCode) {
        this.errCode = errCode;
    }


    public LikeCommentResponse(int errCode, String errMsg) {
        this.errCode = errCode;
        this.errMsg = errMsg;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(errCode, 0);
        // Guarding the optional message keeps a null errMsg off the wire; readFrom then restores
        // it as null.
        if (errMsg != null) {
            jceOutputStream.write(errMsg, 1);
        }
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        // Required, so a stream without tag 0 is rejected instead of keeping the passed-in
        // default.
        errCode = jceInputStream.read(errCode, 0, true);
        errMsg = jceInputStream.readString(1, false);
    }

    @Override
    public String toString() {
        return "LikeCommentResponse { errCode= " + errCode + ",errMsg= " + errMsg + " }";
    }
}
