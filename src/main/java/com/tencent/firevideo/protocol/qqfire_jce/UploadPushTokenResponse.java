/*
 * Result of a push-token upload as a JCE struct: a required errCode at tag 0 and an optional
 * errMsg at tag 1, with writeTo and readFrom using matching tags.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class UploadPushTokenResponse extends JceStruct {
    public int errCode = 0;
    public String errMsg = "";

    public UploadPushTokenResponse() {
    }

    public UploadPushTokenResponse(int errCode) {
        this.errCode = errCode;
    }

    public UploadPushTokenResponse(int errCode, String errMsg) {
        this.errCode = errCode;
        this.errMsg = errMsg;
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.errCode, 0);
        if (this.errMsg != null) {
            jceOutputStream.write(this.errMsg, 1);
        }
    }

    public void readFrom(JceInputStream jceInputStream) {
        // Passing the current errCode as the first argument supplies both the fallback value and
        // the type to read. The true flag makes a missing tag 0 a decoding failure.
        this.errCode = jceInputStream.read(this.errCode, 0, true);
        this.errMsg = jceInputStream.readString(1, false);
    }

    public String toString() {
        return "UploadPushTokenResponse { errCode= " + this.errCode + ",errMsg= " + this.errMsg + " }";
    }
}
