/*
 * Wraps a user's in-track info as share data: the constructor hands the user's share item to the
 * ShareData parent, then copies the boards, actor, pick info, user info and share item out of the
 * track info for the getters. A null track info leaves every copied field null.
 */
package com.tencent.firevideo.modules.yooaggre.bean;

import com.tencent.firevideo.common.base.share.data.ShareData;
import com.tencent.firevideo.modules.yooaggre.util.ActorInTrackUtils;
import com.tencent.firevideo.protocol.qqfire_jce.ActorInTrackInfo;
import com.tencent.firevideo.protocol.qqfire_jce.ActorInfo;
import com.tencent.firevideo.protocol.qqfire_jce.PickInfo;
import com.tencent.firevideo.protocol.qqfire_jce.ShareItem;
import com.tencent.firevideo.protocol.qqfire_jce.TelevisionBoard;
import com.tencent.firevideo.protocol.qqfire_jce.UserInfo;

import java.util.ArrayList;

//用户在赛道中的分享数据
public class YTDShareData extends ShareData {
    private ArrayList<TelevisionBoard> televisionBoards;
    private PickInfo pickInfo;
    private UserInfo userInfo;
    private ActorInfo actorInfo;
    private ActorInTrackInfo actorInTrackInfo;
    private ShareItem userShareItem;


    public YTDShareData(ActorInTrackInfo trackInfo) {
        // The item passed up is null unless the track info, its actor and the actor's share item
        // all exist.
        super(ActorInTrackUtils.getUserShareItem(trackInfo));
        this.actorInTrackInfo = trackInfo;
        loadInfo(trackInfo);
        ShareItem shareItem = ActorInTrackUtils.getUserShareItem(trackInfo);
        if (shareItem != null) {
            // Source info is set only when a share item exists, keyed by that item's shareDataKey.
            setSourceInfo(8, shareItem.shareDataKey);
        }
    }

    protected void loadInfo(ActorInTrackInfo trackInfo) {
        if (trackInfo == null) {
            return;
        }
        this.televisionBoards = trackInfo.televisonBoard;
        this.actorInfo = trackInfo.actorInfo;
        // Pick info, user info and share item all hang off the actor, so all three stay null when
        // the actor is absent.
        if (this.actorInfo != null) {
            this.pickInfo = actorInfo.pickInfo;
            this.userInfo = actorInfo.userInfo;
            this.userShareItem = actorInfo.userShareItem;
        }
    }


    public PickInfo getPickInfo() {
        return pickInfo;
    }

    public ArrayList<TelevisionBoard> getTelevisionBoards() {
        return televisionBoards;
    }

    public ShareItem getUserShareItem() {
        return userShareItem;
    }


}
