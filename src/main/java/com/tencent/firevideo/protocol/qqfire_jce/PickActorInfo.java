/*
 * Pairs an actor info struct with a list of actor track entries, encoded as optional JCE tags 0
 * and 1; either field may be null and is then left out of the stream.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class PickActorInfo extends JceStruct {
    /**
     * Template giving the decoder the struct type at tag 0.
     */
    static ActorInfo cache_actorInfo = new ActorInfo();
    public ActorInfo actorInfo = null;
    /**
     * One-element template list; the single ActorInTrackInfo added in the static block marks the
     * element type of the tag-1 list.
     */
    static ArrayList<ActorInTrackInfo> cache_trackInfos = new ArrayList<>();

    static {
        ActorInTrackInfo actorInTrackInfo = new ActorInTrackInfo();
        cache_trackInfos.add(actorInTrackInfo);
    }

    public ArrayList<ActorInTrackInfo> trackInfos = null;

    public PickActorInfo() {
    }

    public PickActorInfo(ActorInfo actorInfo) {
        this.actorInfo = actorInfo;
    }

    public PickActorInfo(ActorInfo actorInfo, ArrayList<ActorInTrackInfo> trackInfos) {
        this.actorInfo = actorInfo;
        this.trackInfos = trackInfos;
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        if (this.actorInfo != null) {
            jceOutputStream.write(this.actorInfo, 0);
        }
        if (this.trackInfos != null) {
            jceOutputStream.write(this.trackInfos, 1);
        }
    }

    /**
     * Both tags are optional, and each field receives what the stream returns for its tag rather
     * than the template itself.
     */
    public void readFrom(JceInputStream jceInputStream) {
        this.actorInfo = (ActorInfo) jceInputStream.read(cache_actorInfo, 0, false);
        this.trackInfos = (ArrayList) jceInputStream.read(cache_trackInfos, 1, false);
    }

    public String toString() {
        return "PickActorInfo { actorInfo= " + this.actorInfo + ",trackInfos= " + this.trackInfos + " }";
    }
}
