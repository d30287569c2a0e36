/*
 * Carries one race-rank selector for JCE wire transfer: a type code, the list of options, the id
 * currently chosen, a filters note and a show flag. writeTo and readFrom must agree on tags 0 to 4
 * for each field, so a field's tag cannot change without breaking peers that use the old layout.
 * Tags 0 to 2 are required on read and written unconditionally. Tag 3 is skipped when the note is
 * null, and tag 4 is optional on read.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class RaceRankSelectList extends JceStruct
{
    /**
     * Prototype list for decoding tag 1. Its single RaceRankOption tells the stream which element
     * type to build for each entry.
     */
    static ArrayList<RaceRankOption> cache_raceRankSelection;
    public int type = 0;
    public ArrayList<RaceRankOption> raceRankSelection = null;
    public String selectedId = "";
    public String raceRankFiltersNote = "";
    /**
     * Defaults to true. Because readFrom passes the current value as the fallback, a fresh
     * instance decoded from a message without tag 4 keeps showing.
     */
    public boolean show = true;

    public RaceRankSelectList()
    {
    }

    public RaceRankSelectList(int type)
    {
        this.type = type;
    }

    public RaceRankSelectList(int type, ArrayList<RaceRankOption> raceRankSelection)
    {
        this.type = type;
        this.raceRankSelection = raceRankSelection;
    }

    public RaceRankSelectList(int type, ArrayList<RaceRankOption> raceRankSelection, String selectedId)
    {
        this.type = type;
        this.raceRankSelection = raceRankSelection;
        this.selectedId = selectedId;
    }

    public RaceRankSelectList(int type, ArrayList<RaceRankOption> raceRankSelection, String selectedId, String raceRankFiltersNote)
    {
        this.type = type;
        this.raceRankSelection = raceRankSelection;
        this.selectedId = selectedId;
        this.raceRankFiltersNote = raceRankFiltersNote;
    }

    public RaceRankSelectList(int type, ArrayList<RaceRankOption> raceRankSelection, String selectedId, String raceRankFiltersNote, boolean show)
    {
        this.type = type;
        this.raceRankSelection = raceRankSelection;
        this.selectedId = selectedId;
        this.raceRankFiltersNote = raceRankFiltersNote;
        this.show = show;
    }

    public void writeTo(JceOutputStream _os)
    {
        _os.write(this.type, 0);
        _os.write(this.raceRankSelection, 1);
        _os.write(this.selectedId, 2);
        // The note is optional on the wire, so a null note leaves tag 3 out instead of being
        // written.
        if (this.raceRankFiltersNote != null) {
            _os.write(this.raceRankFiltersNote, 3);
        }
        _os.write(this.show, 4);
    }

    /**
     * Runs once at class initialisation, before any readFrom, so the prototype is ready when
     * decoding starts.
     */
    static
    {
        cache_raceRankSelection = new ArrayList();
        RaceRankOption option = new RaceRankOption();
        cache_raceRankSelection.add(option);
    }

    public void readFrom(JceInputStream _is)
    {
        // Each primitive read passes the current field value as the fallback argument. The true
        // flag marks tags 0 to 2 as required.
        this.type = _is.read(this.type, 0, true);
        this.raceRankSelection = ((ArrayList) _is.read(cache_raceRankSelection, 1, true));
        this.selectedId = _is.readString(2, true);
        // Tag 3 is read as optional, matching the null check in writeTo.
        this.raceRankFiltersNote = _is.readString(3, false);
        this.show = _is.read(this.show, 4, false);
    }

    public String toString()
    {
        return "RaceRankSelectList { type= " + this.type + "," + "raceRankSelection= " + this.raceRankSelection + "," + "selectedId= " + this.selectedId + "," + "raceRankFiltersNote= " + this.raceRankFiltersNote + "," + "show= " + this.show + " }";
    }
}
