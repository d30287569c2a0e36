/*
 * Bundles a track's detail data and encodes it in JCE tagged form under tags 0 to 5. The data is a
 * TrackInfo, a list of tab descriptions, an action bar, a share item, a participation dialog and
 * an activity id. No field is required: writeTo skips each null field, and readFrom reads every
 * tag as optional. Static sample objects supply the nested struct and list element types for
 * decoding. Static initializers run in textual order, so cache_tabInfos is filled by the static
 * block before the class can be used.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class TrackDetailInfo extends JceStruct {
    public TrackInfo trackInfo = null;
    public java.util.ArrayList<TrackDetailTabInfo> tabInfos = null;
    public ActionBarInfo actionBarInfo = null;
    public ShareItem shareItem = null;
    public CommonDialogInfo participateDialogInfo = null;
    public String activityId = "";

    public TrackDetailInfo() {
    }

    /**
     * Each longer constructor adds one more field in declaration order. Fields not passed keep
     * their defaults: null for the references and "" for activityId.
     */
    public TrackDetailInfo(TrackInfo trackInfo) {
        this.trackInfo = trackInfo;
    }

    public TrackDetailInfo(TrackInfo trackInfo, java.util.ArrayList<TrackDetailTabInfo> tabInfos) {
        this.trackInfo = trackInfo;
        this.tabInfos = tabInfos;
    }

    public TrackDetailInfo(TrackInfo trackInfo, java.util.ArrayList<TrackDetailTabInfo> tabInfos, ActionBarInfo actionBarInfo) {
        this.trackInfo = trackInfo;
        this.tabInfos = tabInfos;
        this.actionBarInfo = actionBarInfo;
    }

    public TrackDetailInfo(TrackInfo trackInfo, java.util.ArrayList<TrackDetailTabInfo> tabInfos, ActionBarInfo actionBarInfo, ShareItem shareItem) {
        this.trackInfo = trackInfo;
        this.tabInfos = tabInfos;
        this.actionBarInfo = actionBarInfo;
        this.shareItem = shareItem;
    }

    public TrackDetailInfo(TrackInfo trackInfo, java.util.ArrayList<TrackDetailTabInfo> tabInfos, ActionBarInfo actionBarInfo, ShareItem shareItem, CommonDialogInfo participateDialogInfo) {
        this.trackInfo = trackInfo;
        this.tabInfos = tabInfos;
        this.actionBarInfo = actionBarInfo;
        this.shareItem = shareItem;
        this.participateDialogInfo = participateDialogInfo;
    }

    public TrackDetailInfo(TrackInfo trackInfo, java.util.ArrayList<TrackDetailTabInfo> tabInfos, ActionBarInfo actionBarInfo, ShareItem shareItem, CommonDialogInfo participateDialogInfo, String activityId) {
        this.trackInfo = trackInfo;
        this.tabInfos = tabInfos;
        this.actionBarInfo = actionBarInfo;
        this.shareItem = shareItem;
        this.participateDialogInfo = participateDialogInfo;
        this.activityId = activityId;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // Every field is null-checked here. An object built with the no-argument constructor
        // therefore writes only tag 5, because activityId starts as "" and all the other fields
        // start as null.
        if (this.trackInfo != null) {
            _os.write(this.trackInfo, 0);
        }
        if (this.tabInfos != null) {
            _os.write(this.tabInfos, 1);
        }
        if (this.actionBarInfo != null) {
            _os.write(this.actionBarInfo, 2);
        }
        if (this.shareItem != null) {
            _os.write(this.shareItem, 3);
        }
        if (this.participateDialogInfo != null) {
            _os.write(this.participateDialogInfo, 4);
        }
        if (this.activityId != null) {
            _os.write(this.activityId, 5);
        }
    }

    /**
     * Shared samples created once at class load. Each tells the decoder which struct type a tag
     * holds: tag 0 here, and tags 2 to 4 below.
     */
    static TrackInfo cache_trackInfo = new TrackInfo();
    /**
     * Declared without a value; the static block that follows assigns a one-element sample list to
     * it.
     */
    static java.util.ArrayList<TrackDetailTabInfo> cache_tabInfos;

    // Sample element tells the decoder the list's element type.
    static {
        java.util.ArrayList list = new java.util.ArrayList();
        TrackDetailTabInfo info = new TrackDetailTabInfo();

        list.add(info);

        cache_tabInfos = list;
    }

    static ActionBarInfo cache_actionBarInfo = new ActionBarInfo();
    static ShareItem cache_shareItem = new ShareItem();
    static CommonDialogInfo cache_participateDialogInfo = new CommonDialogInfo();

    @Override
    public void readFrom(JceInputStream _is) {
        // Tags are read in ascending order from 0 to 5, the same order in which writeTo emits
        // them.
        this.trackInfo = (TrackInfo) _is.read(cache_trackInfo, 0, false);
        this.tabInfos = (java.util.ArrayList<TrackDetailTabInfo>) _is.read(cache_tabInfos, 1, false);
        this.actionBarInfo = (ActionBarInfo) _is.read(cache_actionBarInfo, 2, false);
        this.shareItem = (ShareItem) _is.read(cache_shareItem, 3, false);
        this.participateDialogInfo = (CommonDialogInfo) _is.read(cache_participateDialogInfo, 4, false);
        this.activityId = _is.readString(5, false);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Renders every field in declaration order, ending with activityId and then " }".
        sb.append(new StringBuilder().append("TrackDetailInfo { trackInfo= ").append(this.trackInfo).append(",").toString()).append(new StringBuilder().append("tabInfos= ").append(this.tabInfos).append(",").toString()).append(new StringBuilder().append("actionBarInfo= ").append(this.actionBarInfo).append(",").toString()).append(new StringBuilder().append("shareItem= ").append(this.shareItem).append(",").toString()).append(new StringBuilder().append("participateDialogInfo= ").append(this.participateDialogInfo).append(",").toString()).append(new StringBuilder().append("activityId= ").append(this.activityId).toString()).append(" }");
        return sb.toString();
    }
}
