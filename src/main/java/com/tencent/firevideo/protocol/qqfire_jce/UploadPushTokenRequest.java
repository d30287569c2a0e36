/*
 * Carries a push token plus five client-detail strings as a JCE struct, with token at tag 0 and
 * the rest at tags 1 to 5 in declaration order. writeTo and readFrom walk the same tags in the
 * same order. token is the only required tag; the others are written only when non-null and read
 * as optional. Each constructor fills a leading prefix of the fields and leaves the rest at their
 * empty-string defaults.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class UploadPushTokenRequest extends JceStruct {
    public String token = "";
    public String sysVer = "";
    public String appVer = "";
    public String imei = "";
    public String imsi = "";
    public String thirdtype = "";

    public UploadPushTokenRequest() {
    }

    public UploadPushTokenRequest(String token) {
        this.token = token;
    }

    public UploadPushTokenRequest(String token, String sysVer) {
        this.token = token;
        this.sysVer = sysVer;
    }

    public UploadPushTokenRequest(String token, String sysVer, String appVer) {
        this.token = token;
        this.sysVer = sysVer;
        this.appVer = appVer;
    }

    public UploadPushTokenRequest(String token, String sysVer, String appVer, String imei) {
        this.token = token;
        this.sysVer = sysVer;
        this.appVer = appVer;
        this.imei = imei;
    }

    public UploadPushTokenRequest(String token, String sysVer, String appVer, String imei, String imsi) {
        this.token = token;
        this.sysVer = sysVer;
        this.appVer = appVer;
        this.imei = imei;
        this.imsi = imsi;
    }

    public UploadPushTokenRequest(String token, String sysVer, String appVer, String imei, String imsi, String thirdtype) {
        this.token = token;
        this.sysVer = sysVer;
        this.appVer = appVer;
        this.imei = imei;
        this.imsi = imsi;
        this.thirdtype = thirdtype;
    }

    /**
     * token is written unconditionally, matching readFrom, which marks tag 0 as required. The
     * other five fields are dropped from the stream when null.
     */
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.token, 0);
        if (this.sysVer != null) {
            jceOutputStream.write(this.sysVer, 1);
        }
        if (this.appVer != null) {
            jceOutputStream.write(this.appVer, 2);
        }
        if (this.imei != null) {
            jceOutputStream.write(this.imei, 3);
        }
        if (this.imsi != null) {
            jceOutputStream.write(this.imsi, 4);
        }
        if (this.thirdtype != null) {
            jceOutputStream.write(this.thirdtype, 5);
        }
    }

    /**
     * The true flag on tag 0 makes decoding fail when token is missing, while each false read for
     * tags 1 to 5 tolerates an absent tag. For example, a stream holding only tags 0 and 2 still
     * decodes, filling token and appVer.
     */
    public void readFrom(JceInputStream jceInputStream) {
        this.token = jceInputStream.readString(0, true);
        this.sysVer = jceInputStream.readString(1, false);
        this.appVer = jceInputStream.readString(2, false);
        this.imei = jceInputStream.readString(3, false);
        this.imsi = jceInputStream.readString(4, false);
        this.thirdtype = jceInputStream.readString(5, false);
    }

    public String toString() {
        return "UploadPushTokenRequest { token= " + this.token + ",sysVer= " + this.sysVer + ",appVer= " + this.appVer + ",imei= " + this.imei + ",imsi= " + this.imsi + ",thirdtype= " + this.thirdtype + " }";
    }
}
