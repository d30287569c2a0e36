/*
 * A struct of three required fields, an int code, a long seq and a string msgid, under JCE tags 0,
 * 1 and 2. writeTo writes all three, and readFrom raises a decode error if any one is missing.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class ThirdPushRequest extends JceStruct {

    public int code = 0;
    public long seq = 0;
    public String msgid = "";

    public ThirdPushRequest() {

    }

    public ThirdPushRequest(int code, long seq, String msgid) {
        this.code = code;
        this.seq = seq;
        this.msgid = msgid;
    }

    public void writeTo(JceOutputStream _os) {
        _os.write(code, 0);
        _os.write(seq, 1);
        _os.write(msgid, 2);
    }

    public void readFrom(JceInputStream _is) {
        this.code = _is.read(this.code, 0, true);
        this.seq = _is.read(this.seq, 1, true);
        this.msgid = _is.readString(2, true);
    }
}
