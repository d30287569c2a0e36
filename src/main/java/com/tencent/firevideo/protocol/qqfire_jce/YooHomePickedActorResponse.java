/*
 * Holds the reply listing picked actors: a required error code at tag 0 and an optional ActorInfo
 * list at tag 1. A static one-element list is the template readFrom uses to decode that list.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class YooHomePickedActorResponse extends JceStruct {
    /**
     * One default ActorInfo is added in the static block because the reader builds each list item
     * from the first element.
     */
    static ArrayList<ActorInfo> cache_actorInfos;
    public ArrayList<ActorInfo> actorInfos = null;
    public int errCode = 0;

    public YooHomePickedActorResponse() {
    }

    public YooHomePickedActorResponse(int errCode) {
        this.errCode = errCode;
    }

    public YooHomePickedActorResponse(int errCode, ArrayList<ActorInfo> actorInfos) {
        this.errCode = errCode;
        this.actorInfos = actorInfos;
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.errCode, 0);
        // A null actorInfos omits tag 1. For example, new YooHomePickedActorResponse(5) writes
        // only tag 0 with the value 5.
        if (this.actorInfos != null) {
            jceOutputStream.write(this.actorInfos, 1);
        }
    }

    public void readFrom(JceInputStream jceInputStream) {
        this.errCode = jceInputStream.read(this.errCode, 0, true);
        this.actorInfos = (ArrayList) jceInputStream.read(cache_actorInfos, 1, false);
    }

    public String toString() {
        return "YooHomePickedActorResponse { errCode= " + this.errCode + ",actorInfos= " + this.actorInfos + " }";
    }

    static {
        cache_actorInfos = new ArrayList<>();
        cache_actorInfos.add(new ActorInfo());
    }
}
