/*
 * Wraps a list of RaceRankItem with a selectedId, a rootTitle and optional ShareItem and
 * ActionBarInfo objects, mapped to JCE tags 0 to 4. The list and both strings are required:
 * writeTo emits them without null checks, and readFrom fails if any of tags 0 to 2 is missing.
 * shareItem and action are written only when set and read as optional. Three static cache objects,
 * built once in the static block, serve as decoder templates for the list element and the two
 * nested structs.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class RaceRankItemList extends JceStruct {
    /**
     * cache_action and cache_shareItem have no initializer and stay null until the static block
     * runs; readFrom depends on them being set.
     */
    static ActionBarInfo cache_action;
    static ArrayList<RaceRankItem> cache_raceRankList = new ArrayList();
    static ShareItem cache_shareItem;
    public ActionBarInfo action;
    public ArrayList<RaceRankItem> raceRankList;
    public String rootTitle;
    public String selectedId;
    public ShareItem shareItem;

    static {
        cache_raceRankList.add(new RaceRankItem());
        cache_shareItem = new ShareItem();
        cache_action = new ActionBarInfo();
    }

    /**
     * raceRankList starts as null although tag 0 is required on read, so it must be assigned, for
     * example through a longer constructor, before writeTo.
     */
    public RaceRankItemList() {
        this.raceRankList = null;
        this.selectedId = "";
        this.rootTitle = "";
        this.shareItem = null;
        this.action = null;
    }

    /**
     * Each longer constructor applies the defaults and then fills a prefix of the fields in tag
     * order; arguments, null included, are stored as given.
     */
    public RaceRankItemList(ArrayList<RaceRankItem> raceRankList) {
        this.raceRankList = null;
        this.selectedId = "";
        this.rootTitle = "";
        this.shareItem = null;
        this.action = null;
        this.raceRankList = raceRankList;
    }

    public RaceRankItemList(ArrayList<RaceRankItem> raceRankList, String selectedId) {
        this.raceRankList = null;
        this.selectedId = "";
        this.rootTitle = "";
        this.shareItem = null;
        this.action = null;
        this.raceRankList = raceRankList;
        this.selectedId = selectedId;
    }

    public RaceRankItemList(ArrayList<RaceRankItem> raceRankList, String selectedId, String rootTitle) {
        this.raceRankList = null;
        this.selectedId = "";
        this.rootTitle = "";
        this.shareItem = null;
        this.action = null;
        this.raceRankList = raceRankList;
        this.selectedId = selectedId;
        this.rootTitle = rootTitle;
    }

    public RaceRankItemList(ArrayList<RaceRankItem> raceRankList, String selectedId, String rootTitle, ShareItem shareItem) {
        this.raceRankList = null;
        this.selectedId = "";
        this.rootTitle = "";
        this.shareItem = null;
        this.action = null;
        this.raceRankList = raceRankList;
        this.selectedId = selectedId;
        this.rootTitle = rootTitle;
        this.shareItem = shareItem;
    }

    public RaceRankItemList(ArrayList<RaceRankItem> raceRankList, String selectedId, String rootTitle, ShareItem shareItem, ActionBarInfo action) {
        this.raceRankList = null;
        this.selectedId = "";
        this.rootTitle = "";
        this.shareItem = null;
        this.action = null;
        this.raceRankList = raceRankList;
        this.selectedId = selectedId;
        this.rootTitle = rootTitle;
        this.shareItem = shareItem;
        this.action = action;
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.raceRankList, 0);
        jceOutputStream.write(this.selectedId, 1);
        jceOutputStream.write(this.rootTitle, 2);
        // Only the two nested structs are null-checked, so an instance with no share or action
        // data still encodes tags 0 to 2.
        if (this.shareItem != null) {
            jceOutputStream.write(this.shareItem, 3);
        }
        if (this.action != null) {
            jceOutputStream.write(this.action, 4);
        }
    }

    public void readFrom(JceInputStream jceInputStream) {
        this.raceRankList = (ArrayList) jceInputStream.read(cache_raceRankList, 0, true);
        this.selectedId = jceInputStream.readString(1, true);
        this.rootTitle = jceInputStream.readString(2, true);
        // An absent optional struct decodes to null, so code reading shareItem or action
        // afterwards has to allow for that.
        this.shareItem = (ShareItem) jceInputStream.read(cache_shareItem, 3, false);
        this.action = (ActionBarInfo) jceInputStream.read(cache_action, 4, false);
    }

    /**
     * Prints the fields in tag order; the nested list and structs appear through their own
     * toString.
     */
    public String toString() {
        StringBuilder withRaceRankList = new StringBuilder().append("RaceRankItemList { ").append("raceRankList= ").append(this.raceRankList).append(",");
        StringBuilder withRootTitle = withRaceRankList.append("selectedId= ").append(this.selectedId).append(",").append("rootTitle= ").append(this.rootTitle).append(",");
        StringBuilder withAction = withRootTitle.append("shareItem= ").append(this.shareItem).append(",").append("action= ").append(this.action).append(" }");
        return withAction.toString();
    }
}
