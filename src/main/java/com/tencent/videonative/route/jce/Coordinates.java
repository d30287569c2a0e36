/*
 * JCE struct for a position: coordinate type, latitude, longitude and altitude on tags 0 to 3. All
 * four are always written and all are optional on read.
 */
package com.tencent.videonative.route.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class Coordinates extends JceStruct {

    public int coordType = 0;
    /**
     * 纬度
     */
    public float latitude = 0.0f;
    /**
     * 经度
     */
    public float longitude = 0.0f;
    /**
     * 海拔
     */
    public double altitude = (double) 0.00;


    public void writeTo(JceOutputStream _os) {
        _os.write(coordType, 0);
        _os.write(latitude, 1);
        _os.write(longitude, 2);
        _os.write(altitude, 3);
    }


    /**
     * Each read passes the field's current value as the fallback, so an absent tag leaves that
     * field unchanged.
     */
    public void readFrom(JceInputStream _is) {
        coordType = _is.read(coordType, 0, false);
        latitude = _is.read(latitude, 1, false);
        longitude = _is.read(longitude, 2, false);
        altitude = _is.read(altitude, 3, false);
    }
}
