/*
 * Carries three string fields of a page request under JCE tags 0 to 2, all optional: writeTo skips
 * any null string and readFrom tolerates any missing tag. The fields start as empty strings, not
 * null, so a default-constructed request writes all three tags.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class OperationPageRequest extends JceStruct {
    public String type = "";
    public String dataKey = "";
    /**
     * The one- and two-argument constructors leave this as an empty string, so writeTo still emits
     * tag 2 for such objects.
     */
    public String pageContext = "";

    public OperationPageRequest(String type, String dataKey) {
        this.type = type;
        this.dataKey = dataKey;
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        if (this.type != null) {
            jceOutputStream.write(this.type, 0);
        }
        if (this.dataKey != null) {
            jceOutputStream.write(this.dataKey, 1);
        }
        if (this.pageContext != null) {
            jceOutputStream.write(this.pageContext, 2);
        }
    }

    public void readFrom(JceInputStream jceInputStream) {
        // Each readString call gets no fallback value, so a decoded field does not keep the value
        // it had before the read.
        this.type = jceInputStream.readString(0, false);
        this.dataKey = jceInputStream.readString(1, false);
        this.pageContext = jceInputStream.readString(2, false);
    }

    public String toString() {
        StringBuilder append = new StringBuilder().append("OperationPageRequest { type= ").append(this.type).append(",dataKey= ").append(this.dataKey).append(",pageContext= ");
        return append.append(this.pageContext).append(" }").toString();
    }

    public OperationPageRequest(String type) {
        this.type = type;
    }

    public OperationPageRequest(String type, String dataKey, String pageContext) {
        this.type = type;
        this.dataKey = dataKey;
        this.pageContext = pageContext;
    }

    public OperationPageRequest() {
    }
}
