package com.tencent.firevideo.modules.view.onaview;

import android.support.annotation.CallSuper;

import com.tencent.firevideo.modules.player.IFirePlayerInfo;
import com.tencent.firevideo.modules.player.PlayerInfo;
import com.tencent.firevideo.modules.player.VideoPlayer;
import com.tencent.firevideo.modules.player.attachable.AttachableView;

/**
 * Playable item view. Overrides of the player callbacks must call through to
 * IPlayableONAViewDefaults so the stored watch progress follows playback.
 */
public interface IPlayableONAView extends AttachableView, IONAView {

    @Override
    @CallSuper
    void onOneLoopComplete(VideoPlayer videoPlayer);

    @Override
    @CallSuper
    void onProgressRefresh(IFirePlayerInfo playerInfo);

    @Override
    @CallSuper
    void onPlayerCompletion(PlayerInfo playerInfo);

    Long getWatchProgress();
}
