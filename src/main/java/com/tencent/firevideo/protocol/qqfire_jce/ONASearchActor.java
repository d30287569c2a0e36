/*
 * Describes a searched actor for JCE. An ActorInfo at tag 0 is always written and required on
 * read. A list of KVItem details at tag 1 is skipped by writeTo when null and optional on read.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class ONASearchActor extends JceStruct {
    static ActorInfo cache_actor = new ActorInfo();
    /**
     * Holds one KVItem so the reader knows the element type of the tag 1 list; every instance
     * shares it.
     */
    static ArrayList<KVItem> cache_detailInfo = new ArrayList();
    public ActorInfo actor = null;
    public ArrayList<KVItem> detailInfo = null;

    static {
        cache_detailInfo.add(new KVItem());
    }

    public ONASearchActor() {
    }

    /**
     * detailInfo stays null here, so writeTo omits tag 1 for objects built this way.
     */
    public ONASearchActor(ActorInfo actorInfo) {
        this.actor = actorInfo;
    }

    public ONASearchActor(ActorInfo actorInfo, ArrayList<KVItem> detailInfo) {
        this.actor = actorInfo;
        this.detailInfo = detailInfo;
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.actor, 0);
        // Leaving a null list out of the stream, rather than writing it, keeps tag 1 absent, which
        // readFrom accepts because it reads the tag as optional.
        if (this.detailInfo != null) {
            jceOutputStream.write(this.detailInfo, 1);
        }
    }

    public void readFrom(JceInputStream jceInputStream) {
        this.actor = (ActorInfo) jceInputStream.read(cache_actor, 0, true);
        this.detailInfo = (ArrayList) jceInputStream.read(cache_detailInfo, 1, false);
    }

    public String toString() {
        return "ONASearchActor { actor= " + this.actor + ",detailInfo= " + this.detailInfo + " }";
    }
}
