/*
 * Static default handlers for LiveAttachable player events. Each takes the listener as its first
 * argument, so an implementer such as LiveCoordinator forwards its override here. Every shown body
 * is empty, and getExtraData2 returns null.
 */
package com.tencent.firevideo.modules.live;

import com.tencent.firevideo.modules.player.IFirePlayerInfo;
import com.tencent.firevideo.modules.player.PlayerError;
import com.tencent.firevideo.modules.player.PlayerInfo;
import com.tencent.firevideo.modules.player.VideoPlayer;

public abstract class LiveAttachableDefaults {

    /**
     * Does nothing, so behaviour on prepare has to live in the implementer's own override rather
     * than here.
     */
    public static void onVideoPrepared(LiveAttachable liveAttachable, VideoPlayer videoPlayer) {
    }

    public static void onPlayerRecycle(LiveAttachable liveAttachable) {
    }

    public static void onPlayerError(LiveAttachable liveAttachable, VideoPlayer videoPlayer, PlayerError playerError) {
    }

    public static void onOneLoopComplete(LiveAttachable liveAttachable, VideoPlayer videoPlayer) {
    }

    public static void onPlayerDetached(LiveAttachable liveAttachable, VideoPlayer videoPlayer) {
    }

    public static void onPlayerInfoChanged(LiveAttachable liveAttachable, VideoPlayer videoPlayer, IFirePlayerInfo iFirePlayerInfo) {
    }

    public static void onPlayCompletion(LiveAttachable liveAttachable, VideoPlayer videoPlayer, PlayerInfo playerInfo) {
    }

    public static void onPlayStart(LiveAttachable liveAttachable, VideoPlayer videoPlayer, PlayerInfo playerInfo) {
    }

    /**
     * Both flags are accepted and ignored; forwarding a full-screen request here does not change
     * the screen mode.
     */
    public static void onFullScreenRequested(LiveAttachable liveAttachable, VideoPlayer videoPlayer, boolean isFullScreen, boolean isFromUserClick) {
    }

    public static void onSingleClick(LiveAttachable liveAttachable) {
    }

    public static void onFullScreenClick(LiveAttachable liveAttachable) {
    }

    public static void onFullScreenChanged(LiveAttachable liveAttachable, boolean isFullScreen) {
    }

    /**
     * Returns null, so an implementer that forwards getExtraData2 here supplies no extra data.
     */
    public static Object getExtraData2(LiveAttachable liveAttachable) {
        return null;
    }

}
