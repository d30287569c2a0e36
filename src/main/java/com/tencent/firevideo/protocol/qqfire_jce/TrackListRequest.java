/*
 * Request struct with one optional string, dataKey, under tag 0: writeTo skips it when null and
 * readFrom accepts a message without it. The field starts as an empty string, so a default
 * instance still sends tag 0.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class TrackListRequest extends JceStruct {

    public String dataKey = "";

    public TrackListRequest() {

    }

    public TrackListRequest(String dataKey) {
        this.dataKey = dataKey;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        if (null != this.dataKey) {
            jceOutputStream.write(this.dataKey, 0);
        }
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        this.dataKey = jceInputStream.readString(0, false);
    }

    @Override
    public String toString() {
        return "TrackListRequest { dataKey= " + this.dataKey + " }";
    }
}
