/*
 * Request payload with a pick scene struct, a pick key string and an int source type, encoded as
 * JCE tags 0 to 2.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class PickH5TaskRequest extends JceStruct {
    /**
     * Template for the struct type at tag 0; readFrom assigns the returned struct, not this
     * instance.
     */
    static PickScence cache_scene = new PickScence();
    public PickScence scene = null;
    public String pickKey = "";
    public int sourceType = 0;

    public PickH5TaskRequest() {
    }

    public PickH5TaskRequest(PickScence scene) {
        this.scene = scene;
    }

    public PickH5TaskRequest(PickScence scene, String pickKey) {
        this.scene = scene;
        this.pickKey = pickKey;
    }

    public PickH5TaskRequest(PickScence scene, String pickKey, int sourceType) {
        this.scene = scene;
        this.pickKey = pickKey;
        this.sourceType = sourceType;
    }

    /**
     * pickKey is left out when null; scene and sourceType are always written.
     */
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.scene, 0);
        if (this.pickKey != null) {
            jceOutputStream.write(this.pickKey, 1);
        }
        jceOutputStream.write(this.sourceType, 2);
    }

    /**
     * scene is required on decode, so a stream without tag 0 fails; pickKey and sourceType are
     * optional, and sourceType keeps its current value when absent.
     */
    public void readFrom(JceInputStream jceInputStream) {
        this.scene = (PickScence) jceInputStream.read(cache_scene, 0, true);
        this.pickKey = jceInputStream.readString(1, false);
        this.sourceType = jceInputStream.read(this.sourceType, 2, false);
    }

    public String toString() {
        return "PickH5TaskRequest { scene= " + this.scene + ",pickKey= " + this.pickKey + ",sourceType= " + this.sourceType + " }";
    }
}
