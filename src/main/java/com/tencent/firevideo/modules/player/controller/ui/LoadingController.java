/*
 * Shows a loading spinner and text over the player while a video loads or buffers, inflating the
 * layout from a ViewStub the first time it is shown. Load and qualifying buffering events start
 * the NetworkSpeedMonitor and post hideLoadingTask, a Runnable that calls showLoading, to the main
 * thread with a 600 ms delay. Pause cancels the pending task and hides the views but keeps
 * loadingShown, so the next PlayEvent redisplays the spinner. Prepared, error, stop, release, page
 * pause, mobile tip, buffering end and reset go through resetLoading, which also clears that flag.
 */
package com.tencent.firevideo.modules.player.controller.ui;

import android.support.annotation.IdRes;
import android.view.View;
import android.view.ViewStub;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.device.NetworkSpeedMonitor;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.player.IFirePlayerInfo;
import com.tencent.firevideo.modules.player.controller.base.ViewBoundController;
import com.tencent.firevideo.modules.player.event.pageevent.PagePauseEvent;
import com.tencent.firevideo.modules.player.event.playerevent.BufferingEndEvent;
import com.tencent.firevideo.modules.player.event.playerevent.BufferingEvent;
import com.tencent.firevideo.modules.player.event.playerevent.ErrorEvent;
import com.tencent.firevideo.modules.player.event.playerevent.LoadVideoEvent;
import com.tencent.firevideo.modules.player.event.playerevent.PauseEvent;
import com.tencent.firevideo.modules.player.event.playerevent.PlayEvent;
import com.tencent.firevideo.modules.player.event.playerevent.ReleaseEvent;
import com.tencent.firevideo.modules.player.event.playerevent.StopEvent;
import com.tencent.firevideo.modules.player.event.playerevent.VideoPreparedEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.SeamlessSwitchDefinitionTriggerEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.ShowMobileTipEvent;
import com.tencent.firevideo.modules.view.LoadingView;

import org.greenrobot.eventbus.Subscribe;

/**
 * 视频加载loading Controller
 */

public class LoadingController extends ViewBoundController<ViewStub> {

    private RelativeLayout loadingContainer;
    private LoadingView loadingView;
    private TextView loadingText;
    private NetworkSpeedMonitor textTicker;
    /**
     * The same Runnable instance is posted and later passed to removeFromMainThread, so
     * hideLoading can cancel a display that has not yet fired.
     */
    private Runnable hideLoadingTask = this::showLoading;

    /**
     * Becomes true when the spinner is actually shown and is cleared only by resetLoading;
     * hideLoading alone leaves it set, which lets onPlayEvent bring back a spinner hidden by a
     * pause.
     */
    private boolean loadingShown;

    public LoadingController(IFirePlayerInfo playerInfo, @IdRes int viewId) {
        super(playerInfo, viewId);

        textTicker = new NetworkSpeedMonitor();
    }


    @Subscribe
    public void onLoadVideoEvent(LoadVideoEvent event) {
        showLoadingDelayed();
    }

    @Subscribe
    public void onSeamlessSwitchDefinitionTriggerEvent(SeamlessSwitchDefinitionTriggerEvent event) {
        // Without seamless switching the spinner appears at once, with no 600 ms delay.
        if (!event.isSupportSeamlessDefinitionChange()) {
            showLoading();
        }
    }

    @Subscribe
    public void onVideoPreparedEvent(VideoPreparedEvent event) {
        resetLoading();
    }

    @Subscribe
    public void onErrorEvent(ErrorEvent errorEvent) {
        resetLoading();
    }

    @Subscribe
    public void onStopEvent(StopEvent stopEvent) {
        resetLoading();
    }

    @Subscribe
    public void onReleaseEvent(ReleaseEvent releaseEvent) {
        resetLoading();
    }

    @Subscribe
    public void onShowMobileTipEvent(ShowMobileTipEvent mobileTipEvent) {
        resetLoading();
    }

    @Subscribe
    public void onPauseEvent(PauseEvent event) {
        hideLoading();
    }

    @Subscribe
    public void onPagePauseEvent(PagePauseEvent pagePauseEvent) {
        resetLoading();
    }

    @Subscribe
    public void onPlayEvent(PlayEvent playEvent) {
        if (loadingShown) {
            showLoading();
        }
    }

    @Subscribe
    public void onBufferingEvent(BufferingEvent event) {
        // Buffering shows the spinner only once the video is prepared, not while looping, and not
        // while resident tips are shown; buffering before preparation is covered by the
        // LoadVideoEvent path.
        if (getPlayerInfo().isVideoPrepared() && !getPlayerInfo().isLooping() && !getPlayerInfo().isResidentTipsShown()) {
            showLoadingDelayed();
        }
    }

    @Subscribe
    public void onBufferingEndEvent(BufferingEndEvent event) {
        resetLoading();
    }

    @Override
    protected void onReset() {
        resetLoading();
    }

    @Override
    protected void onViewBound() {
    }

    @Override
    protected void onFocus() {

    }

    @Override
    protected void onUnFocus() {

    }

    @Override
    protected void onVideoInfoReady() {

    }

    private void showLoadingDelayed() {
        textTicker.start();
        // If a prepared or buffering-end event arrives within these 600 ms, hideLoading hands this
        // task to removeFromMainThread before it runs.
        FireApplication.postToMainThreadDelayed(hideLoadingTask, 600);
    }

    private void showLoading() {
        loadingShown = true;

        // Each view is looked up only once; later calls reuse the cached references.
        if (loadingContainer == null) {
            loadingContainer = (RelativeLayout) getView().inflate();
        }
        if (loadingView == null) {
            loadingView = (LoadingView) loadingContainer.findViewById(R.id.a41);
        }

        if (loadingText == null) {
            loadingText = (TextView) loadingContainer.findViewById(R.id.a42);
            // The listener is attached once, when the text view is first found, and writes each
            // ticker update into it.
            textTicker.setListener((text) -> loadingText.setText(text));
        }
        loadingText.setVisibility(View.VISIBLE);
        // Starting the animation only when the view was not yet visible keeps a repeated
        // showLoading from restarting it.
        if (loadingView.getVisibility() != View.VISIBLE) {
            loadingView.setVisibility(View.VISIBLE);
            loadingView.start();
        }
    }

    private void hideLoading() {
        FireApplication.removeFromMainThread(hideLoadingTask);
        // These null checks are needed because hideLoading runs on reset and pause events that can
        // come before the layout is ever inflated.
        if (loadingView != null && loadingView.getVisibility() != View.GONE) {
            loadingView.setVisibility(View.GONE);
            loadingView.stop();
        }

        if (loadingText != null) {
            loadingText.setVisibility(View.GONE);
        }
        // The ticker is stopped on every hide, matching the start in showLoadingDelayed.
        textTicker.stop();
    }

    private void resetLoading() {
        loadingShown = false;
        hideLoading();
    }
}
