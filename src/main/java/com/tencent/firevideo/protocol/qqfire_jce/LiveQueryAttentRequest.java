/*
 * Request carrying a list of dataKeys at tag 0. The list is written with no null check and is
 * required on read, so it must be set before encoding.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class LiveQueryAttentRequest extends JceStruct {
    static ArrayList<String> cache_dataKeys = new ArrayList<>();
    public ArrayList<String> dataKeys = null;

    static {
        // The one string added here only gives the template its String element type for decoding
        // tag 0.
        cache_dataKeys.add("");
    }

    public LiveQueryAttentRequest() {
    }

    public LiveQueryAttentRequest(ArrayList<String> dataKeys) {
        this.dataKeys = dataKeys;
    }

    @Override // com.qq.taf.jce.JceStruct
    public void writeTo(JceOutputStream stream) {
        stream.write(this.dataKeys, 0);
    }

    @Override // com.qq.taf.jce.JceStruct
    public void readFrom(JceInputStream stream) {
        this.dataKeys = (ArrayList) stream.read(cache_dataKeys, 0, true);
    }

    @Override // com.qq.taf.jce.JceStruct
    public String toString() {
        return "LiveQueryAttentRequest { dataKeys= " + this.dataKeys + " }";
    }
}
