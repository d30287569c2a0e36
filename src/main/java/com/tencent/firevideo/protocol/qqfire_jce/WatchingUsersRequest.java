/*
 * Builds a paged request keyed by pid as a JCE struct. pid sits on required tag 0 and an optional
 * pageContext on tag 1, and toString renders both.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class WatchingUsersRequest extends JceStruct {
    public String pid;
    public String pageContext;

    public WatchingUsersRequest() {
        this.pid = "";
        this.pageContext = "";
    }

    public WatchingUsersRequest(String pid) {
        this.pid = "";
        this.pageContext = "";
        this.pid = pid;
    }

    public WatchingUsersRequest(String pid, String pageContext) {
        this.pid = "";
        this.pageContext = "";
        this.pid = pid;
        this.pageContext = pageContext;
    }

    public void writeTo(JceOutputStream _os) {
        _os.write(this.pid, 0);
        // A null pageContext is left out, which readFrom tolerates because tag 1 is optional. pid,
        // by contrast, is always written.
        if (this.pageContext != null) {
            _os.write(this.pageContext, 1);
        }

    }

    public void readFrom(JceInputStream _is) {
        this.pid = _is.readString(0, true);
        this.pageContext = _is.readString(1, false);
    }

    public String toString() {
        return "WatchingUsersRequest { pid= " + this.pid + ",pageContext= " + this.pageContext + " }";
    }
}
