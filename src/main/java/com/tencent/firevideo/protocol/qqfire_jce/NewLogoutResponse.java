/*
 * Logout reply with an integer error code at JCE tag 0, required on read, and an optional message
 * at tag 1.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class NewLogoutResponse extends JceStruct {
    public int errCode;
    public String strErrMsg;

    public NewLogoutResponse() {
        this.errCode = 0;
        this.strErrMsg = "";
    }

    /**
     * Defaults are set before the arguments, so NewLogoutResponse(5) has strErrMsg "" and toString
     * gives "NewLogoutResponse { errCode= 5,strErrMsg=  }".
     */
    public NewLogoutResponse(int errCode) {
        this.errCode = 0;
        this.strErrMsg = "";
        this.errCode = errCode;
    }

    public NewLogoutResponse(int errCode, String strErrMsg) {
        this.errCode = 0;
        this.strErrMsg = "";
        this.errCode = errCode;
        this.strErrMsg = strErrMsg;
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.errCode, 0);
        // A null message is left out of the stream rather than written.
        if (this.strErrMsg != null) {
            jceOutputStream.write(this.strErrMsg, 1);
        }
    }

    public void readFrom(JceInputStream jceInputStream) {
        this.errCode = jceInputStream.read(this.errCode, 0, true);
        this.strErrMsg = jceInputStream.readString(1, false);
    }

    public String toString() {
        return "NewLogoutResponse { errCode= " + this.errCode + "," + "strErrMsg= " + this.strErrMsg + " }";
    }
}
