/*
 * Holds an image URL, an optional thumbnail URL and a one-byte image type, encoded as JCE tags 0
 * to 2.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class PicData extends JceStruct {
    public String imgUrl = "";
    public String thumbUrl = "";
    public byte imgType = 0;

    public PicData() {
    }

    public PicData(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public PicData(String imgUrl, String thumbUrl) {
        this.imgUrl = imgUrl;
        this.thumbUrl = thumbUrl;
    }

    public PicData(String imgUrl, String thumbUrl, byte imgType) {
        this.imgUrl = imgUrl;
        this.thumbUrl = thumbUrl;
        this.imgType = imgType;
    }

    /**
     * thumbUrl is left out when null; imgUrl and imgType are always written.
     */
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.imgUrl, 0);
        if (this.thumbUrl != null) {
            jceOutputStream.write(this.thumbUrl, 1);
        }
        jceOutputStream.write(this.imgType, 2);
    }

    /**
     * imgUrl at tag 0 is required, so a stream without it fails to decode; the other two tags are
     * optional, and imgType falls back to its current value when absent.
     */
    public void readFrom(JceInputStream jceInputStream) {
        this.imgUrl = jceInputStream.readString(0, true);
        this.thumbUrl = jceInputStream.readString(1, false);
        this.imgType = jceInputStream.read(this.imgType, 2, false);
    }

    public String toString() {
        return "PicData { imgUrl= " + this.imgUrl + ",thumbUrl= " + this.thumbUrl + ",imgType= " + this.imgType + " }";
    }
}
