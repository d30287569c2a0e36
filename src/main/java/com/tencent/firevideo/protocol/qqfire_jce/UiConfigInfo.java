/*
 * Holds three optional display strings and converts them to and from the JCE tagged binary format.
 * writeTo emits tags 1 to 3 and readFrom reads the same tags back, so the two must keep matching
 * tag numbers. Empty strings are the defaults, and toString prints all three fields.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class UiConfigInfo extends JceStruct {
    public String bgColor = "";
    public String bgImgUrl = "";
    public String textColor = "";

    public UiConfigInfo() {
    }

    public UiConfigInfo(String bgColor) {
        this.bgColor = bgColor;
    }

    public UiConfigInfo(String bgColor, String bgImgUrl) {
        this.bgColor = bgColor;
        this.bgImgUrl = bgImgUrl;
    }

    public UiConfigInfo(String bgColor, String bgImgUrl, String textColor) {
        this.bgColor = bgColor;
        this.bgImgUrl = bgImgUrl;
        this.textColor = textColor;
    }

    /**
     * A field set to null is skipped, so its tag is absent from the stream and readFrom's optional
     * reads tolerate the gap.
     */
    public void writeTo(JceOutputStream jceOutputStream) {
        if (this.bgColor != null) {
            jceOutputStream.write(this.bgColor, 1);
        }
        if (this.bgImgUrl != null) {
            jceOutputStream.write(this.bgImgUrl, 2);
        }
        if (this.textColor != null) {
            jceOutputStream.write(this.textColor, 3);
        }
    }

    public void readFrom(JceInputStream jceInputStream) {
        this.bgColor = jceInputStream.readString(1, false);
        this.bgImgUrl = jceInputStream.readString(2, false);
        this.textColor = jceInputStream.readString(3, false);
    }

    public String toString() {
        return "UiConfigInfo { bgColor= " + this.bgColor + ",bgImgUrl= " + this.bgImgUrl + ",textColor= " + this.textColor + " }";
    }
}
