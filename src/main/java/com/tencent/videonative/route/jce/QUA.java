package com.tencent.videonative.route.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * 终端信息
 */
public final class QUA extends JceStruct {

    public String versionName = "";
    public String versionCode = "";
    public int screenWidth = 0;
    public int screenHeight = 0;
    public int platform = 0;
    public String platformVersion = "";
    public int markerId = 0;
    public int networkMode = 0;
    public int densityDpi = 0;
    public String channelId = "";
    public String imei = "";
    public String imsi = "";
    public String deviceId = "";
    public String deviceModel = "";
    public int deviceType = 0;
    public String mac = "";
    public String omgId = "";
    public ExtentData extentData = null;
    public Coordinates coordinates = null;

    public QUA() {
    }

    @Override
    public void writeTo(JceOutputStream os) {
        if (this.versionName != null) {
            os.write(this.versionName, 0);
        }
        if (this.versionCode != null) {
            os.write(this.versionCode, 1);
        }
        os.write(this.screenWidth, 2);
        os.write(this.screenHeight, 3);
        os.write(this.platform, 4);
        if (this.platformVersion != null) {
            os.write(this.platformVersion, 5);
        }
        os.write(this.markerId, 6);
        os.write(this.networkMode, 7);
        os.write(this.densityDpi, 8);
        if (this.channelId != null) {
            os.write(this.channelId, 9);
        }
        if (this.imei != null) {
            os.write(this.imei, 10);
        }
        if (this.imsi != null) {
            os.write(this.imsi, 11);
        }
        if (this.deviceId != null) {
            os.write(this.deviceId, 12);
        }
        if (this.deviceModel != null) {
            os.write(this.deviceModel, 13);
        }
        os.write(this.deviceType, 14);
        if (this.mac != null) {
            os.write(this.mac, 15);
        }
        if (this.omgId != null) {
            os.write(this.omgId, 16);
        }
        if (this.extentData != null) {
            os.write(this.extentData, 17);
        }
        if (this.coordinates != null) {
            os.write(this.coordinates, 18);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void readFrom(JceInputStream is) {
        this.versionName = is.readString(0, false);
        this.versionCode = is.readString(1, false);
        this.screenWidth = is.read(this.screenWidth, 2, false);
        this.screenHeight = is.read(this.screenHeight, 3, false);
        this.platform = is.read(this.platform, 4, false);
        this.platformVersion = is.readString(5, false);
        this.markerId = is.read(this.markerId, 6, false);
        this.networkMode = is.read(this.networkMode, 7, false);
        this.densityDpi = is.read(this.densityDpi, 8, false);
        this.channelId = is.readString(9, false);
        this.imei = is.readString(10, false);
        this.imsi = is.readString(11, false);
        this.deviceId = is.readString(12, false);
        this.deviceModel = is.readString(13, false);
        this.deviceType = is.read(this.deviceType, 14, false);
        this.mac = is.readString(15, false);
        this.omgId = is.readString(16, false);
        this.extentData = (ExtentData) is.read(cache_extentData, 17, false);
        this.coordinates = (Coordinates) is.read(cache_coordinates, 18, false);
    }

    /** 解码时的类型模板 */
    static ExtentData cache_extentData;
    static Coordinates cache_coordinates;

    static {
        cache_extentData = new ExtentData();
        cache_coordinates = new Coordinates();
    }
}
