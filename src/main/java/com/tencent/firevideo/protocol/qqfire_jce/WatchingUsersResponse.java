/*
 * Holds one page of ActorInfo entries with an error code and message as a JCE struct. writeTo
 * emits tags 0 to 4 in order and readFrom reads them back. Tags 0 to 2 are required, while
 * hasNextPage and fans are optional. The constructors take growing argument lists, and each sets
 * every field to its default before applying its own arguments. A static one-element ActorInfo
 * list tells readFrom the element type of fans.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class WatchingUsersResponse extends JceStruct {
    static ArrayList<ActorInfo> cache_fans;
    public int errCode;
    public String errMsg;
    public String pageContext;
    /**
     * Defaults to true rather than false. The read of tag 3 passes the current value as its
     * fallback, so a freshly built response decoded from a stream without tag 3 keeps true.
     */
    public boolean hasNextPage;
    public ArrayList<ActorInfo> fans;

    public WatchingUsersResponse() {
        this.errCode = 0;
        this.errMsg = "";
        this.pageContext = "";
        this.hasNextPage = true;
        this.fans = null;
    }

    /**
     * Example: new WatchingUsersResponse(5) gives errCode 5, errMsg and pageContext "",
     * hasNextPage true and fans null.
     */
    public WatchingUsersResponse(int errCode) {
        this.errCode = 0;
        this.errMsg = "";
        this.pageContext = "";
        this.hasNextPage = true;
        this.fans = null;
        this.errCode = errCode;
    }

    public WatchingUsersResponse(int errCode, String errMsg) {
        this.errCode = 0;
        this.errMsg = "";
        this.pageContext = "";
        this.hasNextPage = true;
        this.fans = null;
        this.errCode = errCode;
        this.errMsg = errMsg;
    }

    public WatchingUsersResponse(int errCode, String errMsg, String pageContext) {
        this.errCode = 0;
        this.errMsg = "";
        this.pageContext = "";
        this.hasNextPage = true;
        this.fans = null;
        this.errCode = errCode;
        this.errMsg = errMsg;
        this.pageContext = pageContext;
    }

    public WatchingUsersResponse(int errCode, String errMsg, String pageContext, boolean hasNextPage) {
        this.errCode = 0;
        this.errMsg = "";
        this.pageContext = "";
        this.hasNextPage = true;
        this.fans = null;
        this.errCode = errCode;
        this.errMsg = errMsg;
        this.pageContext = pageContext;
        this.hasNextPage = hasNextPage;
    }

    public WatchingUsersResponse(int errCode, String errMsg, String pageContext, boolean hasNextPage, ArrayList<ActorInfo> fans) {
        this.errCode = 0;
        this.errMsg = "";
        this.pageContext = "";
        this.hasNextPage = true;
        this.fans = null;
        this.errCode = errCode;
        this.errMsg = errMsg;
        this.pageContext = pageContext;
        this.hasNextPage = hasNextPage;
        this.fans = fans;
    }

    public void writeTo(JceOutputStream _os) {
        _os.write(this.errCode, 0);
        // errMsg and pageContext have no null guards, in line with readFrom requiring tags 1 and
        // 2. Only fans is conditional.
        _os.write(this.errMsg, 1);
        _os.write(this.pageContext, 2);
        _os.write(this.hasNextPage, 3);
        if (this.fans != null) {
            _os.write(this.fans, 4);
        }

    }

    public void readFrom(JceInputStream _is) {
        this.errCode = _is.read(this.errCode, 0, true);
        // Tags 0 to 2 are required, so the read stops with a failure at the first of them that is
        // missing.
        this.errMsg = _is.readString(1, true);
        this.pageContext = _is.readString(2, true);
        this.hasNextPage = _is.read(this.hasNextPage, 3, false);
        // Tag 4 is optional, and cache_fans supplies the ActorInfo element sample for decoding it.
        this.fans = (ArrayList)_is.read(cache_fans, 4, false);
    }

    public String toString() {
        // Concatenating fans goes through ArrayList.toString, so element text comes from
        // ActorInfo's own toString, and an unset list prints as null.
        return "WatchingUsersResponse { errCode= " + this.errCode + ",errMsg= " + this.errMsg + ",pageContext= " + this.pageContext + ",hasNextPage= " + this.hasNextPage + ",fans= " + this.fans + " }";
    }

    static {
        cache_fans = new ArrayList();
        ActorInfo actor = new ActorInfo();
        cache_fans.add(actor);
    }
}
