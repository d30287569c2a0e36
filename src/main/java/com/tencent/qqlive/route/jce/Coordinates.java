package com.tencent.qqlive.route.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * 坐标：类型、纬度、经度、精度
 */
public final class Coordinates extends JceStruct {

    public int type = 0;
    public float latitude = 0;
    public float longitude = 0;
    public float accuracy = 0;

    public Coordinates() {
    }

    public Coordinates(int type, float latitude, float longitude, float accuracy) {
        this.type = type;
        this.latitude = latitude;
        this.longitude = longitude;
        this.accuracy = accuracy;
    }

    @Override
    public void writeTo(JceOutputStream os) {
        os.write(this.type, 0);
        os.write(this.latitude, 1);
        os.write(this.longitude, 2);
        os.write(this.accuracy, 3);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void readFrom(JceInputStream is) {
        this.type = is.read(this.type, 0, false);
        this.latitude = is.read(this.latitude, 1, false);
        this.longitude = is.read(this.longitude, 2, false);
        this.accuracy = is.read(this.accuracy, 3, false);
    }
}
