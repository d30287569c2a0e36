/*
 * Result of a video element change, holding only an error code and a message. errCode at tag 0 is
 * always written and required on read. errMsg at tag 1 is written only when non-null and read as
 * optional, so a reply may carry the code alone.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class ModifyVideoElementResponse extends JceStruct {
    public int errCode = 0;
    public String errMsg = "";

    public ModifyVideoElementResponse() {
    }

    public ModifyVideoElementResponse(int errCode) {
        this.errCode = errCode;
    }

    public ModifyVideoElementResponse(int errCode, String errMsg) {
        this.errCode = errCode;
        this.errMsg = errMsg;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(errCode, 0);
        if (null != errMsg) {
            _os.write(errMsg, 1);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        errCode = _is.read(errCode, 0, true);
        errMsg = _is.readString(1, false);
    }

    @Override
    public String toString() {
        return "ModifyVideoElementResponse { errCode= " + this.errCode + ",errMsg= " + this.errMsg + " }";
    }
}
