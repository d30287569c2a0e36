/*
 * Holds a paging context string, sent as optional JCE tag 0.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class RelationListRequest extends JceStruct {
    public String pageContext = "";

    public RelationListRequest() {
    }

    public RelationListRequest(String pageContext) {
        this.pageContext = pageContext;
    }

    @Override // com.qq.taf.jce.JceStruct
    public void writeTo(JceOutputStream jceOutputStream) {
        String pageContext = this.pageContext;
        // A null context is left out of the output entirely.
        if (pageContext != null) {
            jceOutputStream.write(pageContext, 0);
        }
    }

    @Override // com.qq.taf.jce.JceStruct
    public void readFrom(JceInputStream jceInputStream) {
        // An absent tag sets pageContext to null, so code that checks for the empty-string default
        // must also handle null.
        this.pageContext = jceInputStream.readString(0, false);
    }

    @Override // java.lang.Object
    public String toString() {
        return "RelationListRequest { pageContext= " + this.pageContext + " }";
    }
}
