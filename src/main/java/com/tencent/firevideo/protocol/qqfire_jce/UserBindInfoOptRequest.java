/*
 * Request pairing an int bindType at required tag 0 with an optional nested UserBindInfo at tag 1.
 * writeTo always writes bindType and writes bindInfo only when it is non-null.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class UserBindInfoOptRequest extends JceStruct {
    /**
     * Shared template, built once at class load, that tells readFrom to decode tag 1 as a
     * UserBindInfo. Loading UserBindInfo also sets up that class's own templates.
     */
    static UserBindInfo cache_bindInfo = new UserBindInfo();
    public UserBindInfo bindInfo = null;
    public int bindType = 0;

    public UserBindInfoOptRequest() {
    }

    public UserBindInfoOptRequest(int bindType) {
        this.bindType = bindType;
    }

    public UserBindInfoOptRequest(int bindType, UserBindInfo bindInfo) {
        this.bindType = bindType;
        this.bindInfo = bindInfo;
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.bindType, 0);
        if (this.bindInfo != null) {
            jceOutputStream.write(this.bindInfo, 1);
        }
    }

    public void readFrom(JceInputStream jceInputStream) {
        this.bindType = jceInputStream.read(this.bindType, 0, true);
        this.bindInfo = (UserBindInfo) jceInputStream.read(cache_bindInfo, 1, false);
    }

    public String toString() {
        return "UserBindInfoOptRequest { bindType= " + this.bindType + ",bindInfo= " + this.bindInfo + " }";
    }
}
