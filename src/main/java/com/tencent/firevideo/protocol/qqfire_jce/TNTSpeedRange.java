/*
 * Pairs a TNTTimeRange with a float speed and moves them over JCE. The time range goes at tag 0
 * and the speed at tag 1, in the same order for write and read.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class TNTSpeedRange extends JceStruct {
    /**
     * Template the stream uses to know tag 0 holds a TNTTimeRange; shared by all instances.
     */
    static TNTTimeRange cache_timeRange = new TNTTimeRange();
    public float speed;
    public TNTTimeRange timeRange;

    public TNTSpeedRange() {
        this.timeRange = null;
        // speed defaults to 1.0 rather than 0, so a default range carries speed 1.0.
        this.speed = 1.0f;
    }

    public TNTSpeedRange(TNTTimeRange timeRange) {
        this.timeRange = null;
        this.speed = 1.0f;
        this.timeRange = timeRange;
    }

    public TNTSpeedRange(TNTTimeRange timeRange, float speed) {
        this.timeRange = null;
        this.speed = 1.0f;
        this.timeRange = timeRange;
        this.speed = speed;
    }

    @Override // com.qq.taf.jce.JceStruct
    public void writeTo(JceOutputStream jceOutputStream) {
        if (this.timeRange != null) {
            jceOutputStream.write((JceStruct) this.timeRange, 0);
        }
        // speed is always written; timeRange only when not null.
        jceOutputStream.write(this.speed, 1);
    }

    @Override // com.qq.taf.jce.JceStruct
    public void readFrom(JceInputStream jceInputStream) {
        this.timeRange = (TNTTimeRange) jceInputStream.read((JceStruct) cache_timeRange, 0, false);
        // The current speed, 1.0 for a fresh object, is the fallback for an absent tag 1.
        this.speed = jceInputStream.read(this.speed, 1, false);
    }

    @Override // com.qq.taf.jce.JceStruct
    public String toString() {
        return "TNTSpeedRange { timeRange= " + this.timeRange + ",speed= " + this.speed + " }";
    }
}
