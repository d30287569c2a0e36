/*
 * Holds one track's data as a JCE struct and converts it to and from the tagged JCE wire format.
 * writeTo emits each field under a fixed numeric tag from 0 to 15 and skips reference fields that
 * are null. readFrom reads the same tags back and treats every one as optional. The static cache_
 * objects are built once when the class loads and are given to the input stream as type templates
 * for the nested structs and lists. The constructors fill a leading run of fields in declaration
 * order and leave the rest at their initial values, and toString prints every field.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class TrackInfo extends JceStruct {

    /**
     * Shared, class-wide templates used by readFrom to tell the stream which type to build for
     * each nested tag; this class never assigns decoded data to them. They stay null until the
     * static initializer at the end of the class runs, which happens when the class loads and so
     * before any readFrom call.
     */
    static ShareItem cache_shareItem;
    static ArrayList<TimeDimInfo> cache_timeDimInfos;
    static Action cache_action;
    static ArrayList<KVItem> cache_items;
    static ArrayList<LiveAttentInfo> cache_attentInfos;
    static ArrayList<ActivityTipInfo> cache_activityTipInfos;
    /**
     * String fields start as empty strings rather than null, so a default-built instance still
     * writes them under their tags; reference fields that start as null are left out of the output
     * instead.
     */
    public String trackId = "";
    public String name = "";
    public ShareItem shareItem = null;
    public ArrayList<TimeDimInfo> timeDimInfos = null;
    public long deadLine = 0L;
    public String backgroundUrl = "";
    public String backgroundColor = "";
    public String curOptionName = "";
    public int pickTimes = 0;
    public Action action = null;
    public int trackStatus = 0;
    public long serverTime = 0;
    public ArrayList<KVItem> items = null;
    public ArrayList<LiveAttentInfo> attentInfos = null;
    public int currentTopicStatus = 0;
    public ArrayList<ActivityTipInfo> activityTipInfos = null;

    /**
     * No-argument form, used by the static templates in other structs and by callers that then
     * fill the instance through readFrom.
     */
    public TrackInfo() {

    }
    
    /**
     * Each longer constructor assigns one more field, following declaration order; fields past the
     * last argument keep their initializers, so TrackInfo("a") leaves name as "" and shareItem as
     * null.
     */
    public TrackInfo(String trackId) {
        this.trackId = trackId;
    }
    
    public TrackInfo(String trackId, String name) {
        this.trackId = trackId;
        this.name = name;
    }
    
    public TrackInfo(String trackId, String name, ShareItem shareItem) {
        this.trackId = trackId;
        this.name = name;
        this.shareItem = shareItem;
    }
    
    public TrackInfo(String trackId, String name, ShareItem shareItem, ArrayList<TimeDimInfo> timeDimInfos) {
        this.trackId = trackId;
        this.name = name;
        this.shareItem = shareItem;
        this.timeDimInfos = timeDimInfos;
    }
    
    public TrackInfo(String trackId, String name, ShareItem shareItem, ArrayList<TimeDimInfo> timeDimInfos, long deadLine) {
        this.trackId = trackId;
        this.name = name;
        this.shareItem = shareItem;
        this.timeDimInfos = timeDimInfos;
        this.deadLine = deadLine;
    }
    
    public TrackInfo(String trackId, String name, ShareItem shareItem, ArrayList<TimeDimInfo> timeDimInfos, long deadLine, String backgroundUrl) {
        this.trackId = trackId;
        this.name = name;
        this.shareItem = shareItem;
        this.timeDimInfos = timeDimInfos;
        this.deadLine = deadLine;
        this.backgroundUrl = backgroundUrl;
    }
    
    public TrackInfo(String trackId, String name, ShareItem shareItem, ArrayList<TimeDimInfo> timeDimInfos, long deadLine, String backgroundUrl, String backgroundColor) {
        this.trackId = trackId;
        this.name = name;
        this.shareItem = shareItem;
        this.timeDimInfos = timeDimInfos;
        this.deadLine = deadLine;
        this.backgroundUrl = backgroundUrl;
        this.backgroundColor = backgroundColor;
    }
    
    public TrackInfo(String trackId, String name, ShareItem shareItem, ArrayList<TimeDimInfo> timeDimInfos, long deadLine, String backgroundUrl, String backgroundColor, String curOptionName) {
        this.trackId = trackId;
        this.name = name;
        this.shareItem = shareItem;
        this.timeDimInfos = timeDimInfos;
        this.deadLine = deadLine;
        this.backgroundUrl = backgroundUrl;
        this.backgroundColor = backgroundColor;
        this.curOptionName = curOptionName;
    }
    
    public TrackInfo(String trackId, String name, ShareItem shareItem, ArrayList<TimeDimInfo> timeDimInfos, long deadLine, String backgroundUrl, String backgroundColor, String curOptionName, int pickTimes) {
        this.trackId = trackId;
        this.name = name;
        this.shareItem = shareItem;
        this.timeDimInfos = timeDimInfos;
        this.deadLine = deadLine;
        this.backgroundUrl = backgroundUrl;
        this.backgroundColor = backgroundColor;
        this.curOptionName = curOptionName;
        this.pickTimes = pickTimes;
    }
    
    public TrackInfo(String trackId, String name, ShareItem shareItem, ArrayList<TimeDimInfo> timeDimInfos, long deadLine, String backgroundUrl, String backgroundColor, String curOptionName, int pickTimes, Action action) {
        this.trackId = trackId;
        this.name = name;
        this.shareItem = shareItem;
        this.timeDimInfos = timeDimInfos;
        this.deadLine = deadLine;
        this.backgroundUrl = backgroundUrl;
        this.backgroundColor = backgroundColor;
        this.curOptionName = curOptionName;
        this.pickTimes = pickTimes;
        this.action = action;
    }
    
    public TrackInfo(String trackId, String name, ShareItem shareItem, ArrayList<TimeDimInfo> timeDimInfos, long deadLine, String backgroundUrl, String backgroundColor, String curOptionName, int pickTimes, Action action, int trackStatus) {
        this.trackId = trackId;
        this.name = name;
        this.shareItem = shareItem;
        this.timeDimInfos = timeDimInfos;
        this.deadLine = deadLine;
        this.backgroundUrl = backgroundUrl;
        this.backgroundColor = backgroundColor;
        this.curOptionName = curOptionName;
        this.pickTimes = pickTimes;
        this.action = action;
        this.trackStatus = trackStatus;
    }
    
    public TrackInfo(String trackId, String name, ShareItem shareItem, ArrayList<TimeDimInfo> timeDimInfos, long deadLine, String backgroundUrl, String backgroundColor, String curOptionName, int pickTimes, Action action, int trackStatus, long serverTime) {
        this.trackId = trackId;
        this.name = name;
        this.shareItem = shareItem;
        this.timeDimInfos = timeDimInfos;
        this.deadLine = deadLine;
        this.backgroundUrl = backgroundUrl;
        this.backgroundColor = backgroundColor;
        this.curOptionName = curOptionName;
        this.pickTimes = pickTimes;
        this.action = action;
        this.trackStatus = trackStatus;
        this.serverTime = serverTime;
    }
    
    public TrackInfo(String trackId, String name, ShareItem shareItem, ArrayList<TimeDimInfo> timeDimInfos, long deadLine, String backgroundUrl, String backgroundColor, String curOptionName, int pickTimes, Action action, int trackStatus, long serverTime, ArrayList<KVItem> items) {
        this.trackId = trackId;
        this.name = name;
        this.shareItem = shareItem;
        this.timeDimInfos = timeDimInfos;
        this.deadLine = deadLine;
        this.backgroundUrl = backgroundUrl;
        this.backgroundColor = backgroundColor;
        this.curOptionName = curOptionName;
        this.pickTimes = pickTimes;
        this.action = action;
        this.trackStatus = trackStatus;
        this.serverTime = serverTime;
        this.items = items;
    }
    
    public TrackInfo(String trackId, String name, ShareItem shareItem, ArrayList<TimeDimInfo> timeDimInfos, long deadLine, String backgroundUrl, String backgroundColor, String curOptionName, int pickTimes, Action action, int trackStatus, long serverTime, ArrayList<KVItem> items, ArrayList<LiveAttentInfo> attentInfos) {
        this.trackId = trackId;
        this.name = name;
        this.shareItem = shareItem;
        this.timeDimInfos = timeDimInfos;
        this.deadLine = deadLine;
        this.backgroundUrl = backgroundUrl;
        this.backgroundColor = backgroundColor;
        this.curOptionName = curOptionName;
        this.pickTimes = pickTimes;
        this.action = action;
        this.trackStatus = trackStatus;
        this.serverTime = serverTime;
        this.items = items;
        this.attentInfos = attentInfos;
    }
    
    public TrackInfo(String trackId, String name, ShareItem shareItem, ArrayList<TimeDimInfo> timeDimInfos, long deadLine, String backgroundUrl, String backgroundColor, String curOptionName, int pickTimes, Action action, int trackStatus, long serverTime, ArrayList<KVItem> items, ArrayList<LiveAttentInfo> attentInfos, int currentTopicStatus) {
        this.trackId = trackId;
        this.name = name;
        this.shareItem = shareItem;
        this.timeDimInfos = timeDimInfos;
        this.deadLine = deadLine;
        this.backgroundUrl = backgroundUrl;
        this.backgroundColor = backgroundColor;
        this.curOptionName = curOptionName;
        this.pickTimes = pickTimes;
        this.action = action;
        this.trackStatus = trackStatus;
        this.serverTime = serverTime;
        this.items = items;
        this.attentInfos = attentInfos;
        this.currentTopicStatus = currentTopicStatus;
    }
    
    /**
     * Full form that sets all sixteen fields; the lists and structs are stored by reference, so
     * later changes to a passed list show up in this instance.
     */
    public TrackInfo(String trackId, String name, ShareItem shareItem, ArrayList<TimeDimInfo> timeDimInfos, long deadLine, String backgroundUrl, String backgroundColor, String curOptionName, int pickTimes, Action action, int trackStatus, long serverTime, ArrayList<KVItem> items, ArrayList<LiveAttentInfo> attentInfos, int currentTopicStatus, ArrayList<ActivityTipInfo> activityTipInfos) {
        this.trackId = trackId;
        this.name = name;
        this.shareItem = shareItem;
        this.timeDimInfos = timeDimInfos;
        this.deadLine = deadLine;
        this.backgroundUrl = backgroundUrl;
        this.backgroundColor = backgroundColor;
        this.curOptionName = curOptionName;
        this.pickTimes = pickTimes;
        this.action = action;
        this.trackStatus = trackStatus;
        this.serverTime = serverTime;
        this.items = items;
        this.attentInfos = attentInfos;
        this.currentTopicStatus = currentTopicStatus;
        this.activityTipInfos = activityTipInfos;
    }

    /**
     * Writes fields in ascending tag order, 0 through 15, and each tag must match the one readFrom
     * uses for the same field, or a peer would place the value in the wrong field. Example: new
     * TrackInfo("t", "n") emits tags 0, 1, 4, 5, 6, 7, 8, 10, 11 and 14, and omits 2, 3, 9, 12, 13
     * and 15 because those references are still null.
     */
    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        // Null checks keep absent values off the wire instead of handing null to the stream; the
        // reader then sees a missing tag, which readFrom accepts because it reads every tag as
        // optional.
        if (null != this.trackId) {
            jceOutputStream.write(this.trackId, 0);
        }
        if (null != this.name) {
            jceOutputStream.write(this.name, 1);
        }
        if (null != this.shareItem) {
            jceOutputStream.write(this.shareItem, 2);
        }
        if (null != this.timeDimInfos) {
            jceOutputStream.write(this.timeDimInfos, 3);
        }
        // Primitive fields have no null state, so they are written unconditionally, zero included.
        jceOutputStream.write(this.deadLine, 4);
        if (null != this.backgroundUrl) {
            jceOutputStream.write(this.backgroundUrl, 5);
        }
        if (null != this.backgroundColor) {
            jceOutputStream.write(this.backgroundColor, 6);
        }
        if (null != this.curOptionName) {
            jceOutputStream.write(this.curOptionName, 7);
        }
        jceOutputStream.write(this.pickTimes, 8);
        if (null != this.action) {
            jceOutputStream.write(this.action, 9);
        }
        jceOutputStream.write(this.trackStatus, 10);
        jceOutputStream.write(this.serverTime, 11);
        // Lists go out whole under a single tag each; an empty list is not null and is still
        // written, unlike a null one.
        if (null != this.items) {
            jceOutputStream.write(this.items, 12);
        }
        if (null != this.attentInfos) {
            jceOutputStream.write(this.attentInfos, 13);
        }
        jceOutputStream.write(this.currentTopicStatus, 14);
        if (null != this.activityTipInfos) {
            jceOutputStream.write(this.activityTipInfos, 15);
        }
    }
    
    /**
     * Reads every tag with the required flag set to false, so a message lacking any field still
     * decodes. Primitive fields pass their current value as the default, so a missing tag leaves
     * them unchanged. For example, a fresh instance keeps pickTimes at 0.
     */
    @Override
    public void readFrom(JceInputStream jceInputStream) {
        this.trackId = jceInputStream.readString(0, false);
        this.name = jceInputStream.readString(1, false);
        // Struct and list fields pass the static templates so the stream knows which type to build
        // for tags 2, 3, 9, 12, 13 and 15; the returned object is cast back to the declared field
        // type.
        this.shareItem = (ShareItem) jceInputStream.read(cache_shareItem, 2, false);
        this.timeDimInfos = (ArrayList<TimeDimInfo>) jceInputStream.read(cache_timeDimInfos, 3, false);
        this.deadLine = jceInputStream.read(this.deadLine, 4, false);
        this.backgroundUrl = jceInputStream.readString(5, false);
        this.backgroundColor = jceInputStream.readString(6, false);
        this.curOptionName = jceInputStream.readString(7, false);
        this.pickTimes = jceInputStream.read(this.pickTimes, 8, false);
        this.action = (Action) jceInputStream.read(cache_action, 9, false);
        this.trackStatus = jceInputStream.read(this.trackStatus, 10, false);
        this.serverTime = jceInputStream.read(this.serverTime, 11, false);
        this.items = (ArrayList<KVItem>) jceInputStream.read(cache_items, 12, false);
        this.attentInfos = (ArrayList<LiveAttentInfo>) jceInputStream.read(cache_attentInfos, 13, false);
        this.currentTopicStatus = jceInputStream.read(this.currentTopicStatus, 14, false);
        this.activityTipInfos = (ArrayList<ActivityTipInfo>) jceInputStream.read(cache_activityTipInfos, 15, false);
    }
    
    @Override
    public String toString() {
        // Concatenates every field in tag order; null references print as "null" and nested
        // structs and lists print through their toString, so output grows with the length of the
        // nested lists.
        return "TrackInfo { trackId= " + this.trackId + ",name= " + this.name + ",shareItem= " + this.shareItem + ",timeDimInfos= " + this.timeDimInfos + ",deadLine= " + this.deadLine + ",backgroundUrl= " + this.backgroundUrl + ",backgroundColor= " + this.backgroundColor + ",curOptionName= " + this.curOptionName + ",pickTimes= " + this.pickTimes  + ",action= " + this.action + ",trackStatus= " + this.trackStatus + ",serverTime= " + this.serverTime + ",items= " + this.items + ",attentInfos= " + this.attentInfos + ",currentTopicStatus= " + this.currentTopicStatus + ",activityTipInfos= " + this.activityTipInfos + " }";
    }

    static {
        // Each list template holds exactly one default element, which gives the reader the element
        // type for that list; an empty template list would carry no element type at run time,
        // since generic types are erased.
        cache_shareItem = new ShareItem();
        cache_timeDimInfos = new ArrayList<TimeDimInfo>();
        cache_timeDimInfos.add(new TimeDimInfo());
        // Struct templates are plain default instances, and building them here initializes
        // ShareItem, Action and the list element classes as part of loading TrackInfo.
        cache_action = new Action();
        cache_items = new ArrayList<KVItem>();
        cache_items.add(new KVItem());
        cache_attentInfos = new ArrayList<LiveAttentInfo>();
        cache_attentInfos.add(new LiveAttentInfo());
        cache_activityTipInfos = new ArrayList<ActivityTipInfo>();
        cache_activityTipInfos.add(new ActivityTipInfo());
    }
}
