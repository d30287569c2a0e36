/*
 * Holds two required strings under JCE tags 0 and 1, an optional list of RaceRankSelectList under
 * tag 2 and an optional note under tag 3. writeTo emits id and title unconditionally and the other
 * two only when non-null. readFrom requires tags 0 and 1 and fails without them. A static
 * one-element list supplies the element template when tag 2 is decoded.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class RaceRankItem extends JceStruct {
    /**
     * Filled once by the static block below with a single RaceRankSelectList, which tells the
     * decoder what to build for each element of tag 2.
     */
    static ArrayList<RaceRankSelectList> cache_raceRankSelectList = new ArrayList();
    public String raceRankId;
    public String raceRankItemNote;
    public ArrayList<RaceRankSelectList> raceRankSelectList;
    public String raceRankTitle;

    static {
        cache_raceRankSelectList.add(new RaceRankSelectList());
    }

    /**
     * Only raceRankSelectList starts as null; the three strings start as "", so a default instance
     * can be written as is.
     */
    public RaceRankItem() {
        this.raceRankId = "";
        this.raceRankTitle = "";
        this.raceRankSelectList = null;
        this.raceRankItemNote = "";
    }

    /**
     * Longer constructors overwrite a prefix of the fields in tag order. A null raceRankId or
     * raceRankTitle passed in is stored and later reaches the stream with no check in writeTo.
     */
    public RaceRankItem(String raceRankId) {
        this.raceRankId = "";
        this.raceRankTitle = "";
        this.raceRankSelectList = null;
        this.raceRankItemNote = "";
        this.raceRankId = raceRankId;
    }

    public RaceRankItem(String raceRankId, String raceRankTitle) {
        this.raceRankId = "";
        this.raceRankTitle = "";
        this.raceRankSelectList = null;
        this.raceRankItemNote = "";
        this.raceRankId = raceRankId;
        this.raceRankTitle = raceRankTitle;
    }

    public RaceRankItem(String raceRankId, String raceRankTitle, ArrayList<RaceRankSelectList> raceRankSelectList) {
        this.raceRankId = "";
        this.raceRankTitle = "";
        this.raceRankSelectList = null;
        this.raceRankItemNote = "";
        this.raceRankId = raceRankId;
        this.raceRankTitle = raceRankTitle;
        this.raceRankSelectList = raceRankSelectList;
    }

    public RaceRankItem(String raceRankId, String raceRankTitle, ArrayList<RaceRankSelectList> raceRankSelectList, String raceRankItemNote) {
        this.raceRankId = "";
        this.raceRankTitle = "";
        this.raceRankSelectList = null;
        this.raceRankItemNote = "";
        this.raceRankId = raceRankId;
        this.raceRankTitle = raceRankTitle;
        this.raceRankSelectList = raceRankSelectList;
        this.raceRankItemNote = raceRankItemNote;
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        // Tags 0 and 1 are not null-checked because readFrom requires them; leaving them out would
        // make the message unreadable.
        jceOutputStream.write(this.raceRankId, 0);
        jceOutputStream.write(this.raceRankTitle, 1);
        if (this.raceRankSelectList != null) {
            jceOutputStream.write(this.raceRankSelectList, 2);
        }
        if (this.raceRankItemNote != null) {
            jceOutputStream.write(this.raceRankItemNote, 3);
        }
    }

    public void readFrom(JceInputStream jceInputStream) {
        this.raceRankId = jceInputStream.readString(0, true);
        this.raceRankTitle = jceInputStream.readString(1, true);
        this.raceRankSelectList = (ArrayList) jceInputStream.read(cache_raceRankSelectList, 2, false);
        // A missing tag 3 gives null rather than the "" the constructors use.
        this.raceRankItemNote = jceInputStream.readString(3, false);
    }

    public String toString() {
        StringBuilder withRaceRankId = new StringBuilder().append("RaceRankItem { ").append("raceRankId= ").append(this.raceRankId).append(",");
        StringBuilder withRaceRankSelectList = withRaceRankId.append("raceRankTitle= ").append(this.raceRankTitle).append(",").append("raceRankSelectList= ").append(this.raceRankSelectList).append(",");
        StringBuilder withRaceRankItemNote = withRaceRankSelectList.append("raceRankItemNote= ").append(this.raceRankItemNote).append(" }");
        return withRaceRankItemNote.toString();
    }
}
