/*
 * Decides what happens when one loop of a video ends. In portrait, handleLoopEnd runs at once. In
 * horizontal screen, the controller posts a back press and sets waitingBackPressed. restartTask,
 * scheduled 500 ms after a portrait configuration change, then runs handleLoopEnd. handleLoopEnd
 * either restarts the loop, by posting OneLoopRestartEvent and seeking to any start position, or
 * shows the cover and pauses at the start, adding a CompletionEvent on one path when focused.
 * Unfocus and reset clear preparing, the pending flag and any scheduled task.
 */
package com.tencent.firevideo.modules.player.controller.plugin;

import android.content.res.Configuration;

import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.player.IFirePlayerInfo;
import com.tencent.firevideo.modules.player.PlayerUtils;
import com.tencent.firevideo.modules.player.UIType;
import com.tencent.firevideo.modules.player.controller.base.PlayerController;
import com.tencent.firevideo.modules.player.event.guestureevent.SeekEvent;
import com.tencent.firevideo.modules.player.event.pageevent.OnBackPressedEvent;
import com.tencent.firevideo.modules.player.event.pageevent.OnConfigurationChangedEvent;
import com.tencent.firevideo.modules.player.event.playerevent.CompletionEvent;
import com.tencent.firevideo.modules.player.event.playerevent.OneLoopCompleteEvent;
import com.tencent.firevideo.modules.player.event.playerevent.OneLoopRestartEvent;
import com.tencent.firevideo.modules.player.event.playerevent.PauseAtStartEvent;
import com.tencent.firevideo.modules.player.event.playerevent.PlayEvent;
import com.tencent.firevideo.modules.player.event.playerevent.ShowCoverEvent;

import org.greenrobot.eventbus.Subscribe;

/**
 * 循环播放控制:
 * 1. 非wifi禁用循环
 * 2. 视频结束重置位置
 */
public class LoopController extends PlayerController {
    /**
     * Set only when a back press was posted for a loop end; cleared by restartTask or reset.
     */
    private boolean waitingBackPressed;

    public LoopController(IFirePlayerInfo playerInfo) {
        super(playerInfo);
    }

    @Override
    protected void onVideoInfoReady() {
    }

    @Override
    protected void onUnFocus() {
        reset();
    }

    @Override
    protected void onReset() {
        reset();
    }

    private void reset() {
        getPlayerInfo().setPreparing(false);
        waitingBackPressed = false;
        // Removing the scheduled task stops a delayed loop end from running after unfocus or
        // reset.
        FireApplication.removeFromMainThread(restartTask);
    }

    @Override
    protected void onFocus() {

    }

    @Subscribe
    public void onOnConfigurationChangedEvent(OnConfigurationChangedEvent event) {
        if (event.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT && getPlayerInfo().isFocused()) {
            // 回到竖屏后延迟处理循环结束
            FireApplication.postToMainThreadDelayed(restartTask, 500L);
        }
    }

    @Subscribe
    public void onPlayEvent(PlayEvent event) {
        // Every play event clears the looping flag on player info.
        getPlayerInfo().setLooping(false);
    }

    @Subscribe
    public void onOneLoopBackCompletionEvent(OneLoopCompleteEvent event) {
        // 先发送返回事件，等待屏幕方向变化后再处理循环结束
        if (getPlayerInfo().isHorizontalScreen()) {
            waitingBackPressed = true;
            postEvent(new OnBackPressedEvent());
        } else {
            handleLoopEnd();
        }
    }

    private void handleLoopEnd() {
        // TrackBottom and Cinema restart regardless of full screen, data permission or decoder.
        if (isCurrentUIType(UIType.TrackBottom)
                || isCurrentUIType(UIType.Cinema)) {
            // 直接重新播放
            restartLoop();
            return;
        }
        if (getPlayerInfo().isFullscreen()) {
            // 全屏播放结束，直接暂停
            showCoverAndPause();
        } else if (shouldLoopBack()) {
            completeOrCover();
        } else if (PlayerUtils.isDataAllowed()) {
            // 允许播放时循环回退，seek到起始位置
            restartLoop();
        } else {
            // 完全没有资格循环，说明本身不能播放视频，暂停并展示封面
            showCoverAndPause();
        }
    }

    private Runnable restartTask = () -> {
        // Returns if the player is still in horizontal screen or no back press is pending, so a stale or
        // repeated task is harmless.
        if (getPlayerInfo().isHorizontalScreen() || !waitingBackPressed) {
            return;
        }
        waitingBackPressed = false;
        handleLoopEnd();
    };

    private void showCoverAndPause() {
        postEvent(new ShowCoverEvent());
        postEvent(new PauseAtStartEvent());
        // Preparing stays true until reset or unfocus clears it.
        getPlayerInfo().setPreparing(true);
    }

    private void completeOrCover() {
        showCoverAndPause();
        // The CompletionEvent, which CompletionController and ReportController both subscribe to,
        // is posted only for a focused player.
        if (getPlayerInfo().isFocused()) {
            postEvent(new CompletionEvent());
        }
    }

    private boolean shouldLoopBack() {
        return !getPlayerInfo().isHardwareDecode() && PlayerUtils.isDataAllowed();
    }

    private void restartLoop() {
        postEvent(new OneLoopRestartEvent());
        // The seek happens only for a positive start position; a zero position or missing video
        // info restarts without one.
        if (getVideoInfo() != null && getVideoInfo().getStartPosition() > 0) {
            postEvent(new SeekEvent(getVideoInfo().getStartPosition()));
        }
    }
}
