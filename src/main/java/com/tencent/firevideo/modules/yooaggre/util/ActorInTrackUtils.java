/*
 * Null-checks the chain from track info through actor info to the user's share item, so
 * getUserShareItem returns that item, or null without throwing when any link in the chain is
 * missing.
 */
package com.tencent.firevideo.modules.yooaggre.util;

import com.tencent.firevideo.protocol.qqfire_jce.ActorInTrackInfo;
import com.tencent.firevideo.protocol.qqfire_jce.ShareItem;

/**
 * 用户在赛道中的信息: ActorInTrackInfo
 */

public class ActorInTrackUtils {

    public static boolean hasUserShareItem(ActorInTrackInfo actorInTrackInfo) {
        return actorInTrackInfo != null && actorInTrackInfo.actorInfo != null && actorInTrackInfo.actorInfo.userShareItem != null;
    }

    public static ShareItem getUserShareItem(ActorInTrackInfo actorInTrackInfo) {
        if (hasUserShareItem(actorInTrackInfo)) {
            return actorInTrackInfo.actorInfo.userShareItem;
        }
        return null;
    }

}
