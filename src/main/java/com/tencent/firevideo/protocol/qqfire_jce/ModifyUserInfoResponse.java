/*
 * Reply to a user-info change: an error code, the resulting UserInfo and a message, at tags 0, 1
 * and 2. Only errCode is required when decoding. A null userInfo or errMsg is skipped on write,
 * which the optional reads of tags 1 and 2 accept.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class ModifyUserInfoResponse extends JceStruct {
    /**
     * Prototype shared by every instance, passed to readFrom so the decoder knows tag 1 holds a
     * UserInfo.
     */
    static UserInfo cache_userInfo = new UserInfo();
    public int errCode = 0;
    public UserInfo userInfo = null;
    public String errMsg = "";

    public ModifyUserInfoResponse() {
    }

    public ModifyUserInfoResponse(int errCode) {
        this.errCode = errCode;
    }

    public ModifyUserInfoResponse(int errCode, UserInfo userInfo) {
        this.errCode = errCode;
        this.userInfo = userInfo;
    }

    public ModifyUserInfoResponse(int errCode, UserInfo userInfo, String errMsg) {
        this.errCode = errCode;
        this.userInfo = userInfo;
        this.errMsg = errMsg;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(errCode, 0);
        // Skipping the field keeps a null out of the stream, and tag 1 is optional on read.
        if (null != userInfo) {
            _os.write(userInfo, 1);
        }
        if (null != errMsg) {
            _os.write(errMsg, 2);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // The current errCode is passed in as the value to decode into, and the read is required,
        // so a reply without tag 0 is rejected.
        errCode = _is.read(errCode, 0, true);
        userInfo = (UserInfo) _is.read(cache_userInfo, 1, false);
        errMsg = _is.readString(2, false);
    }

    @Override
    public String toString() {
        return "ModifyUserInfoResponse { errCode= " + this.errCode + ",userInfo= " + this.userInfo + ",errMsg= " + this.errMsg + " }";
    }
}
