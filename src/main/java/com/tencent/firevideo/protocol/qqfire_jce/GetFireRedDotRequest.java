/*
 * Wraps a single integer scene value as a JCE struct at tag 0. writeTo and readFrom must use the
 * same tag for the field to round-trip, and readFrom treats the tag as required.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class GetFireRedDotRequest extends JceStruct {
    public int scene = 0;

    public GetFireRedDotRequest() {
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.scene, 0);
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        this.scene = jceInputStream.read(this.scene, 0, true);
    }

    @Override
    public String toString() {
        return "GetFireRedDotRequest { scene= " + this.scene + " }";
    }

    public GetFireRedDotRequest(int scene) {
        this.scene = scene;
    }
}
