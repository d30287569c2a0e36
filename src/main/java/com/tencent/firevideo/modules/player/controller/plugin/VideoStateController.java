/*
 * Keeps shared player state in step with lifecycle and playback events. Focus and unfocus set and
 * clear the focused flag. An ErrorEvent sets the error state. Either a completion or the end of
 * one loop clears the video's start position. On reset, only Cinema and TrackBottom hide the
 * controller.
 */
package com.tencent.firevideo.modules.player.controller.plugin;

import com.tencent.firevideo.modules.player.IFirePlayerInfo;
import com.tencent.firevideo.modules.player.UIType;
import com.tencent.firevideo.modules.player.controller.base.PlayerController;
import com.tencent.firevideo.modules.player.event.playerevent.CompletionEvent;
import com.tencent.firevideo.modules.player.event.playerevent.ErrorEvent;
import com.tencent.firevideo.modules.player.event.playerevent.OneLoopCompleteEvent;

import org.greenrobot.eventbus.Subscribe;

/**
 * 视频状态控制:
 * 1. 控制初始化和重置
 * 2. 点播视频结束
 */
public class VideoStateController extends PlayerController {

    public VideoStateController(IFirePlayerInfo playerModel) {
        super(playerModel);
    }

    @Override
    protected void onVideoInfoReady() {
        
    }

    @Override
    protected void onReset() {
        // Only Cinema and TrackBottom clear the controller-shown flag on reset. Other UI types keep it.
        if (isCurrentUIType(UIType.Cinema)
                || isCurrentUIType(UIType.TrackBottom)) {
            getPlayerInfo().setControllerShown(false);
        }
    }

    @Override
    protected void onFocus() {
        // The focused flag is set here and cleared in onUnFocus.
        getPlayerInfo().setFocused(true);
    }

    @Override
    protected void onUnFocus() {
        getPlayerInfo().setFocused(false);
    }

    @Subscribe
    public void onErrorEvent(ErrorEvent event) {
        // Only the state is changed here; no pause or other follow-up is posted.
        getPlayerInfo().setPlayerState(IFirePlayerInfo.PlayerState.ERROR);
    }

    @Subscribe
    public void onCompletionEvent(CompletionEvent event) {
        // Assumes video info is present when a completion arrives; a one-loop end clears the
        // position the same way below.
        getVideoInfo().resetStartPosition();
    }

    @Subscribe
    public void onOneLoopCompleteEvent(OneLoopCompleteEvent event) {
        getVideoInfo().resetStartPosition();
    }
}
