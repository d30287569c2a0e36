/*
 * Pairs a list of actor records at tag 0 with a poster at tag 1 for JCE encoding and decoding. The
 * list is required on read and the poster is optional.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class ONASeriesIntroInfo extends JceStruct {
    static ArrayList<ActorInfo> cache_actorList;
    static Poster cache_poster;
    public ArrayList<ActorInfo> actorList = null;
    public Poster poster = null;

    public ONASeriesIntroInfo() {
    }

    public ONASeriesIntroInfo(ArrayList<ActorInfo> actorList) {
        this.actorList = actorList;
    }

    public ONASeriesIntroInfo(ArrayList<ActorInfo> actorList, Poster poster) {
        this.actorList = actorList;
        this.poster = poster;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        // actorList is written with no null check, unlike poster, which fits readFrom treating tag
        // 0 as required.
        jceOutputStream.write(this.actorList, 0);
        if (this.poster != null) {
            jceOutputStream.write(this.poster, 1);
        }
    }

    static {
        // The templates are built here rather than at declaration. The list gets one ActorInfo so
        // the reader knows which element type to decode.
        cache_actorList = new ArrayList<>();
        cache_actorList.add(new ActorInfo());
        cache_poster = new Poster();
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        this.actorList = (ArrayList) jceInputStream.read(cache_actorList, 0, true);
        this.poster = (Poster) jceInputStream.read(cache_poster, 1, false);
    }

    @Override
    public String toString() {
        return "ONASeriesIntroInfo { actorList= " + this.actorList + ",poster= " + this.poster + " }";
    }
}
