/*
 * Pairs an ActorInfo at tag 0 with a RaceRankCharmInfo at tag 1 for JCE. writeTo writes both
 * without null checks, and readFrom reads both as required, so a stream lacking either tag fails
 * to decode.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class ONARaceRankUserRank extends JceStruct {
    /**
     * Prototype instances the reader uses to pick the struct type for tags 1 and 0.
     */
    static RaceRankCharmInfo cache_charmInfo = new RaceRankCharmInfo();
    static ActorInfo cache_actor = new ActorInfo();
    public RaceRankCharmInfo charmInfo = null;
    public ActorInfo actor = null;

    public ONARaceRankUserRank() {
    }

    /**
     * This leaves charmInfo null, although tag 1 is written unconditionally and required on read.
     */
    public ONARaceRankUserRank(ActorInfo actorInfo) {
        this.actor = actorInfo;
    }

    public ONARaceRankUserRank(ActorInfo actorInfo, RaceRankCharmInfo raceRankCharmInfo) {
        this.actor = actorInfo;
        this.charmInfo = raceRankCharmInfo;
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.actor, 0);
        jceOutputStream.write(this.charmInfo, 1);
    }

    public void readFrom(JceInputStream jceInputStream) {
        this.actor = (ActorInfo) jceInputStream.read(cache_actor, 0, true);
        this.charmInfo = (RaceRankCharmInfo) jceInputStream.read(cache_charmInfo, 1, true);
    }

    public String toString() {
        return "ONARaceRankUserRank { actor= " + this.actor + ",charmInfo= " + this.charmInfo + " }";
    }
}
