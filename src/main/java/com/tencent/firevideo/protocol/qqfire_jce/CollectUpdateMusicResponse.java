/*
 * Reports the outcome of a collect or uncollect call as an error code at tag 0 and a message at
 * tag 1. Both are written every time and required when read.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class CollectUpdateMusicResponse extends JceStruct {

    /**
     * 错误码
     */
    public int errCode = 0;

    /**
     * 错误描述
     */
    public String errMsg = "";

    public CollectUpdateMusicResponse() {
    }

    public CollectUpdateMusicResponse(int errCode) {
        this.errCode = errCode;
    }

    public CollectUpdateMusicResponse(int errCode, String errMsg) {
        this.errCode = errCode;
        this.errMsg = errMsg;
    }

    public void writeTo(JceOutputStream _os) {
        _os.write(this.errCode, 0);
        _os.write(this.errMsg, 1);
    }

    public void readFrom(JceInputStream _is) {
        // Reading goes in tag order, 0 then 1, matching writeTo. Renumbering either tag would
        // break decoding by any peer that uses the other numbering.
        this.errCode = _is.read(this.errCode, 0, true);
        this.errMsg = _is.readString(1, true);
    }

    public String toString() {
        return "CollectUpdateMusicResponse { errCode= " + this.errCode + ",errMsg= " +
                this.errMsg + " }";
    }

}
