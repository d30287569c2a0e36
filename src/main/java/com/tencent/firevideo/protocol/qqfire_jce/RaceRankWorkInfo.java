/*
 * Describes one work in a race rank: the actor, a detail title and a list of icon tags. Every
 * field is optional on both sides: writeTo skips any null field, and readFrom reads tags 0 to 2
 * with the required flag off. Static prototypes supply the ActorInfo and IconTagText types to the
 * reader.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class RaceRankWorkInfo extends JceStruct
{
    static ActorInfo cache_raceRankActor;
    static ArrayList<IconTagText> cache_extraInfo;
    public ActorInfo raceRankActor = null;

    public String workDetailTitile = "";

    public ArrayList<IconTagText> extraInfo = null;

    public RaceRankWorkInfo()
    {
    }

    public RaceRankWorkInfo(ActorInfo raceRankActor, String workDetailTitile, ArrayList<IconTagText> extraInfo)
    {
        this.raceRankActor = raceRankActor;
        this.workDetailTitile = workDetailTitile;
        this.extraInfo = extraInfo;
    }

    public void writeTo(JceOutputStream _os)
    {
        // The null checks let a partly filled instance be written. Absent tags are tolerated by
        // readFrom because all three are read as optional.
        if (this.raceRankActor != null) {
            _os.write(this.raceRankActor, 0);
        }
        if (this.workDetailTitile != null) {
            _os.write(this.workDetailTitile, 1);
        }
        if (this.extraInfo != null) {
            _os.write(this.extraInfo, 2);
        }
    }

    static
    {
        cache_raceRankActor = new ActorInfo();

        // One IconTagText element acts as the element template for tag 2.
        cache_extraInfo = new ArrayList();
        IconTagText text = new IconTagText();
        cache_extraInfo.add(text);
    }

    public void readFrom(JceInputStream _is)
    {
        this.raceRankActor = ((ActorInfo)_is.read(cache_raceRankActor, 0, false));
        this.workDetailTitile = _is.readString(1, false);
        this.extraInfo = ((ArrayList)_is.read(cache_extraInfo, 2, false));
    }
}
