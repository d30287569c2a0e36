/*
 * Request carrying a single page context string at tag 0, optional in both directions. A null
 * pageContext writes no field at all, and readFrom accepts that empty encoding.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class AttentListRequest extends JceStruct {
    public String pageContext = "";

    public AttentListRequest() {
    }

    public AttentListRequest(String pageContext) {
        this.pageContext = pageContext;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        if (this.pageContext != null) {
            jceOutputStream.write(this.pageContext, 0);
        }
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        // The false flag lets a payload omit tag 0.
        this.pageContext = jceInputStream.readString(0, false);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("AttentListRequest");
        sb.append(" { ");
        sb.append("pageContext= ");
        sb.append(this.pageContext);
        sb.append(" }");
        return sb.toString();
    }
}
