/*
 * Describes a client device by a platform-type integer and four optional strings (push token,
 * guid, device id, source info), mapped to JCE tags 1 to 5. Neither writeTo nor readFrom uses tag
 * 0, so numbering starts at 1. The constructors take arguments in tag order, each one adding the
 * next field, and any field not passed keeps its empty-string default.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class STDevInfo extends JceStruct {
    public String devid = "";
    public String guid = "";
    public String pushToken = "";
    public String strFromInfo = "";
    public int wDevPlatType = 0;

    public STDevInfo() {
    }

    public STDevInfo(int wDevPlatType) {
        this.wDevPlatType = wDevPlatType;
    }

    public STDevInfo(int wDevPlatType, String pushToken) {
        this.wDevPlatType = wDevPlatType;
        this.pushToken = pushToken;
    }

    public STDevInfo(int wDevPlatType, String pushToken, String guid) {
        this.wDevPlatType = wDevPlatType;
        this.pushToken = pushToken;
        this.guid = guid;
    }

    public STDevInfo(int wDevPlatType, String pushToken, String guid, String devid) {
        this.wDevPlatType = wDevPlatType;
        this.pushToken = pushToken;
        this.guid = guid;
        this.devid = devid;
    }

    public STDevInfo(int wDevPlatType, String pushToken, String guid, String devid, String strFromInfo) {
        this.wDevPlatType = wDevPlatType;
        this.pushToken = pushToken;
        this.guid = guid;
        this.devid = devid;
        this.strFromInfo = strFromInfo;
    }

    public void writeTo(JceOutputStream _os) {
        // Only the platform type at tag 1 is written unconditionally. Each string tag is omitted
        // when its field is null, but an empty string is still sent.
        _os.write(this.wDevPlatType, 1);
        if (this.pushToken != null) {
            _os.write(this.pushToken, 2);
        }
        if (this.guid != null) {
            _os.write(this.guid, 3);
        }
        if (this.devid != null) {
            _os.write(this.devid, 4);
        }
        if (this.strFromInfo != null) {
            _os.write(this.strFromInfo, 5);
        }
    }

    public void readFrom(JceInputStream _is) {
        // Tag 1 is required on read. Tags 2 to 5 are optional, so senders that omit them still
        // decode.
        this.wDevPlatType = _is.read(this.wDevPlatType, 1, true);
        this.pushToken = _is.readString(2, false);
        this.guid = _is.readString(3, false);
        this.devid = _is.readString(4, false);
        this.strFromInfo = _is.readString(5, false);
    }

    public String toString() {
        return "STDevInfo { wDevPlatType= " + this.wDevPlatType + ",pushToken= " + this.pushToken + ",guid= " + this.guid + ",devid= " + this.devid + ",strFromInfo= " + this.strFromInfo + " }";
    }
}
