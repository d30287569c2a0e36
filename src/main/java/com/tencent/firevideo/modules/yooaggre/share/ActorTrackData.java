/*
 * Wraps the actor info for a share event; hasActorInfo reports whether that info is non-null.
 */
package com.tencent.firevideo.modules.yooaggre.share;

import com.tencent.firevideo.protocol.qqfire_jce.ActorInTrackInfo;

/**
 * 针对演员的分享, 保存演员的信息.
 */
public class ActorTrackData {

    public ActorInTrackInfo actorTrackInfo = null;

    public ActorTrackData(ActorInTrackInfo info) {
        actorTrackInfo = info;
    }

    public boolean hasActorInfo() {
        return actorTrackInfo != null;
    }
}
