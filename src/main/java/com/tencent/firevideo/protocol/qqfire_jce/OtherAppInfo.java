/*
 * Describes another app by name, url and bundle strings under JCE tags 0 to 2, all optional:
 * writeTo skips null strings and readFrom accepts missing tags.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class OtherAppInfo extends JceStruct {
    public String name = "";
    public String url = "";
    /**
     * Stays an empty string under the one- and two-argument constructors, so writeTo still emits
     * tag 2 for such objects.
     */
    public String bundle = "";

    public OtherAppInfo(String name, String url) {
        this.name = name;
        this.url = url;
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        if (this.name != null) {
            jceOutputStream.write(this.name, 0);
        }
        if (this.url != null) {
            jceOutputStream.write(this.url, 1);
        }
        if (this.bundle != null) {
            jceOutputStream.write(this.bundle, 2);
        }
    }

    public void readFrom(JceInputStream jceInputStream) {
        // readString takes no fallback here, so after readFrom each field reflects the stream, not
        // the values set by the constructor.
        this.name = jceInputStream.readString(0, false);
        this.url = jceInputStream.readString(1, false);
        this.bundle = jceInputStream.readString(2, false);
    }

    public String toString() {
        StringBuilder append = new StringBuilder().append("OtherAppInfo { name= ").append(this.name).append(",url= ").append(this.url).append(",bundle= ");
        return append.append(this.bundle).append(" }").toString();
    }

    public OtherAppInfo(String name) {
        this.name = name;
    }

    public OtherAppInfo(String name, String url, String bundle) {
        this.name = name;
        this.url = url;
        this.bundle = bundle;
    }

    public OtherAppInfo() {
    }
}
