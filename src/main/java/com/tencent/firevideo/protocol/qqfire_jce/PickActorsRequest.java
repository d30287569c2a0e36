/*
 * Request payload carrying a data key and a page context string as JCE tags 0 and 1.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class PickActorsRequest extends JceStruct {
    public String dataKey = "";
    public String pageContext = "";

    public PickActorsRequest() {
    }

    public PickActorsRequest(String dataKey) {
        this.dataKey = dataKey;
    }

    public PickActorsRequest(String dataKey, String pageContext) {
        this.dataKey = dataKey;
        this.pageContext = pageContext;
    }

    /**
     * dataKey is always written; pageContext is left out when null.
     */
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.dataKey, 0);
        if (this.pageContext != null) {
            jceOutputStream.write(this.pageContext, 1);
        }
    }

    /**
     * dataKey is required on decode, so the reader fails without tag 0; pageContext is optional.
     */
    public void readFrom(JceInputStream jceInputStream) {
        this.dataKey = jceInputStream.readString(0, true);
        this.pageContext = jceInputStream.readString(1, false);
    }

    public String toString() {
        return "PickActorsRequest { dataKey= " + this.dataKey + ",pageContext= " + this.pageContext + " }";
    }
}
