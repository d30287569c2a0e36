/*
 * Sends a single data key string as JCE tag 0. A null key is omitted on write, and the tag is read
 * as optional.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class SearchHotWordsRequest extends JceStruct {
    public String dataKey = "";

    public SearchHotWordsRequest() {
    }

    public SearchHotWordsRequest(String dataKey) {
        this.dataKey = dataKey;
    }

    public void writeTo(JceOutputStream _os) {
        if (this.dataKey != null) {
            _os.write(this.dataKey, 0);
        }
    }

    public void readFrom(JceInputStream _is) {
        this.dataKey = _is.readString(0, false);
    }

    public String toString() {
        return "SearchHotWordsRequest { dataKey= " + this.dataKey + " }";
    }
}
