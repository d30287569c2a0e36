/*
 * Wraps a single int command as optional JCE tag 0.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class FullScreenVideoChannel extends JceStruct {
    public int cmd = 0;
    
    public FullScreenVideoChannel() {
    
    }
    
    public FullScreenVideoChannel(int cmd) {
        this.cmd = cmd;
    }
    
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.cmd, 0);
    }
    
    public void readFrom(JceInputStream jceInputStream) {
        // When tag 0 is absent, cmd keeps its current value, which is 0 on a fresh object, so
        // decoding never fails on this field.
        this.cmd = jceInputStream.read(this.cmd, 0, false);
    }
    
    public String toString() {
        return "FullScreenVideoChannel { cmd= " + this.cmd + " }";
    }
}
