/*
 * Serializes two optional strings, ssid at tag 0 and bssid at tag 1, with JCE, and HwInfoContent
 * decodes lists of it.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class HotspotInfo extends JceStruct {
    public String ssid = "";

    public String bssid = "";

    public HotspotInfo() {
    }

    public HotspotInfo(String ssid) {
        this.ssid = ssid;
    }

    public HotspotInfo(String ssid, String bssid) {
        this.ssid = ssid;
        this.bssid = bssid;
    }

    @Override
    public void writeTo(JceOutputStream jceoutputstream) {
        // A null field is not emitted at all, so the reader sees the tag as absent rather than as
        // an empty string.
        if (this.ssid != null) {
            jceoutputstream.write(this.ssid, 0);
        }
        if (this.bssid != null) {
            jceoutputstream.write(this.bssid, 1);
        }
    }

    public void readFrom(JceInputStream jceinputstream) {
        this.ssid = jceinputstream.readString(0, false);
        this.bssid = jceinputstream.readString(1, false);
    }

    @Override
    public String toString() {
        return "HotspotInfo { ssid= " + ssid + ",bssid= " + bssid + " }";
    }
}
