/*
 * Describes a talent entry for JCE. An ActorInfo sits at tag 0 and a RaceRankCharmInfo at tag 1;
 * both are written without null checks and both are required on read. Two optional strings at tags
 * 2 and 3 are skipped by writeTo when null. Each constructor fills fields in tag order and leaves
 * the rest at their defaults, and readFrom must read the same tags writeTo emits.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class ONARaceRankTalent extends JceStruct {
    /**
     * These are type prototypes for the struct reads at tag 1 and tag 0.
     */
    static RaceRankCharmInfo cache_CharmInfo = new RaceRankCharmInfo();
    static ActorInfo cache_actor = new ActorInfo();
    public RaceRankCharmInfo CharmInfo = null;
    public ActorInfo actor = null;
    /**
     * Both strings default to empty rather than null, so objects from the shorter constructors
     * still write tags 2 and 3, as empty strings.
     */
    public String interveneInfo = "";
    public String userWorkCount = "";

    public ONARaceRankTalent() {
    }

    /**
     * CharmInfo stays null here, yet writeTo writes tag 1 unconditionally and readFrom requires
     * it.
     */
    public ONARaceRankTalent(ActorInfo actorInfo) {
        this.actor = actorInfo;
    }

    public ONARaceRankTalent(ActorInfo actorInfo, RaceRankCharmInfo raceRankCharmInfo) {
        this.actor = actorInfo;
        this.CharmInfo = raceRankCharmInfo;
    }

    public ONARaceRankTalent(ActorInfo actorInfo, RaceRankCharmInfo raceRankCharmInfo, String interveneInfo) {
        this.actor = actorInfo;
        this.CharmInfo = raceRankCharmInfo;
        this.interveneInfo = interveneInfo;
    }

    public ONARaceRankTalent(ActorInfo actorInfo, RaceRankCharmInfo raceRankCharmInfo, String interveneInfo, String userWorkCount) {
        this.actor = actorInfo;
        this.CharmInfo = raceRankCharmInfo;
        this.interveneInfo = interveneInfo;
        this.userWorkCount = userWorkCount;
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.actor, 0);
        jceOutputStream.write(this.CharmInfo, 1);
        // Only a null string is skipped; an empty string is still written under tag 2, and the
        // same holds for tag 3 below.
        if (this.interveneInfo != null) {
            jceOutputStream.write(this.interveneInfo, 2);
        }
        if (this.userWorkCount != null) {
            jceOutputStream.write(this.userWorkCount, 3);
        }
    }

    public void readFrom(JceInputStream jceInputStream) {
        this.actor = (ActorInfo) jceInputStream.read(cache_actor, 0, true);
        this.CharmInfo = (RaceRankCharmInfo) jceInputStream.read(cache_CharmInfo, 1, true);
        this.interveneInfo = jceInputStream.readString(2, false);
        this.userWorkCount = jceInputStream.readString(3, false);
    }

    public String toString() {
        return "ONARaceRankTalent { actor= " + this.actor + ",CharmInfo= " + this.CharmInfo + ",interveneInfo= " + this.interveneInfo + ",userWorkCount= " + this.userWorkCount + " }";
    }
}
