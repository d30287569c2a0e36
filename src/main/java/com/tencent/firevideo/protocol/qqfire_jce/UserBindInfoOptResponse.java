/*
 * Reply to a bind operation: a required int errCode at tag 0, an optional errMsg at tag 1 and an
 * optional nested UserBindInfo at tag 2. Encoding and decoding follow the same tag order, and null
 * fields are omitted when writing.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class UserBindInfoOptResponse extends JceStruct {
    /**
     * Static template used by readFrom to learn the struct type at tag 2. It is shared across all
     * instances and is never assigned to bindInfo directly.
     */
    static UserBindInfo cache_bindInfo = new UserBindInfo();
    public UserBindInfo bindInfo = null;
    public int errCode = 0;
    public String errMsg = "";

    public UserBindInfoOptResponse() {
    }

    public UserBindInfoOptResponse(int errCode) {
        this.errCode = errCode;
    }

    public UserBindInfoOptResponse(int errCode, String errMsg) {
        this.errCode = errCode;
        this.errMsg = errMsg;
    }

    public UserBindInfoOptResponse(int errCode, String errMsg, UserBindInfo bindInfo) {
        this.errCode = errCode;
        this.errMsg = errMsg;
        this.bindInfo = bindInfo;
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.errCode, 0);
        if (this.errMsg != null) {
            jceOutputStream.write(this.errMsg, 1);
        }
        if (this.bindInfo != null) {
            jceOutputStream.write(this.bindInfo, 2);
        }
    }

    public void readFrom(JceInputStream jceInputStream) {
        // errCode serves as its own fallback here, and a missing tag 0 makes decoding fail.
        this.errCode = jceInputStream.read(this.errCode, 0, true);
        this.errMsg = jceInputStream.readString(1, false);
        this.bindInfo = (UserBindInfo) jceInputStream.read(cache_bindInfo, 2, false);
    }

    public String toString() {
        return "UserBindInfoOptResponse { errCode= " + this.errCode + ",errMsg= " + this.errMsg + ",bindInfo= " + this.bindInfo + " }";
    }
}
