/*
 * Paged list request with a required data key under JCE tag 0 and an optional page context under
 * tag 1. writeTo skips the page context when it is null.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class SeriesPosterListRequest extends JceStruct {
    public String dataKey = "";
    public String pageContext = "";

    public SeriesPosterListRequest() {
    }

    public SeriesPosterListRequest(String dataKey) {
        this.dataKey = dataKey;
    }

    public SeriesPosterListRequest(String dataKey, String pageContext) {
        this.dataKey = dataKey;
        this.pageContext = pageContext;
    }

    public void writeTo(JceOutputStream _os) {
        // dataKey is written without a null check because readFrom requires tag 0.
        _os.write(this.dataKey, 0);
        if (this.pageContext != null) {
            _os.write(this.pageContext, 1);
        }
    }

    public void readFrom(JceInputStream _is) {
        this.dataKey = _is.readString(0, true);
        // Optional tag, so a request holding only a data key decodes without error.
        this.pageContext = _is.readString(1, false);
    }

    public String toString() {
        return "SeriesPosterListRequest { dataKey= " + this.dataKey + "," +
                "pageContext= " + this.pageContext + " }";
    }
}
