/*
 * Records a user operation: an operation type, report text, start time, duration and an optional
 * list of raw byte arrays, at JCE tags 0 to 4. Only opType and reportInfo are required on decode.
 * When their tags are absent, the timing doubles keep their current values and the byte-array list
 * becomes null. The static list gives readFrom a byte-array element template.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class LastUserOp extends JceStruct {
    /**
     * Template list holding a single one-byte array, so the reader decodes tag 4 as a list of byte
     * arrays.
     */
    static ArrayList<byte[]> cache_datas = new ArrayList<byte[]>();

    static {
        byte[] data = new byte[1];
        data[0] = 0;
        cache_datas.add(data);
    }

    public int opType = 0;
    public String reportInfo = "";
    /**
     * Double fields initialized with a long literal, which widens to 0.0.
     */
    public double start_time = 0L;
    public double duration = 0L;
    public ArrayList<byte[]> datas = null;

    public LastUserOp() {
    }

    public LastUserOp(int opType) {
        this.opType = opType;
    }


    public LastUserOp(int opType, String reportInfo) {
        this.opType = opType;
        this.reportInfo = reportInfo;
    }


    public LastUserOp(int opType, String reportInfo, double start_time) {
        this.opType = opType;
        this.reportInfo = reportInfo;
        this.start_time = start_time;
    }


    public LastUserOp(int opType, String reportInfo, double start_time, double duration) {
        this.opType = opType;
        this.reportInfo = reportInfo;
        this.start_time = start_time;
        this.duration = duration;
    }


    public LastUserOp(int opType, String reportInfo, double start_time, double duration, ArrayList<byte[]> datas) {
        this.opType = opType;
        this.reportInfo = reportInfo;
        this.start_time = start_time;
        this.duration = duration;
        this.datas = datas;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(opType, 0);
        jceOutputStream.write(reportInfo, 1);
        jceOutputStream.write(start_time, 2);
        // The timing values are always written, even though readFrom treats them as optional.
        jceOutputStream.write(duration, 3);
        if (datas != null) {
            jceOutputStream.write(datas, 4);
        }
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        opType = jceInputStream.read(opType, 0, true);
        reportInfo = jceInputStream.readString(1, true);
        // Passing start_time as the default means an absent tag keeps whatever value the object
        // already had, which is 0.0 for a fresh instance.
        start_time = jceInputStream.read(start_time, 2, false);
        duration = jceInputStream.read(duration, 3, false);
        datas = (ArrayList<byte[]>) jceInputStream.read(cache_datas, 4, false);
    }

}
