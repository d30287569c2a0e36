/*
 * Request for decoration categories keyed by dataKey, together with an integer pituVersion,
 * encoded as JCE tags 0 and 1. dataKey is required when reading, while pituVersion is optional.
 * Both fields are always written.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class GetDecorationCategoryListRequest extends JceStruct {
    public String dataKey = "";

    public int pituVersion = 0;

    public GetDecorationCategoryListRequest() {

    }

    public GetDecorationCategoryListRequest(String dataKey) {
        this.dataKey = dataKey;
    }

    public GetDecorationCategoryListRequest(String dataKey, int pituVersion) {
        this.dataKey = dataKey;
        this.pituVersion = pituVersion;
    }

    public void writeTo(JceOutputStream _os) {
        _os.write(this.dataKey, 0);
        _os.write(this.pituVersion, 1);
    }

    public void readFrom(JceInputStream _is) {
        this.dataKey = _is.readString(0, true);
        // If tag 1 is absent, the current value is kept, so decoding into a fresh object leaves
        // pituVersion at 0.
        this.pituVersion = _is.read(this.pituVersion, 1, false);
    }

    public String toString() {
        StringBuilder ret = new StringBuilder(256);
        ret.append("GetDecorationCategoryListRequest { ");
        ret.append("dataKey= ").append(this.dataKey).append(",");
        ret.append("pituVersion= ").append(this.pituVersion);
        ret.append(" }");
        return ret.toString();
    }
}
