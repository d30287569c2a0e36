/*
 * Pairs a TNTTimeRange with an int loop count and moves them over JCE. The time range goes at tag
 * 0 and the loop at tag 1, and both writeTo and readFrom use that order.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class TNTLoopRange extends JceStruct {
    /**
     * Template the stream uses to know tag 0 holds a TNTTimeRange; shared by all instances.
     */
    static TNTTimeRange cache_timeRange = new TNTTimeRange();
    public int loop;
    public TNTTimeRange timeRange;

    /**
     * Without arguments, timeRange is null and loop is 0, so writing such an object emits only tag
     * 1.
     */
    public TNTLoopRange() {
        this.timeRange = null;
        this.loop = 0;
    }

    public TNTLoopRange(TNTTimeRange timeRange) {
        this.timeRange = null;
        this.loop = 0;
        this.timeRange = timeRange;
    }

    public TNTLoopRange(TNTTimeRange timeRange, int loop) {
        this.timeRange = null;
        this.loop = 0;
        this.timeRange = timeRange;
        this.loop = loop;
    }

    @Override // com.qq.taf.jce.JceStruct
    public void writeTo(JceOutputStream jceOutputStream) {
        // A null timeRange is left out, while loop is always written.
        if (this.timeRange != null) {
            jceOutputStream.write((JceStruct) this.timeRange, 0);
        }
        jceOutputStream.write(this.loop, 1);
    }

    @Override // com.qq.taf.jce.JceStruct
    public void readFrom(JceInputStream jceInputStream) {
        // The decoded struct is cast back to TNTTimeRange; the template supplies only its type.
        this.timeRange = (TNTTimeRange) jceInputStream.read((JceStruct) cache_timeRange, 0, false);
        this.loop = jceInputStream.read(this.loop, 1, false);
    }

    @Override // com.qq.taf.jce.JceStruct
    public String toString() {
        return "TNTLoopRange { timeRange= " + this.timeRange + ",loop= " + this.loop + " }";
    }
}
