/*
 * Response struct pairing an integer errCode under tag 0 with a CommonDialogInfo under tag 1. Both
 * tags are read as required, so the stream rejects a message missing either one. writeTo emits
 * both fields without null checks. cache_dialogInfo is set when the class loads and only names the
 * struct type to decode for tag 1.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class TrackJoinCheckResponse extends JceStruct {

    static CommonDialogInfo cache_dialogInfo;
    public int errCode = 0;
    public CommonDialogInfo dialogInfo = null;

    public TrackJoinCheckResponse() {

    }

    public TrackJoinCheckResponse(int errCode) {
        this.errCode = errCode;
    }

    public TrackJoinCheckResponse(int errCode, CommonDialogInfo dialogInfo) {
        this.errCode = errCode;
        this.dialogInfo = dialogInfo;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.errCode, 0);
        jceOutputStream.write(this.dialogInfo, 1);
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        this.errCode = jceInputStream.read(this.errCode, 0, true);
        this.dialogInfo = (CommonDialogInfo) jceInputStream.read(cache_dialogInfo, 1, true);
    }

    @Override
    public String toString() {
        return "TrackJoinCheckResponse { errCode= " + this.errCode + ",dialogInfo= " + this.dialogInfo + " }";
    }

    static {
        cache_dialogInfo = new CommonDialogInfo();
    }
}
