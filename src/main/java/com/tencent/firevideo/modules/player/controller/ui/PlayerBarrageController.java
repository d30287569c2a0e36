/*
 * Drives the live barrage overlay. A barrage-key event creates a barrage manager, starts loading
 * for that key and connects the manager's store to the container view. Posted-barrage events add
 * comments to the manager, and refresh events ask it for barrages at the current time in seconds.
 * Play and pause resume and pause the view, active changes toggle its visibility, and both live
 * end and release detach the view from its parent.
 */
package com.tencent.firevideo.modules.player.controller.ui;

import android.support.annotation.IdRes;

import com.tencent.firevideo.common.utils.helper.AppUiUtils;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.modules.player.IFirePlayerInfo;
import com.tencent.firevideo.modules.player.barrage.BarrageManager;
import com.tencent.firevideo.modules.player.barrage.ContainerBarrageView;
import com.tencent.firevideo.modules.player.event.playerevent.PauseEvent;
import com.tencent.firevideo.modules.player.event.playerevent.PlayEvent;
import com.tencent.firevideo.modules.player.event.playerevent.RefreshEvent;
import com.tencent.firevideo.modules.player.event.playerevent.ReleaseEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.GetBarrageKeyEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.LiveStatusEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.PostBarrageEvent;

import org.greenrobot.eventbus.Subscribe;

/**
 * 直播弹幕
 */
public class PlayerBarrageController extends LiveStatusController<ContainerBarrageView>{
    /**
     * Null until the first barrage-key event; the post and refresh handlers do nothing while it is
     * null.
     */
    private BarrageManager barrageManager;

    public PlayerBarrageController(IFirePlayerInfo playerInfo, @IdRes int idRes) {
        super(playerInfo, idRes);
    }

    @Subscribe
    public void onGetBarrageKeyEvent(GetBarrageKeyEvent onBarrageKeyExtractedEvent) {
        if (onBarrageKeyExtractedEvent == null) {
            return;
        }

        // A new manager replaces the old one on every key event, even when the key is empty; in
        // that case nothing loads and the view is not started.
        barrageManager = new BarrageManager();
        if (!MiscUtils.isEmpty(onBarrageKeyExtractedEvent.getBarrageKeyInfo().getValue())) {
            barrageManager.startLoading(onBarrageKeyExtractedEvent.getBarrageKeyInfo().getValue(), true);
            // At start, the view is shown only if the live is currently active.
            AppUiUtils.setVisible(getView(), isLiveActive());
            getView().setParser(barrageManager.getStore());
            getView().start();
        }
    }

    @Subscribe
    public void onPostBarrageEvent(PostBarrageEvent onBarrageSendEvent) {
        if (onBarrageSendEvent == null || barrageManager == null) {
            return;
        }
        barrageManager.addComment(onBarrageSendEvent.getBarrageInfo());
    }

    @Override
    protected void handleLiveStatus(LiveStatusEvent liveStatusEvent) {
        // Only an ended live removes the view; other status changes leave it as it is.
        if (isLiveEnded() && getView() != null) {
            getView().removeFromParent();
        }
    }

    @Override
    protected void onActiveChanged(boolean active) {
        if (getView() != null) {
            AppUiUtils.setVisible(getView(), active);
        }
    }

    @Subscribe
    public void onRefreshEvent(RefreshEvent refreshEvent) {
        // 刷新时需要获取新弹幕
        if (barrageManager != null) {
            // Milliseconds are converted to whole seconds, e.g. 12345678 ms becomes 12345.
            barrageManager.loadAt(System.currentTimeMillis() / 1000);
        }
    }

    @Override
    protected void handlePlay(PlayEvent event) {
        if (getView() != null) {
            getView().resume();
        }
    }

    @Subscribe
    public void onPause(PauseEvent pauseEvent) {
        if (getView() != null) {
            getView().pause();
        }
    }

    @Subscribe
    public void onReleaseEvent(ReleaseEvent onReleaseEvent) {
        if (getView() != null) {
            getView().removeFromParent();
        }
    }

    @Override
    protected void onViewBound() {

    }

    @Override
    protected void onVideoInfoReady() {

    }
}
