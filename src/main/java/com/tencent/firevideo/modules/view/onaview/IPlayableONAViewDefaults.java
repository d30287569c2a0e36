/*
 * Keeps the player's buffered position in the item wrapper under one key. Each progress refresh
 * overwrites it, completion or a finished loop removes it, and getWatchProgress reads it back.
 */
package com.tencent.firevideo.modules.view.onaview;

import android.support.annotation.CallSuper;

import com.tencent.firevideo.modules.player.IFirePlayerInfo;
import com.tencent.firevideo.modules.player.PlayerInfo;
import com.tencent.firevideo.modules.player.VideoPlayer;

public abstract class IPlayableONAViewDefaults {
    private static final String key_watch_progress = "key_watch_progress";

    @CallSuper
    public static void onProgressRefresh(IPlayableONAView iPlayableONAView, IFirePlayerInfo playerInfo) {
        // Stores the buffered position, not the play position; nothing is stored when the view has
        // no wrapper.
        iPlayableONAView.withWrapper(wrapper -> wrapper.put(key_watch_progress, playerInfo.getBufferedPosition()));
    }

    @CallSuper
    public static void onPlayerCompletion(IPlayableONAView iPlayableONAView, PlayerInfo playerInfo) {
        iPlayableONAView.withWrapper(wrapper -> wrapper.remove(key_watch_progress));
    }

    @CallSuper
    public static void onOneLoopComplete(IPlayableONAView iPlayableONAView, VideoPlayer videoPlayer) {
        iPlayableONAView.withWrapper(wrapper -> wrapper.remove(key_watch_progress));
    }

    public static Long getWatchProgress(IPlayableONAView iPlayableONAView) {
        // The cast expects the value under this key to be a Long, as written by onProgressRefresh.
        return iPlayableONAView.transformWrapper(wrapper -> (Long) wrapper.get(key_watch_progress));
    }
}
