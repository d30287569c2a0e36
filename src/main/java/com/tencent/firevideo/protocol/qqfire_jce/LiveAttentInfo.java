/*
 * Follow-state snapshot keyed by a data key, holding a status and a count plus an optional name,
 * at JCE tags 0 to 3. dataKey and status are required on decode, while count and name are
 * optional. writeTo always writes the first three fields and adds name only when it is non-null.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class LiveAttentInfo extends JceStruct {
    public String dataKey = "";
    /**
     * 关注状态
     */
    public int status = 0;
    /**
     * 关注数量
     */
    public long count = 0L;
    public String name = "";

    public LiveAttentInfo() {
    }

    public LiveAttentInfo(String dataKey) {
        this.dataKey = dataKey;
    }


    public LiveAttentInfo(String dataKey, int status) {
        this.dataKey = dataKey;
        this.status = status;
    }


    public LiveAttentInfo(String dataKey, int status, long count) {
        this.dataKey = dataKey;
        this.status = status;
        this.count = count;
    }


    public LiveAttentInfo(String dataKey, int status, long count, String name) {
        this.dataKey = dataKey;
        this.status = status;
        this.count = count;
        this.name = name;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(dataKey, 0);
        jceOutputStream.write(status, 1);
        // count is always sent even though readFrom treats it as optional, so data from this
        // writer never makes the reader fall back.
        jceOutputStream.write(count, 2);
        if (name != null) {
            jceOutputStream.write(name, 3);
        }
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        dataKey = jceInputStream.readString(0, true);
        status = jceInputStream.read(status, 1, true);
        // If tag 2 is missing, count keeps its current value because that value is passed as the
        // default; for example, a fresh instance keeps 0.
        count = jceInputStream.read(count, 2, false);
        // A missing name reads as null.
        name = jceInputStream.readString(3, false);
    }

    @Override
    public String toString() {
        return "LiveAttentInfo { dataKey= " + dataKey + ",status= " + status + ",count= " + count + ",name= " + name + " }";
    }

}
