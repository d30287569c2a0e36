/*
 * Request that holds one search keyword as tag 0. readFrom treats that tag as required, so
 * decoding data without it fails in the JCE decoder.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class SearchSmartInfoRequest extends JceStruct {
    public String keyword = "";

    public SearchSmartInfoRequest() {
    }

    public SearchSmartInfoRequest(String keyword) {
        this.keyword = keyword;
    }

    public void writeTo(JceOutputStream _os) {
        // Written with no null check; keyword starts as an empty string.
        _os.write(this.keyword, 0);
    }

    public void readFrom(JceInputStream _is) {
        this.keyword = _is.readString(0, true);
    }

    public String toString() {
        return "SearchSmartInfoRequest { keyword= " + this.keyword + " }";
    }
}
