/*
 * Location record with a description, longitude, latitude and an optional address, serialized at
 * JCE tags 0 to 3. The first three are required when reading and the address is optional. clone
 * builds a new LBSInfo that carries the same field values.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class LBSInfo extends JceStruct {
    public String desc = "";
    /**
     * The coordinates are doubles; the long literal 0L simply widens to 0.0.
     */
    public double lon = 0L;
    public double lat = 0L;
    public String address = "";

    public LBSInfo() {
    }

    public LBSInfo(String desc) {
        this.desc = desc;
    }


    public LBSInfo(String desc, double lon) {
        this.desc = desc;
        this.lon = lon;
    }


    public LBSInfo(String desc, double lon, double lat) {
        this.desc = desc;
        this.lon = lon;
        this.lat = lat;
    }


    public LBSInfo(String desc, double lon, double lat, String address) {
        this.desc = desc;
        this.lon = lon;
        this.lat = lat;
        this.address = address;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(desc, 0);
        jceOutputStream.write(lon, 1);
        jceOutputStream.write(lat, 2);
        // Only address may be omitted. desc, lon and lat are always written so that the reader's
        // required fields are present.
        if (address != null) {
            jceOutputStream.write(address, 3);
        }
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        desc = jceInputStream.readString(0, true);
        lon = jceInputStream.read(lon, 1, true);
        lat = jceInputStream.read(lat, 2, true);
        address = jceInputStream.readString(3, false);
    }

    @Override
    public String toString() {
        return "LBSInfo { desc= " + desc + ",lon= " + lon + ",lat= " + lat + ",address= " + address + " }";
    }

    @Override
    public LBSInfo clone() {
        LBSInfo o = new LBSInfo();
        o.desc = this.desc;
        o.lon = this.lon;
        o.lat = this.lat;
        o.address = this.address;
        return o;
    }
}
