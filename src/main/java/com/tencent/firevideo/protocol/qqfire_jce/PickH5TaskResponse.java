/*
 * Response payload with an error code, an error message and an optional action struct, encoded as
 * JCE tags 0 to 2.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class PickH5TaskResponse extends JceStruct {
    public int errCode = 0;
    public String errMsg = "";
    /**
     * Shared template giving the decoder the struct type at tag 2.
     */
    static Action cache_pickH5TaskAction = new Action();
    public Action pickH5TaskAction = null;

    public PickH5TaskResponse() {
    }

    public PickH5TaskResponse(int errCode) {
        this.errCode = errCode;
    }

    public PickH5TaskResponse(int errCode, String errMsg) {
        this.errCode = errCode;
        this.errMsg = errMsg;
    }

    public PickH5TaskResponse(int errCode, String errMsg, Action pickH5TaskAction) {
        this.errCode = errCode;
        this.errMsg = errMsg;
        this.pickH5TaskAction = pickH5TaskAction;
    }

    /**
     * errCode and errMsg are always written; the action is omitted when null.
     */
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.errCode, 0);
        jceOutputStream.write(this.errMsg, 1);
        if (this.pickH5TaskAction != null) {
            jceOutputStream.write(this.pickH5TaskAction, 2);
        }
    }

    /**
     * errCode and errMsg are required, so decoding fails without tags 0 and 1; the action is
     * optional.
     */
    public void readFrom(JceInputStream jceInputStream) {
        this.errCode = jceInputStream.read(this.errCode, 0, true);
        this.errMsg = jceInputStream.readString(1, true);
        this.pickH5TaskAction = (Action) jceInputStream.read(cache_pickH5TaskAction, 2, false);
    }

    public String toString() {
        return "PickH5TaskResponse { errCode= " + this.errCode + ",errMsg= " + this.errMsg + ",pickH5TaskAction= " + this.pickH5TaskAction + " }";
    }
}
