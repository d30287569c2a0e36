/*
 * Turns taps on the container view into play/pause toggles by posting a PauseEvent or ResumeEvent
 * according to current playback, recording whether a pause came from the user.
 */
package com.tencent.firevideo.modules.player.controller.ui;

import android.support.annotation.IdRes;
import android.view.View;

import com.tencent.firevideo.modules.player.IFirePlayerInfo;
import com.tencent.firevideo.modules.player.controller.base.ViewBoundController;
import com.tencent.firevideo.modules.player.event.playerevent.PauseEvent;
import com.tencent.firevideo.modules.player.event.playerevent.ResumeEvent;

/**
 * 播放暂停交互
 */
public class PlayerClickController extends ViewBoundController<View> {

    public PlayerClickController(IFirePlayerInfo playerInfo, @IdRes int containerId) {
        super(playerInfo, containerId);
    }

    @Override
    protected void onViewBound() {
        // The click listener is attached once, when the view is bound; the lifecycle hooks below
        // do nothing.
        getView().setOnClickListener(this::onPlayPauseClick);
    }

    final void onPlayPauseClick(View view) {
        // Taps are ignored while resident tips show.
        if (getPlayerInfo().isResidentTipsShown()) {
            return;
        }

        // When isVideoPlaying() is true, a user pause is marked and the player paused. Otherwise it is
        // unmarked and resumed.
        if (getPlayerInfo().isVideoPlaying()) {
            getPlayerInfo().setUserTriggerPause(true);
            postEvent(new PauseEvent());

        } else {
            getPlayerInfo().setUserTriggerPause(false);
            postEvent(new ResumeEvent());
        }
    }

    @Override
    protected void onReset() {

    }

    @Override
    protected void onVideoInfoReady() {

    }

    @Override
    protected void onFocus() {

    }

    @Override
    protected void onUnFocus() {

    }
}
