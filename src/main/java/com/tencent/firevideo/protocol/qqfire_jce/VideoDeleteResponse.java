/*
 * Reports the result of a delete: a required int errCode under tag 0 and an optional errMsg under
 * tag 1 that is written only when non-null.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class VideoDeleteResponse extends JceStruct {
    public int errCode = 0;
    public String errMsg = "";

    public VideoDeleteResponse() {
    }

    public VideoDeleteResponse(int errCode) {
        this.errCode = errCode;
    }

    public VideoDeleteResponse(int errCode, String errMsg) {
        this.errCode = errCode;
        this.errMsg = errMsg;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(this.errCode, 0);
        if (this.errMsg != null) {
            _os.write(this.errMsg, 1);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.errCode = _is.read(this.errCode, 0, true);
        // Optional string read, so a reply holding only tag 0 still decodes, leaving errMsg as
        // whatever readString yields for an absent tag.
        this.errMsg = _is.readString(1, false);
    }

    @Override
    public String toString() {
        return "VideoDeleteResponse { errCode= " + this.errCode + ",errMsg= " + this.errMsg + " }";
    }
}
