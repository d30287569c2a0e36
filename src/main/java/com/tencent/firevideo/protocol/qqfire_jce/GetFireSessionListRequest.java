/*
 * Packs an optional page cursor at tag 0 and a version string at tag 1 into a JCE request. writeTo
 * leaves out whichever field is null, and readFrom reads both tags as optional, so either one may
 * be missing from the encoded form.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class GetFireSessionListRequest extends JceStruct {
    public String pageContext = "";
    public String version = "";

    public GetFireSessionListRequest() {
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        // The null checks matter because the two-argument constructor can store null in either
        // field.
        if (this.pageContext != null) {
            jceOutputStream.write(this.pageContext, 0);
        }
        if (this.version != null) {
            jceOutputStream.write(this.version, 1);
        }
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        // Both fields are reassigned from readString, so after a read the empty-string
        // initializers are replaced by whatever the stream returns for each tag.
        this.pageContext = jceInputStream.readString(0, false);
        this.version = jceInputStream.readString(1, false);
    }

    @Override
    public String toString() {
        return "GetFireSessionListRequest { pageContext= " + this.pageContext + ",version= " + this.version + " }";
    }

    public GetFireSessionListRequest(String pageContext) {
        this.pageContext = pageContext;
    }

    public GetFireSessionListRequest(String pageContext, String version) {
        this.pageContext = pageContext;
        this.version = version;
    }
}
