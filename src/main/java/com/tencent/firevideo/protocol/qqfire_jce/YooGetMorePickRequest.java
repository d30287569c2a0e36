/*
 * Carries a request for more picks on one video id as a JCE struct. It uses vid at tag 0, an
 * optional scene at tag 1, then three ints at tags 2 to 4. writeTo and readFrom must keep these
 * tag numbers in step, and both walk them in ascending order.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class YooGetMorePickRequest extends JceStruct {
    /**
     * Template instance for the tag 1 struct, built once in the static block so readFrom can tell
     * the stream which type to decode.
     */
    static PickScence cache_scene;
    public String vid = "";
    public PickScence scene = null;
    public int sourceType = 0;
    public int versionCode = 0;
    public int requestId = 0;

    public YooGetMorePickRequest() {
    }

    public YooGetMorePickRequest(String vid) {
        this.vid = vid;
    }

    public YooGetMorePickRequest(String vid, PickScence scene) {
        this.vid = vid;
        this.scene = scene;
    }

    public YooGetMorePickRequest(String vid, PickScence scene, int sourceType) {
        this.vid = vid;
        this.scene = scene;
        this.sourceType = sourceType;
    }

    public YooGetMorePickRequest(String vid, PickScence scene, int sourceType, int versionCode) {
        this.vid = vid;
        this.scene = scene;
        this.sourceType = sourceType;
        this.versionCode = versionCode;
    }

    public YooGetMorePickRequest(String vid, PickScence scene, int sourceType, int versionCode, int requestId) {
        this.vid = vid;
        this.scene = scene;
        this.sourceType = sourceType;
        this.versionCode = versionCode;
        this.requestId = requestId;
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.vid, 0);
        // Scene is the only field skipped when null. new YooGetMorePickRequest(v, null, 2, 7)
        // writes v at tag 0, nothing at tag 1, then 2, 7 and 0 at tags 2, 3 and 4.
        if (this.scene != null) {
            jceOutputStream.write(this.scene, 1);
        }
        jceOutputStream.write(this.sourceType, 2);
        jceOutputStream.write(this.versionCode, 3);
        jceOutputStream.write(this.requestId, 4);
    }

    public void readFrom(JceInputStream jceInputStream) {
        // vid is required. Each int read receives its field's current value as the default, so a
        // missing tag keeps 0 or whatever a constructor set.
        this.vid = jceInputStream.readString(0, true);
        this.scene = (PickScence) jceInputStream.read(cache_scene, 1, false);
        this.sourceType = jceInputStream.read(this.sourceType, 2, false);
        this.versionCode = jceInputStream.read(this.versionCode, 3, false);
        this.requestId = jceInputStream.read(this.requestId, 4, false);
    }

    public String toString() {
        return "YooGetMorePickRequest { vid= " + this.vid + ",scene= " + this.scene + ",sourceType= " + this.sourceType + ",versionCode= " + this.versionCode + ",requestId= " + this.requestId + " }";
    }

    static {
        cache_scene = new PickScence();
    }
}
