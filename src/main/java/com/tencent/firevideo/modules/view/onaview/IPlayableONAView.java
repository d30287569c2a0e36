/*
 * Adds player callbacks that keep a per-item watch position, each forwarding to
 * IPlayableONAViewDefaults. The CallSuper marks mean overriders must still invoke these defaults
 * so the stored position is updated and cleared.
 */
package com.tencent.firevideo.modules.view.onaview;

import android.support.annotation.CallSuper;

import com.tencent.firevideo.modules.player.IFirePlayerInfo;
import com.tencent.firevideo.modules.player.PlayerInfo;
import com.tencent.firevideo.modules.player.VideoPlayer;
import com.tencent.firevideo.modules.player.attachable.AttachableView;

public interface IPlayableONAView extends AttachableView, IONAView {

    @Override
    @CallSuper
    default void onOneLoopComplete(VideoPlayer videoPlayer) {
        IPlayableONAViewDefaults.onOneLoopComplete(this, videoPlayer);
    }

    @Override
    @CallSuper
    default void onProgressRefresh(IFirePlayerInfo playerInfo) {
        IPlayableONAViewDefaults.onProgressRefresh(this, playerInfo);
    }

    @Override
    @CallSuper
    default void onPlayerCompletion(PlayerInfo playerInfo) {
        IPlayableONAViewDefaults.onPlayerCompletion(this, playerInfo);
    }

    /**
     * Returns null when no progress has been recorded since the last completion or finished loop.
     */
    default Long getWatchProgress() {
        return IPlayableONAViewDefaults.getWatchProgress(this);
    }
}
