/*
 * JCE struct that carries an account type and id. The type is written as tag 0 and the id as tag
 * 1, and both are required when read.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class AccountInfo extends JceStruct {
    /**
     * A fresh instance starts with type 50 and an empty id, not zero and null.
     */
    public int type = 50;
    public String id = "";

    public AccountInfo() {
    }

    public AccountInfo(int type) {
        this.type = type;
    }

    public AccountInfo(int type, String id) {
        this.type = type;
        this.id = id;
    }

    public void writeTo(JceOutputStream _os) {
        _os.write(this.type, 0);
        // id is written without a null check, unlike the optional fields in the sibling structs,
        // which fits its required status on read.
        _os.write(this.id, 1);
    }

    public void readFrom(JceInputStream _is) {
        // Both tags are read with the required flag true, so a stream lacking either one is a
        // decode failure rather than a silent fallback to the defaults.
        this.type = _is.read(this.type, 0, true);
        this.id = _is.readString(1, true);
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("AccountInfo { type= ").append(this.type)
                .append(",id= ").append(this.id)
                .append(" }");
        return sb.toString();
    }

}
