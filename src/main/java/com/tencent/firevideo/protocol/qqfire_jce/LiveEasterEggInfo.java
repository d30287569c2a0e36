/*
 * Carries one easter-egg entry: a text, a pagUrl and an optional UiConfigInfo, encoded to and from
 * the JCE stream under tags 0, 1 and 2. writeTo and readFrom must give each field the same tag.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class LiveEasterEggInfo extends JceStruct {
    /**
     * Shared by every instance, this object is only the type template that readFrom passes for tag
     * 2.
     */
    static UiConfigInfo cache_uiConfigInfo = new UiConfigInfo();
    public String text = "";
    public String pagUrl = "";
    public UiConfigInfo uiConfigInfo = null;

    public LiveEasterEggInfo() {
    }

    public LiveEasterEggInfo(String text) {
        this.text = text;
    }

    public LiveEasterEggInfo(String text, String pagUrl) {
        this.text = text;
        this.pagUrl = pagUrl;
    }

    public LiveEasterEggInfo(String text, String pagUrl, UiConfigInfo uiConfigInfo) {
        this.text = text;
        this.pagUrl = pagUrl;
        this.uiConfigInfo = uiConfigInfo;
    }

    @Override // com.qq.taf.jce.JceStruct
    public void writeTo(JceOutputStream stream) {
        // Each field is written only when non-null, so a null field leaves its tag out of the
        // encoded form.
        if (this.text != null) {
            stream.write(this.text, 0);
        }
        if (this.pagUrl != null) {
            stream.write(this.pagUrl, 1);
        }
        if (this.uiConfigInfo != null) {
            stream.write(this.uiConfigInfo, 2);
        }
    }

    @Override // com.qq.taf.jce.JceStruct
    public void readFrom(JceInputStream stream) {
        // All three tags are read with the required flag false, so a missing tag does not fail
        // decoding.
        this.text = stream.readString(0, false);
        this.pagUrl = stream.readString(1, false);
        this.uiConfigInfo = (UiConfigInfo) stream.read(cache_uiConfigInfo, 2, false);
    }

    @Override // com.qq.taf.jce.JceStruct
    public String toString() {
        return "LiveEasterEggInfo { text= " + this.text + ",pagUrl= " + this.pagUrl + ",uiConfigInfo= " + this.uiConfigInfo + " }";
    }
}
