/*
 * Wraps a single integer error code in JCE tag 0. writeTo always writes it and readFrom reads it
 * as required.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class ReportCommentResponse extends JceStruct {
    public int errCode = 0;

    public ReportCommentResponse() {
    }

    public ReportCommentResponse(int errCode) {
        this.errCode = errCode;
    }

    public void writeTo(JceOutputStream _os) {
        _os.write(this.errCode, 0);
    }

    public void readFrom(JceInputStream _is) {
        this.errCode = _is.read(this.errCode, 0, true);
    }

    public String toString() {
        return "ReportCommentResponse { errCode= " + this.errCode + " }";
    }
}
