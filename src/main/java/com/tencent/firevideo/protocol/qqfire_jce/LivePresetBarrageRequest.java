/*
 * Request carrying a single dataKey at tag 0, written without a null check and read as required;
 * its shape matches LiveEasterEggRequest.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class LivePresetBarrageRequest extends JceStruct {
    public String dataKey = "";

    public LivePresetBarrageRequest() {
    }

    public LivePresetBarrageRequest(String dataKey) {
        this.dataKey = dataKey;
    }

    @Override // com.qq.taf.jce.JceStruct
    public void writeTo(JceOutputStream stream) {
        stream.write(this.dataKey, 0);
    }

    @Override // com.qq.taf.jce.JceStruct
    public void readFrom(JceInputStream stream) {
        // The required flag is true, so decoding fails when tag 0 is absent.
        this.dataKey = stream.readString(0, true);
    }

    @Override // com.qq.taf.jce.JceStruct
    public String toString() {
        return "LivePresetBarrageRequest { dataKey= " + this.dataKey + " }";
    }
}
