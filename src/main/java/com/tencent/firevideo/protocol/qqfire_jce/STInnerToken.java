/*
 * Holds a numeric user value, a session key string and an expiry value as JCE tags 1 to 3. The
 * first two are required on read and the expiry is optional; tag 0 is not used.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class STInnerToken extends JceStruct {
    public long ddwVuser = 0;
    public long dwExpireTime = 0;
    public String vsessionKey = "";

    public STInnerToken() {
    }

    public STInnerToken(long ddwVuser) {
        this.ddwVuser = ddwVuser;
    }

    public STInnerToken(long ddwVuser, String vsessionKey) {
        this.ddwVuser = ddwVuser;
        this.vsessionKey = vsessionKey;
    }

    public STInnerToken(long ddwVuser, String vsessionKey, long dwExpireTime) {
        this.ddwVuser = ddwVuser;
        this.vsessionKey = vsessionKey;
        this.dwExpireTime = dwExpireTime;
    }

    public void writeTo(JceOutputStream _os) {
        // All three fields are written with no null check, unlike the optional strings in the
        // neighbouring structs. The constructors leave vsessionKey as an empty string unless one
        // is passed.
        _os.write(this.ddwVuser, 1);
        _os.write(this.vsessionKey, 2);
        _os.write(this.dwExpireTime, 3);
    }

    public void readFrom(JceInputStream _is) {
        this.ddwVuser = _is.read(this.ddwVuser, 1, true);
        this.vsessionKey = _is.readString(2, true);
        // When tag 3 is absent, dwExpireTime keeps its current value, which is 0 for a freshly
        // constructed object.
        this.dwExpireTime = _is.read(this.dwExpireTime, 3, false);
    }

    public String toString() {
        return "STInnerToken { ddwVuser= " + this.ddwVuser + ",vsessionKey= " + this.vsessionKey + ",dwExpireTime= " + this.dwExpireTime + " }";
    }
}
