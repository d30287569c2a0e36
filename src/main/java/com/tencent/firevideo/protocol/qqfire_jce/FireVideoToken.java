/*
 * Encodes an id, a first-registration boolean and an int flag as JCE tags 0 to 2. writeTo and
 * readFrom mirror each other tag for tag.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class FireVideoToken extends JceStruct {
    public String fireVideoId = "";
    public boolean isFirstRegister = false;
    public int flag = 0;
    
    public FireVideoToken() {
    
    }
    
    public FireVideoToken(String fireVideoId) {
        this.fireVideoId = fireVideoId;
    }
    
    public FireVideoToken(String fireVideoId, boolean isFirstRegister) {
        this.fireVideoId = fireVideoId;
        this.isFirstRegister = isFirstRegister;
    }
    
    public FireVideoToken(String fireVideoId, boolean isFirstRegister, int flag) {
        this.fireVideoId = fireVideoId;
        this.isFirstRegister = isFirstRegister;
        this.flag = flag;
    }
    
    public void writeTo(JceOutputStream jceOutputStream) {
        // Tag 0 is written without a null check and read as required. fireVideoId must therefore
        // be non-null before writeTo, and a stream lacking tag 0 fails to decode.
        jceOutputStream.write(this.fireVideoId, 0);
        jceOutputStream.write(this.isFirstRegister, 1);
        jceOutputStream.write(this.flag, 2);
    }
    
    public void readFrom(JceInputStream jceInputStream) {
        this.fireVideoId = jceInputStream.readString(0, true);
        // Optional tags fall back to the current field value when absent, so a fresh token ends up
        // with false and 0.
        this.isFirstRegister = jceInputStream.read(this.isFirstRegister, 1, false);
        this.flag = jceInputStream.read(this.flag, 2, false);
    }
    
    public String toString() {
        return "FireVideoToken { fireVideoId= " + this.fireVideoId + ",isFirstRegister= " + this.isFirstRegister + ",flag= " + this.flag + " }";
    }
}
