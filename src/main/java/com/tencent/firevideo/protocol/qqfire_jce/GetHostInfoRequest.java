/*
 * Builds a request keyed by a data key string at tag 0, with a requested count at tag 1. The key
 * is required in both directions. The count is optional on read and starts at 5.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class GetHostInfoRequest extends JceStruct {
    public String dataKey = "";
    /**
     * Defaults to 5 unless the two-argument constructor sets it. readFrom passes the current value
     * as the fallback for tag 1, so a fresh instance keeps 5 when the tag is missing.
     */
    public int requestCount = 5;

    public GetHostInfoRequest() {
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        // dataKey is written without a null check and read back as required, so it must hold a
        // non-null string before writeTo is called.
        jceOutputStream.write(this.dataKey, 0);
        jceOutputStream.write(this.requestCount, 1);
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        this.dataKey = jceInputStream.readString(0, true);
        this.requestCount = jceInputStream.read(this.requestCount, 1, false);
    }

    @Override
    public String toString() {
        return "GetHostInfoRequest { dataKey= " + this.dataKey + ",requestCount= " + this.requestCount + " }";
    }

    public GetHostInfoRequest(String dataKey) {
        this.dataKey = dataKey;
    }

    public GetHostInfoRequest(String dataKey, int requestCount) {
        this.dataKey = dataKey;
        this.requestCount = requestCount;
    }
}
