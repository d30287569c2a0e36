/*
 * Holds a search data key and a page context string as JCE tags 0 and 1. Both are optional: each
 * is omitted on write when null and read as optional.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class SearchOriginRequest extends JceStruct {
    public String pageContext = "";
    public String searchDatakey = "";

    public SearchOriginRequest() {
    }

    /**
     * Sets only the data key and leaves pageContext as an empty string. writeTo still sends tag 1
     * because only null is skipped.
     */
    public SearchOriginRequest(String searchDatakey) {
        this.searchDatakey = searchDatakey;
    }

    public SearchOriginRequest(String searchDatakey, String pageContext) {
        this.searchDatakey = searchDatakey;
        this.pageContext = pageContext;
    }

    public void writeTo(JceOutputStream _os) {
        if (this.searchDatakey != null) {
            _os.write(this.searchDatakey, 0);
        }
        if (this.pageContext != null) {
            _os.write(this.pageContext, 1);
        }
    }

    public void readFrom(JceInputStream _is) {
        this.searchDatakey = _is.readString(0, false);
        this.pageContext = _is.readString(1, false);
    }

    public String toString() {
        return "SearchOriginRequest { searchDatakey= " + this.searchDatakey + ",pageContext= " + this.pageContext + " }";
    }
}
