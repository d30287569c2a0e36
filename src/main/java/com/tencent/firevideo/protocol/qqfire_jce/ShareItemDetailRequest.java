/*
 * Carries a request for a share item's details: an int scene under tag 0 and a dataKey string
 * under tag 1. writeTo always writes both, and readFrom requires both, so decoding a stream that
 * lacks either tag fails.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class ShareItemDetailRequest extends JceStruct {

    public int scene = 0;
    public String dataKey = "";

    public ShareItemDetailRequest() {

    }

    public ShareItemDetailRequest(int scene) {
        this.scene = scene;
    }

    public ShareItemDetailRequest(int scene, String dataKey) {
        this.scene = scene;
        this.dataKey = dataKey;
    }

    public void writeTo(JceOutputStream _os) {
        _os.write(this.scene, 0);
        // dataKey is written with no null check, so it must be non-null before writeTo is called.
        _os.write(this.dataKey, 1);
    }

    public void readFrom(JceInputStream _is) {
        this.scene = _is.read(this.scene, 0, true);
        this.dataKey = _is.readString(1, true);
    }

    public String toString() {
        return "ShareItemDetailRequest { scene= " + this.scene + ",dataKey= " + this.dataKey + " }";
    }

}
