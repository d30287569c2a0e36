/*
 * Shows on-screen tips for seek, volume and brightness gestures. The tips view is inflated from
 * the ViewStub on first use and then reused. StartSeekEvent and each preview event open the panel
 * for a type (0 seek, 1 volume, 2 brightness, as passed here) and update its values. EndSeekEvent
 * and losing focus hide it.
 */
package com.tencent.firevideo.modules.player.controller.ui;

import android.support.annotation.IdRes;
import android.view.ViewStub;

import com.tencent.firevideo.modules.player.IFirePlayerInfo;
import com.tencent.firevideo.modules.player.controller.base.ViewBoundController;
import com.tencent.firevideo.modules.player.controller.view.PlayerGestureTipsView;
import com.tencent.firevideo.modules.player.event.guestureevent.EndSeekEvent;
import com.tencent.firevideo.modules.player.event.guestureevent.SeekBrightnessEvent;
import com.tencent.firevideo.modules.player.event.guestureevent.SeekPreviewEvent;
import com.tencent.firevideo.modules.player.event.guestureevent.SeekVolumeEvent;
import com.tencent.firevideo.modules.player.event.guestureevent.StartSeekEvent;

import org.greenrobot.eventbus.Subscribe;

public class PlayerGestureTipsController extends ViewBoundController<ViewStub> {
    /**
     * Null until the first inflation. A ViewStub can be inflated only once, so the result is kept
     * here.
     */
    private PlayerGestureTipsView tipsView;

    public PlayerGestureTipsController(IFirePlayerInfo playerInfo, @IdRes int idRes) {
        super(playerInfo, idRes);
    }

    @Override
    protected void onViewBound() {
    }

    @Override
    protected void onVideoInfoReady() {
    }

    @Override
    protected void onReset() {
    }

    private void ensureTipsView() {
        if (this.tipsView == null) {
            this.tipsView = (PlayerGestureTipsView) getView().inflate();
        }
    }

    @Subscribe
    public void onStartSeekEvent(StartSeekEvent event) {
        showTips(event.getSeekType());
    }

    private void showTips(int type) {
        ensureTipsView();
        // ensureTipsView runs first, so tipsView is never null at this call.
        this.tipsView.showSeekPreview(type);
    }

    @Subscribe
    public void onEndSeekEvent(EndSeekEvent event) {
        hideTips();
    }

    private void hideTips() {
        if (this.tipsView != null) {
            // Does nothing if the tips were never inflated, so an end event or unfocus before any
            // start is harmless.
            this.tipsView.hideSeekPreviews();
        }
    }

    @Subscribe
    public void onSeekPreviewEvent(SeekPreviewEvent event) {
        // showTips is called on every update, which also guarantees that tipsView is inflated
        // before the update call below.
        showTips(0);
        this.tipsView.updateSeekPreview(event.getCurrentTime(), event.getTotalTime(), event.isForward());
    }

    @Subscribe
    public void onSeekVolumeEvent(SeekVolumeEvent event) {
        showTips(1);
        this.tipsView.updateLeftSeekPreview(event.getVolume(), event.getMaxVolume());
    }

    @Subscribe
    public void onSeekBrightnessEvent(SeekBrightnessEvent event) {
        showTips(2);
        this.tipsView.updateRightSeekPreview(event.getBrightness(), event.getMaxBrightness());
    }

    @Override
    protected void onFocus() {
    }

    @Override
    protected void onUnFocus() {
        // Tips are hidden when focus is lost, so a gesture cut short does not leave them on
        // screen.
        hideTips();
    }
}
