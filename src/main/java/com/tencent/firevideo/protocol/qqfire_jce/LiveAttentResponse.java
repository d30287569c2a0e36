/*
 * Response carrying an error code, an error message and a status, all required at JCE tags 0, 1
 * and 2. Unlike LikeCommentResponse, the message has no null guard on write, which matches its
 * required read.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class LiveAttentResponse extends JceStruct {
    public int errCode = 0;
    /**
     * 错误信息
     */
    public String errMsg = "";
    public int status = 0;

    public LiveAttentResponse() {
    }

    public LiveAttentResponse(int errCode) {
        this.errCode = errCode;
    }


    public LiveAttentResponse(int errCode, String errMsg) {
        this.errCode = errCode;
        this.errMsg = errMsg;
    }


    public LiveAttentResponse(int errCode, String errMsg, int status) {
        this.errCode = errCode;
        this.errMsg = errMsg;
        this.status = status;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(errCode, 0);
        // Written unconditionally to pair with the required read of tag 1.
        jceOutputStream.write(errMsg, 1);
        jceOutputStream.write(status, 2);
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        errCode = jceInputStream.read(errCode, 0, true);
        errMsg = jceInputStream.readString(1, true);
        // Required, so when tag 2 is absent the read fails instead of leaving status at 0.
        status = jceInputStream.read(status, 2, true);
    }

    @Override
    public String toString() {
        return "LiveAttentResponse { errCode= " + errCode + ",errMsg= " + errMsg + ",status= " + status + " }";
    }

}
