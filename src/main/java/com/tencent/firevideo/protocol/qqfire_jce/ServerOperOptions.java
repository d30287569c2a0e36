/*
 * Holds a start value and an end value as two longs under JCE tags 0 and 1. Both are always
 * written and both are optional on read, so a missing tag leaves the field at its current value,
 * which is 0 on a fresh instance. The class defines no toString.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class ServerOperOptions extends JceStruct {
    public long effectStartTime = 0;
    public long effectEndTime = 0;

    public ServerOperOptions() {
    }

    public ServerOperOptions(long effectStartTime, long effectEndTime) {
        this.effectStartTime = effectStartTime;
        this.effectEndTime = effectEndTime;
    }

    public void writeTo(JceOutputStream _os) {
        _os.write(this.effectStartTime, 0);
        _os.write(this.effectEndTime, 1);
    }

    public void readFrom(JceInputStream _is) {
        this.effectStartTime = _is.read(this.effectStartTime, 0, false);
        this.effectEndTime = _is.read(this.effectEndTime, 1, false);
    }
}
