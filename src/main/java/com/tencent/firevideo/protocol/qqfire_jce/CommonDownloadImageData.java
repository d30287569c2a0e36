/*
 * Holds an image address, a thumbnail address and a one-byte image type, serialized as JCE tags 0,
 * 1 and 2. The url is written without a guard and is required on decode. The thumbnail is
 * optional, and imgType falls back to its current value when its tag is absent.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class CommonDownloadImageData extends JceStruct {
    public byte imgType;
    public String thumbUrl;
    public String url;

    public CommonDownloadImageData() {
        this.url = "";
        this.thumbUrl = "";
        this.imgType = (byte) 0;
    }

    /**
     * The defaults are assigned first and then replaced by the arguments, so a null argument stays
     * null in the field.
     */
    public CommonDownloadImageData(String url, String thumbUrl, byte imgType) {
        this.url = "";
        this.thumbUrl = "";
        this.imgType = (byte) 0;
        this.url = url;
        this.thumbUrl = thumbUrl;
        this.imgType = imgType;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.url, 0);
        if (this.thumbUrl != null) {
            jceOutputStream.write(this.thumbUrl, 1);
        }
        jceOutputStream.write(this.imgType, 2);
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        this.url = jceInputStream.readString(0, true);
        this.thumbUrl = jceInputStream.readString(1, false);
        // On a fresh instance a missing tag 2 leaves imgType at 0.
        this.imgType = jceInputStream.read(this.imgType, 2, false);
    }
}
