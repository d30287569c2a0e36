/*
 * Holds one pick record (a key, counts, trend and rank figures, display notes, daily limits, and
 * nested scene, action-bar and action structs) and converts it to and from the JCE tagged binary
 * format. The constructors fill fields in tag order. writeTo emits each field under its fixed tag,
 * 0 through 18. readFrom reads them back in the same order, using the shared static cache
 * instances as type templates for the nested structs and the string list. Only tag 0, the key, is
 * required when decoding; every other tag may be missing.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class PickInfo extends JceStruct {

    /**
     * Class-wide template instances used only by readFrom, to tell the JCE reader which struct or
     * element type sits at tags 3, 6, 15 and 18. They are filled once in the static block at the
     * end of the class, and no method here assigns to them afterwards.
     */
    static PickScence cache_pickScence;
    static ActionBarInfo cache_actionBarInfo;
    static ArrayList<String> cache_pickAccountTypes;
    static Action cache_pickH5TaskAction;

    /**
     * Leaves every field at its declared default: empty strings for the key and the note strings,
     * zero for the numbers, and null for the nested structs and the account-type list.
     */
    public PickInfo() {
    }

    /**
     * The constructors form a chain of growing prefixes of the tag order. Each one sets the first
     * N fields, starting from pickKey at tag 0, and leaves the rest at their declared defaults.
     * For example, PickInfo("k", 5L) yields pickKey "k", count 5, trend 0, pickScence null and
     * myRankNote "".
     */
    public PickInfo(String pickKey) {
        this.pickKey = pickKey;
    }

    public PickInfo(String pickKey, long count) {
        this.pickKey = pickKey;
        this.count = count;
    }

    public PickInfo(String pickKey, long count, int trend) {
        this.pickKey = pickKey;
        this.count = count;
        this.trend = trend;
    }

    /**
     * Accepts a null scene; writeTo then omits tag 3 instead of writing it.
     */
    public PickInfo(String pickKey, long count, int trend, PickScence pickScence) {
        this.pickKey = pickKey;
        this.count = count;
        this.trend = trend;
        this.pickScence = pickScence;
    }

    public PickInfo(String pickKey, long count, int trend, PickScence pickScence, int rank) {
        this.pickKey = pickKey;
        this.count = count;
        this.trend = trend;
        this.pickScence = pickScence;
        this.rank = rank;
    }

    public PickInfo(String pickKey, long count, int trend, PickScence pickScence, int rank, int allowPick) {
        this.pickKey = pickKey;
        this.count = count;
        this.trend = trend;
        this.pickScence = pickScence;
        this.rank = rank;
        this.allowPick = allowPick;
    }

    public PickInfo(String pickKey, long count, int trend, PickScence pickScence, int rank, int allowPick, ActionBarInfo actionBarInfo) {
        this.pickKey = pickKey;
        this.count = count;
        this.trend = trend;
        this.pickScence = pickScence;
        this.rank = rank;
        this.allowPick = allowPick;
        this.actionBarInfo = actionBarInfo;
    }

    public PickInfo(String pickKey, long count, int trend, PickScence pickScence, int rank, int allowPick, ActionBarInfo actionBarInfo, int trendCount) {
        this.pickKey = pickKey;
        this.count = count;
        this.trend = trend;
        this.pickScence = pickScence;
        this.rank = rank;
        this.allowPick = allowPick;
        this.actionBarInfo = actionBarInfo;
        this.trendCount = trendCount;
    }

    public PickInfo(String pickKey, long count, int trend, PickScence pickScence, int rank, int allowPick, ActionBarInfo actionBarInfo, int trendCount, String myRankNote) {
        this.pickKey = pickKey;
        this.count = count;
        this.trend = trend;
        this.pickScence = pickScence;
        this.rank = rank;
        this.allowPick = allowPick;
        this.actionBarInfo = actionBarInfo;
        this.trendCount = trendCount;
        this.myRankNote = myRankNote;
    }

    public PickInfo(String pickKey, long count, int trend, PickScence pickScence, int rank, int allowPick, ActionBarInfo actionBarInfo, int trendCount, String myRankNote, String pickedRankNote) {
        this.pickKey = pickKey;
        this.count = count;
        this.trend = trend;
        this.pickScence = pickScence;
        this.rank = rank;
        this.allowPick = allowPick;
        this.actionBarInfo = actionBarInfo;
        this.trendCount = trendCount;
        this.myRankNote = myRankNote;
        this.pickedRankNote = pickedRankNote;
    }

    public PickInfo(String pickKey, long count, int trend, PickScence pickScence, int rank, int allowPick, ActionBarInfo actionBarInfo, int trendCount, String myRankNote, String pickedRankNote, String trackName) {
        this.pickKey = pickKey;
        this.count = count;
        this.trend = trend;
        this.pickScence = pickScence;
        this.rank = rank;
        this.allowPick = allowPick;
        this.actionBarInfo = actionBarInfo;
        this.trendCount = trendCount;
        this.myRankNote = myRankNote;
        this.pickedRankNote = pickedRankNote;
        this.trackName = trackName;
    }

    public PickInfo(String pickKey, long count, int trend, PickScence pickScence, int rank, int allowPick, ActionBarInfo actionBarInfo, int trendCount, String myRankNote, String pickedRankNote, String trackName, int rankStatus) {
        this.pickKey = pickKey;
        this.count = count;
        this.trend = trend;
        this.pickScence = pickScence;
        this.rank = rank;
        this.allowPick = allowPick;
        this.actionBarInfo = actionBarInfo;
        this.trendCount = trendCount;
        this.myRankNote = myRankNote;
        this.pickedRankNote = pickedRankNote;
        this.trackName = trackName;
        this.rankStatus = rankStatus;
    }

    public PickInfo(String pickKey, long count, int trend, PickScence pickScence, int rank, int allowPick, ActionBarInfo actionBarInfo, int trendCount, String myRankNote, String pickedRankNote, String trackName, int rankStatus, byte allowShareForPick) {
        this.pickKey = pickKey;
        this.count = count;
        this.trend = trend;
        this.pickScence = pickScence;
        this.rank = rank;
        this.allowPick = allowPick;
        this.actionBarInfo = actionBarInfo;
        this.trendCount = trendCount;
        this.myRankNote = myRankNote;
        this.pickedRankNote = pickedRankNote;
        this.trackName = trackName;
        this.rankStatus = rankStatus;
        this.allowShareForPick = allowShareForPick;
    }

    public PickInfo(String pickKey, long count, int trend, PickScence pickScence, int rank, int allowPick, ActionBarInfo actionBarInfo, int trendCount, String myRankNote, String pickedRankNote, String trackName, int rankStatus, byte allowShareForPick, int rankThreshold) {
        this.pickKey = pickKey;
        this.count = count;
        this.trend = trend;
        this.pickScence = pickScence;
        this.rank = rank;
        this.allowPick = allowPick;
        this.actionBarInfo = actionBarInfo;
        this.trendCount = trendCount;
        this.myRankNote = myRankNote;
        this.pickedRankNote = pickedRankNote;
        this.trackName = trackName;
        this.rankStatus = rankStatus;
        this.allowShareForPick = allowShareForPick;
        this.rankThreshold = rankThreshold;
    }

    public PickInfo(String pickKey, long count, int trend, PickScence pickScence, int rank, int allowPick, ActionBarInfo actionBarInfo, int trendCount, String myRankNote, String pickedRankNote, String trackName, int rankStatus, byte allowShareForPick, int rankThreshold, String rankPercentage) {
        this.pickKey = pickKey;
        this.count = count;
        this.trend = trend;
        this.pickScence = pickScence;
        this.rank = rank;
        this.allowPick = allowPick;
        this.actionBarInfo = actionBarInfo;
        this.trendCount = trendCount;
        this.myRankNote = myRankNote;
        this.pickedRankNote = pickedRankNote;
        this.trackName = trackName;
        this.rankStatus = rankStatus;
        this.allowShareForPick = allowShareForPick;
        this.rankThreshold = rankThreshold;
        this.rankPercentage = rankPercentage;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list show up in this
     * object and in what writeTo emits.
     */
    public PickInfo(String pickKey, long count, int trend, PickScence pickScence, int rank, int allowPick, ActionBarInfo actionBarInfo, int trendCount, String myRankNote, String pickedRankNote, String trackName, int rankStatus, byte allowShareForPick, int rankThreshold, String rankPercentage, ArrayList<String> pickAccountTypes) {
        this.pickKey = pickKey;
        this.count = count;
        this.trend = trend;
        this.pickScence = pickScence;
        this.rank = rank;
        this.allowPick = allowPick;
        this.actionBarInfo = actionBarInfo;
        this.trendCount = trendCount;
        this.myRankNote = myRankNote;
        this.pickedRankNote = pickedRankNote;
        this.trackName = trackName;
        this.rankStatus = rankStatus;
        this.allowShareForPick = allowShareForPick;
        this.rankThreshold = rankThreshold;
        this.rankPercentage = rankPercentage;
        this.pickAccountTypes = pickAccountTypes;
    }

    public PickInfo(String pickKey, long count, int trend, PickScence pickScence, int rank, int allowPick, ActionBarInfo actionBarInfo, int trendCount, String myRankNote, String pickedRankNote, String trackName, int rankStatus, byte allowShareForPick, int rankThreshold, String rankPercentage, ArrayList<String> pickAccountTypes, int dayMaxCount) {
        this.pickKey = pickKey;
        this.count = count;
        this.trend = trend;
        this.pickScence = pickScence;
        this.rank = rank;
        this.allowPick = allowPick;
        this.actionBarInfo = actionBarInfo;
        this.trendCount = trendCount;
        this.myRankNote = myRankNote;
        this.pickedRankNote = pickedRankNote;
        this.trackName = trackName;
        this.rankStatus = rankStatus;
        this.allowShareForPick = allowShareForPick;
        this.rankThreshold = rankThreshold;
        this.rankPercentage = rankPercentage;
        this.pickAccountTypes = pickAccountTypes;
        this.dayMaxCount = dayMaxCount;
    }

    public PickInfo(String pickKey, long count, int trend, PickScence pickScence, int rank, int allowPick, ActionBarInfo actionBarInfo, int trendCount, String myRankNote, String pickedRankNote, String trackName, int rankStatus, byte allowShareForPick, int rankThreshold, String rankPercentage, ArrayList<String> pickAccountTypes, int dayMaxCount, int dayCount) {
        this.pickKey = pickKey;
        this.count = count;
        this.trend = trend;
        this.pickScence = pickScence;
        this.rank = rank;
        this.allowPick = allowPick;
        this.actionBarInfo = actionBarInfo;
        this.trendCount = trendCount;
        this.myRankNote = myRankNote;
        this.pickedRankNote = pickedRankNote;
        this.trackName = trackName;
        this.rankStatus = rankStatus;
        this.allowShareForPick = allowShareForPick;
        this.rankThreshold = rankThreshold;
        this.rankPercentage = rankPercentage;
        this.pickAccountTypes = pickAccountTypes;
        this.dayMaxCount = dayMaxCount;
        this.dayCount = dayCount;
    }

    /**
     * Sets all nineteen fields, tags 0 through 18, and is the only constructor that sets
     * pickH5TaskAction.
     */
    public PickInfo(String pickKey, long count, int trend, PickScence pickScence, int rank, int allowPick, ActionBarInfo actionBarInfo, int trendCount, String myRankNote, String pickedRankNote, String trackName, int rankStatus, byte allowShareForPick, int rankThreshold, String rankPercentage, ArrayList<String> pickAccountTypes, int dayMaxCount, int dayCount, Action pickH5TaskAction) {
        this.pickKey = pickKey;
        this.count = count;
        this.trend = trend;
        this.pickScence = pickScence;
        this.rank = rank;
        this.allowPick = allowPick;
        this.actionBarInfo = actionBarInfo;
        this.trendCount = trendCount;
        this.myRankNote = myRankNote;
        this.pickedRankNote = pickedRankNote;
        this.trackName = trackName;
        this.rankStatus = rankStatus;
        this.allowShareForPick = allowShareForPick;
        this.rankThreshold = rankThreshold;
        this.rankPercentage = rankPercentage;
        this.pickAccountTypes = pickAccountTypes;
        this.dayMaxCount = dayMaxCount;
        this.dayCount = dayCount;
        this.pickH5TaskAction = pickH5TaskAction;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        // Fields go out in ascending tag order, 0 to 18, which readFrom mirrors. pickKey and the
        // numeric fields are written unconditionally; the other strings, the nested structs and
        // the list are skipped when null. Example: a fresh instance with only pickKey and count
        // set emits tags 0, 1, 2, 4, 5, 7, 8, 9, 10, 11, 12, 13, 14, 16 and 17, and skips 3, 6, 15
        // and 18. The note strings default to "" rather than null, so they are still written.
        jceOutputStream.write(this.pickKey, 0);
        jceOutputStream.write(this.count, 1);
        jceOutputStream.write(this.trend, 2);
        if (this.pickScence != null) {
            jceOutputStream.write(this.pickScence, 3);
        }
        jceOutputStream.write(this.rank, 4);
        jceOutputStream.write(this.allowPick, 5);
        if (this.actionBarInfo != null) {
            jceOutputStream.write(this.actionBarInfo, 6);
        }
        jceOutputStream.write(this.trendCount, 7);
        if (this.myRankNote != null) {
            jceOutputStream.write(this.myRankNote, 8);
        }
        if (this.pickedRankNote != null) {
            jceOutputStream.write(this.pickedRankNote, 9);
        }
        if (this.trackName != null) {
            jceOutputStream.write(this.trackName, 10);
        }
        jceOutputStream.write(this.rankStatus, 11);
        // The flag is a byte field, so the byte form of write is used at tag 12, matching the
        // byte-typed read in readFrom.
        jceOutputStream.write(this.allowShareForPick, 12);
        jceOutputStream.write(this.rankThreshold, 13);
        if (this.rankPercentage != null) {
            jceOutputStream.write(this.rankPercentage, 14);
        }
        // A null list is skipped, while an empty list is still written at tag 15.
        if (this.pickAccountTypes != null) {
            jceOutputStream.write(this.pickAccountTypes, 15);
        }
        jceOutputStream.write(this.dayMaxCount, 16);
        jceOutputStream.write(this.dayCount, 17);
        if (this.pickH5TaskAction != null) {
            jceOutputStream.write(this.pickH5TaskAction, 18);
        }
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        // Tag 0 is read as required, so the reader rejects input that lacks the pick key instead
        // of falling back to the default.
        this.pickKey = jceInputStream.readString(0, true);
        // Passing the current field value as the default keeps that value when the tag is absent.
        // A fresh instance therefore gets 0 for a missing count. Reusing an instance for a second
        // readFrom keeps the earlier values of any numeric tags the new input lacks.
        this.count = jceInputStream.read(this.count, 1, false);
        this.trend = jceInputStream.read(this.trend, 2, false);
        // The static cache is passed only as a type template for the nested struct; the decoded
        // result is cast back to PickScence and replaces the field.
        this.pickScence = (PickScence) jceInputStream.read((JceStruct) cache_pickScence, 3, false);
        this.rank = jceInputStream.read(this.rank, 4, false);
        this.allowPick = jceInputStream.read(this.allowPick, 5, false);
        this.actionBarInfo = (ActionBarInfo) jceInputStream.read((JceStruct) cache_actionBarInfo, 6, false);
        this.trendCount = jceInputStream.read(this.trendCount, 7, false);
        // Optional strings are read without passing the current field value, so unlike the numeric
        // fields their result does not depend on what the field held before.
        this.myRankNote = jceInputStream.readString(8, false);
        this.pickedRankNote = jceInputStream.readString(9, false);
        this.trackName = jceInputStream.readString(10, false);
        this.rankStatus = jceInputStream.read(this.rankStatus, 11, false);
        this.allowShareForPick = jceInputStream.read(this.allowShareForPick, 12, false);
        this.rankThreshold = jceInputStream.read(this.rankThreshold, 13, false);
        this.rankPercentage = jceInputStream.readString(14, false);
        // The cached list's single empty-string element tells the reader the element type. The raw
        // ArrayList cast is unchecked.
        this.pickAccountTypes = (ArrayList) jceInputStream.read(cache_pickAccountTypes, 15, false);
        this.dayMaxCount = jceInputStream.read(this.dayMaxCount, 16, false);
        this.dayCount = jceInputStream.read(this.dayCount, 17, false);
        // Tag 18 is the highest tag writeTo emits and the last one this method reads.
        this.pickH5TaskAction = (Action) jceInputStream.read((JceStruct) cache_pickH5TaskAction, 18, false);
    }

    @Override
    public String toString() {
        // Builds a one-line dump of all nineteen fields in tag order. Null strings, structs and
        // the list print as "null", and nested values use their own toString.
        return "PickInfo { pickKey= " + this.pickKey + ",count= " + this.count + ",trend= " + this.trend + ",pickScence= " + this.pickScence + ",rank= " + this.rank + ",allowPick= " + this.allowPick + ",actionBarInfo= " + this.actionBarInfo + ",trendCount= " + this.trendCount + ",myRankNote= " + this.myRankNote + ",pickedRankNote= " + this.pickedRankNote + ",trackName= " + this.trackName + ",rankStatus= " + this.rankStatus + ",allowShareForPick= " + ((int) this.allowShareForPick) + ",rankThreshold= " + this.rankThreshold + ",rankPercentage= " + this.rankPercentage + ",pickAccountTypes= " + this.pickAccountTypes + ",dayMaxCount= " + this.dayMaxCount + ",dayCount= " + this.dayCount + ",pickH5TaskAction= " + this.pickH5TaskAction + " }";
    }

    /**
     * For optional numeric tags, these defaults are what a fresh instance keeps when readFrom
     * finds the tag absent. pickKey starts as "" but is replaced by the required tag-0 value on
     * every successful read.
     */
    public String pickKey = "";
    public long count = 0;
    public int trend = 0;
    /**
     * Null means tag 3 is omitted on write.
     */
    public PickScence pickScence = null;
    public int rank = 0;
    public int allowPick = 0;
    public ActionBarInfo actionBarInfo = null;
    public int trendCount = 0;
    public String myRankNote = "";
    public String pickedRankNote = "";
    public String trackName = "";
    public int rankStatus = 0;
    public byte allowShareForPick = 0;
    public int rankThreshold = 0;
    public String rankPercentage = "";
    /**
     * Null here, unlike the empty-string defaults, so a fresh instance skips tag 15 in writeTo.
     */
    public ArrayList<String> pickAccountTypes = null;
    public int dayMaxCount = 0;
    public int dayCount = 0;
    public Action pickH5TaskAction = null;

    static {
        // Runs once when the class is initialized, so the templates exist before any readFrom
        // call; each is a default-constructed instance.
        cache_pickScence = new PickScence();
        cache_actionBarInfo = new ActionBarInfo();
        cache_pickAccountTypes = new ArrayList();
        // The single placeholder element gives the list template a String element type for tag 15.
        cache_pickAccountTypes.add("");
        cache_pickH5TaskAction = new Action();
    }
}
