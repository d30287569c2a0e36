/*
 * Carries a home-page request as a JCE struct with two optional strings: version at tag 0 and
 * pageContext at tag 1.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class YooHomeRequest extends JceStruct {
    public String pageContext = "";
    public String version = "";

    public YooHomeRequest() {
    }

    public YooHomeRequest(String version) {
        this.version = version;
    }

    /**
     * Takes version first even though pageContext is declared first, because the argument order
     * follows the tag numbers.
     */
    public YooHomeRequest(String version, String pageContext) {
        this.version = version;
        this.pageContext = pageContext;
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        // Each string is written only when non-null. new YooHomeRequest("2", null) writes tag 0
        // alone, and readFrom treats both tags as optional so that input still decodes.
        if (this.version != null) {
            jceOutputStream.write(this.version, 0);
        }
        if (this.pageContext != null) {
            jceOutputStream.write(this.pageContext, 1);
        }
    }

    public void readFrom(JceInputStream jceInputStream) {
        this.version = jceInputStream.readString(0, false);
        this.pageContext = jceInputStream.readString(1, false);
    }

    public String toString() {
        return "YooHomeRequest { version= " + this.version + ",pageContext= " + this.pageContext + " }";
    }
}
