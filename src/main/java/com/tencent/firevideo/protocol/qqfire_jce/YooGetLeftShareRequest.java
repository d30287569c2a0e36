/*
 * Carries a share-count query for one video id as a JCE struct. Fields are filled either by the
 * constructors or by readFrom. writeTo emits them under tags 0 to 4 in ascending order, which are
 * the same tags readFrom expects. Scene is the only field that can be left off the wire, and the
 * static prototype tells readFrom which struct type to build for it.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class YooGetLeftShareRequest extends JceStruct {
    /**
     * Shared template for tag 1. It is created once in the static block and passed to readFrom's
     * struct read as the type to decode.
     */
    static PickScence cache_scene;
    public String vid = "";
    public PickScence scene = null;
    public int sourceType = 0;
    public int versionCode = 0;
    public int requestId = 0;

    public YooGetLeftShareRequest() {
    }

    public YooGetLeftShareRequest(String vid) {
        this.vid = vid;
    }

    public YooGetLeftShareRequest(String vid, PickScence scene) {
        this.vid = vid;
        this.scene = scene;
    }

    public YooGetLeftShareRequest(String vid, PickScence scene, int sourceType) {
        this.vid = vid;
        this.scene = scene;
        this.sourceType = sourceType;
    }

    public YooGetLeftShareRequest(String vid, PickScence scene, int sourceType, int versionCode) {
        this.vid = vid;
        this.scene = scene;
        this.sourceType = sourceType;
        this.versionCode = versionCode;
    }

    public YooGetLeftShareRequest(String vid, PickScence scene, int sourceType, int versionCode, int requestId) {
        this.vid = vid;
        this.scene = scene;
        this.sourceType = sourceType;
        this.versionCode = versionCode;
        this.requestId = requestId;
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.vid, 0);
        // A null scene leaves tag 1 out entirely. For example, new YooGetLeftShareRequest(v, null,
        // 3) writes tags 0, 2, 3 and 4 with the values v, 3, 0 and 0.
        if (this.scene != null) {
            jceOutputStream.write(this.scene, 1);
        }
        jceOutputStream.write(this.sourceType, 2);
        jceOutputStream.write(this.versionCode, 3);
        jceOutputStream.write(this.requestId, 4);
    }

    public void readFrom(JceInputStream jceInputStream) {
        // Only vid is read as required. For the other tags the current field value is passed as
        // the fallback, so an absent tag leaves the field at whatever the object already held.
        this.vid = jceInputStream.readString(0, true);
        this.scene = (PickScence) jceInputStream.read(cache_scene, 1, false);
        this.sourceType = jceInputStream.read(this.sourceType, 2, false);
        this.versionCode = jceInputStream.read(this.versionCode, 3, false);
        this.requestId = jceInputStream.read(this.requestId, 4, false);
    }

    public String toString() {
        return "YooGetLeftShareRequest { vid= " + this.vid + ",scene= " + this.scene + ",sourceType= " + this.sourceType + ",versionCode= " + this.versionCode + ",requestId= " + this.requestId + " }";
    }

    static {
        cache_scene = new PickScence();
    }
}
