/*
 * Response payload with an error code and message, a page context string, a has-next-page flag and
 * a list of actor infos, encoded as JCE tags 0 to 4. The first three tags are required on decode,
 * while the flag and the list are optional.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class PickActorsResponse extends JceStruct {
    public int errCode = 0;
    public String errMsg = "";
    public String pageContext = "";
    /**
     * Starts true; because readFrom passes the current value as the fallback, a payload without
     * tag 3 decoded into a new object reports true.
     */
    public boolean hasNextPage = true;
    /**
     * One-element template list; the ActorInfo added in the static block marks the element type of
     * the tag-4 list.
     */
    static ArrayList<ActorInfo> cache_actors = new ArrayList<>();

    static {
        ActorInfo actorInfo = new ActorInfo();
        cache_actors.add(actorInfo);
    }

    public ArrayList<ActorInfo> actors = null;

    public PickActorsResponse() {
    }

    public PickActorsResponse(int errCode) {
        this.errCode = errCode;
    }

    public PickActorsResponse(int errCode, String errMsg) {
        this.errCode = errCode;
        this.errMsg = errMsg;
    }

    public PickActorsResponse(int errCode, String errMsg, String pageContext) {
        this.errCode = errCode;
        this.errMsg = errMsg;
        this.pageContext = pageContext;
    }

    public PickActorsResponse(int errCode, String errMsg, String pageContext, boolean hasNextPage) {
        this.errCode = errCode;
        this.errMsg = errMsg;
        this.pageContext = pageContext;
        this.hasNextPage = hasNextPage;
    }

    public PickActorsResponse(int errCode, String errMsg, String pageContext, boolean hasNextPage, ArrayList<ActorInfo> actors) {
        this.errCode = errCode;
        this.errMsg = errMsg;
        this.pageContext = pageContext;
        this.hasNextPage = hasNextPage;
        this.actors = actors;
    }

    /**
     * Only actors is skipped when null; the other four fields are written every time.
     */
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.errCode, 0);
        jceOutputStream.write(this.errMsg, 1);
        jceOutputStream.write(this.pageContext, 2);
        jceOutputStream.write(this.hasNextPage, 3);
        if (this.actors != null) {
            jceOutputStream.write(this.actors, 4);
        }
    }

    /**
     * A stream lacking tag 0, 1 or 2 fails to decode because those reads are required; the last
     * two are optional.
     */
    public void readFrom(JceInputStream jceInputStream) {
        this.errCode = jceInputStream.read(this.errCode, 0, true);
        this.errMsg = jceInputStream.readString(1, true);
        this.pageContext = jceInputStream.readString(2, true);
        this.hasNextPage = jceInputStream.read(this.hasNextPage, 3, false);
        this.actors = (ArrayList) jceInputStream.read(cache_actors, 4, false);
    }

    public String toString() {
        return "PickActorsResponse { errCode= " + this.errCode + ",errMsg= " + this.errMsg + ",pageContext= " + this.pageContext + ",hasNextPage= " + this.hasNextPage + ",actors= " + this.actors + " }";
    }
}
