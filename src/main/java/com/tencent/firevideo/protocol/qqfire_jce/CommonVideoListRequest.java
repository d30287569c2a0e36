/*
 * Requests a page of videos using a type code, a data key and a page cursor, encoded as JCE tags 0
 * to 2. type and dataKey are required on both write and read. pageContext is optional and is left
 * out of the stream when null.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class CommonVideoListRequest extends JceStruct {
    public String dataKey = "";
    public String pageContext = "";
    public int type = 0;

    public CommonVideoListRequest() {
    }

    public CommonVideoListRequest(int type) {
        this.type = type;
    }

    public CommonVideoListRequest(int type, String dataKey) {
        this.type = type;
        this.dataKey = dataKey;
    }

    public CommonVideoListRequest(int type, String dataKey, String pageContext) {
        this.type = type;
        this.dataKey = dataKey;
        this.pageContext = pageContext;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.type, 0);
        // dataKey has no null guard because readFrom treats tag 1 as required. The initializer,
        // and every constructor that does not take dataKey, keep it as an empty string.
        jceOutputStream.write(this.dataKey, 1);
        if (this.pageContext != null) {
            jceOutputStream.write(this.pageContext, 2);
        }
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        // The reads run in ascending tag order, matching the order in which writeTo emits the
        // tags.
        this.type = jceInputStream.read(this.type, 0, true);
        this.dataKey = jceInputStream.readString(1, true);
        this.pageContext = jceInputStream.readString(2, false);
    }

    @Override
    public String toString() {
        return "CommonVideoListRequest { type= " + this.type + ",dataKey= " + this.dataKey + ",pageContext= " + this.pageContext + " }";
    }
}
