/*
 * Request for the caller's own pick info, sent as four tagged JCE fields: a PickScence struct at
 * tag 0, sourceType and versionCode as ints at tags 1 and 2, and pickKey at tag 3. writeTo drops
 * the struct and the key when they are null. readFrom reads every tag as optional, so a stream
 * without some of these fields still decodes.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class GetOwnPickInfoRequest extends JceStruct {
    /**
     * Template struct passed to the tag-0 read in readFrom so it knows which JceStruct type to
     * decode; one instance is shared by all requests.
     */
    static PickScence cache_pickScence = new PickScence();
    public String pickKey = "";
    public PickScence pickScence = null;
    public int sourceType = 0;
    public int versionCode = 0;

    public GetOwnPickInfoRequest() {
    }

    public GetOwnPickInfoRequest(PickScence pickScence) {
        this.pickScence = pickScence;
    }

    public GetOwnPickInfoRequest(PickScence pickScence, int sourceType) {
        this.pickScence = pickScence;
        this.sourceType = sourceType;
    }

    public GetOwnPickInfoRequest(PickScence pickScence, int sourceType, int versionCode) {
        this.pickScence = pickScence;
        this.sourceType = sourceType;
        this.versionCode = versionCode;
    }

    /**
     * Only this constructor sets pickKey; the others leave it as the empty string, which writeTo
     * still sends as tag 3.
     */
    public GetOwnPickInfoRequest(PickScence pickScence, int sourceType, int versionCode, String pickKey) {
        this.pickScence = pickScence;
        this.sourceType = sourceType;
        this.versionCode = versionCode;
        this.pickKey = pickKey;
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        if (this.pickScence != null) {
            jceOutputStream.write((JceStruct) this.pickScence, 0);
        }
        // Both ints are written unconditionally, zero included.
        jceOutputStream.write(this.sourceType, 1);
        jceOutputStream.write(this.versionCode, 2);
        if (this.pickKey != null) {
            jceOutputStream.write(this.pickKey, 3);
        }
    }

    public void readFrom(JceInputStream jceInputStream) {
        this.pickScence = (PickScence) jceInputStream.read((JceStruct) cache_pickScence, 0, false);
        this.sourceType = jceInputStream.read(this.sourceType, 1, false);
        this.versionCode = jceInputStream.read(this.versionCode, 2, false);
        this.pickKey = jceInputStream.readString(3, false);
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("GetOwnPickInfoRequest { ");
        sb.append("pickScence= ");
        sb.append(this.pickScence);
        sb.append(",");
        sb.append("sourceType= ");
        sb.append(this.sourceType);
        sb.append(",");
        sb.append("versionCode= ");
        sb.append(this.versionCode);
        sb.append(",");
        sb.append("pickKey= ");
        sb.append(this.pickKey);
        sb.append(" }");
        return sb.toString();
    }
}
