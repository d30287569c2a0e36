/*
 * Wraps one optional string token: writeTo writes it under tag 0 only when it is non-null, and
 * readFrom reads tag 0 without requiring it. The class keeps the inherited toString.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class ShareToken extends JceStruct {

    public String sinaAccessToken = "";

    public ShareToken() {

    }

    public ShareToken(String sinaAccessToken) {
        this.sinaAccessToken = sinaAccessToken;
    }

    public void writeTo(JceOutputStream _os) {
        if (null != this.sinaAccessToken) {
            _os.write(this.sinaAccessToken, 0);
        }
    }

    public void readFrom(JceInputStream _is) {
        this.sinaAccessToken = _is.readString(0, false);
    }

}
