/*
 * Drives a thin bottom progress bar, inflated from a view stub when the controller is bound.
 * Prepare, refresh, seek and seek-preview events set its progress, max and secondary progress from
 * the player info. Scale, controller-shown and explicit show or hide events decide whether it is
 * visible. It appears when the video is scaled large and the full controller is hidden, and
 * showing the controller hides it. On reset its values are zeroed and it is hidden.
 */
package com.tencent.firevideo.modules.player.controller.ui;

import android.support.annotation.IdRes;
import android.view.View;
import android.view.ViewStub;
import android.widget.ProgressBar;

import com.tencent.firevideo.modules.player.IFirePlayerInfo;
import com.tencent.firevideo.modules.player.attachable.exposure.PlayerLog;
import com.tencent.firevideo.modules.player.controller.base.ViewBoundController;
import com.tencent.firevideo.modules.player.event.guestureevent.SeekEvent;
import com.tencent.firevideo.modules.player.event.guestureevent.SeekPreviewEvent;
import com.tencent.firevideo.modules.player.event.playerevent.RefreshEvent;
import com.tencent.firevideo.modules.player.event.playerevent.VideoPreparedEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.HideBottomProgressBarEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.ScaleVideoViewEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.ShowBottomProgressBarEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.ShowControllerEvent;

import org.greenrobot.eventbus.Subscribe;

public class ProgressBarController extends ViewBoundController<ViewStub> {

    /**
     * Null until onViewBound inflates the stub. The handlers that check for null tolerate events
     * that arrive before then.
     */
    private ProgressBar progressBar;

    public ProgressBarController(IFirePlayerInfo playerInfo, @IdRes int bindView) {
        super(playerInfo, bindView);
    }

    @Override
    protected void onViewBound() {
        // Inflating at bind time means later event handlers find the bar already in place.
        inflateProgressBar();
    }

    @Override
    protected void onFocus() {

    }

    @Override
    protected void onReset() {
        // Values are zeroed first, then the bar is hidden. resetProgress dereferences the bar, so
        // this relies on onViewBound having run.
        resetProgress();
        hideProgressBar();
    }

    @Override
    protected void onVideoInfoReady() {

    }

    @Override
    protected void onUnFocus() {

    }

    private void inflateProgressBar() {
        if (progressBar == null) {
            progressBar = (ProgressBar) getView().inflate();
        }
    }

    @Subscribe
    public void onVideoPreparedEvent(VideoPreparedEvent event) {
        // The buffered position from the player info is used as the current progress value.
        long currentTime = getPlayerInfo().getBufferedPosition();
        progressBar.setProgress((int) currentTime);
        progressBar.setMax((int) getPlayerInfo().getTotalDuration());
        // The bar is only made visible here; in every other case its visibility is left as it was.
        if (getPlayerInfo().isScaleLarge() && !getPlayerInfo().isControllerShown()) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe
    public void onSeekEvent(SeekEvent event) {
        // Only a seek to time 0 resets the bar directly. Other seek targets reach it through
        // preview or refresh events.
        if (progressBar != null && event.getTime() == 0) {
            progressBar.setProgress(0);
        }
    }

    private void resetProgress() {
        progressBar.setMax(0);
        progressBar.setProgress(0);
        progressBar.setSecondaryProgress(0);
    }

    @Subscribe
    public void onRefreshEvent(RefreshEvent event) {
        // A hidden bar skips the work, so its values can be stale. onShowProgressBarEvent
        // therefore refreshes right after showing it.
        if (progressBar == null || progressBar.getVisibility() != View.VISIBLE) {
            return;
        }
        long bufferPercent = getPlayerInfo().getBufferPercent();
        // The logged time is the buffered span: duration 60000 with 40 percent logs 24000.
        PlayerLog.logDebug("MobileLog", "%08x, onRefresh: bufferPercent = %d, time = %d",
                getPlayerInfo().hashCode(), bufferPercent, getPlayerInfo().getTotalDuration() * bufferPercent / 100);
        long currentTime = getPlayerInfo().getBufferedPosition();
        long totalTime = getPlayerInfo().getTotalDuration();


        progressBar.setProgress((int) currentTime);
        progressBar.setMax((int) totalTime);
        // The buffer percent is treated as a percentage of the max: 40 with a max of 60000
        // gives a secondary progress of 24000.
        progressBar.setSecondaryProgress((int) (bufferPercent * progressBar.getMax() / 100));
    }


    @Subscribe
    public void onSeekPreviewEvent(SeekPreviewEvent event) {
        if (progressBar != null) {
            // During a drag, the bar follows the previewed time before the player has actually
            // seeked.
            progressBar.setProgress((int) event.getCurrentTime());
        }
    }

    @Subscribe
    public void onScaleVideoEvent(ScaleVideoViewEvent event) {
        if (progressBar == null) {
            return;
        }
        // Only a hidden controller is affected; while it is shown the visibility is left
        // untouched.
        if (event.isScaleLarge() && !getPlayerInfo().isControllerShown()) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            if (!getPlayerInfo().isControllerShown()) {
                progressBar.setVisibility(View.GONE);
            }
        }
    }

    @Subscribe
    public void onControllerShowEvent(ShowControllerEvent event) {
        // Showing the controller always hides the bar, whatever the scale.
        hideProgressBar();
    }

    private void hideProgressBar() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Subscribe
    public void onHideProgressBarEvent(HideBottomProgressBarEvent event) {
        hideProgressBar();
    }

    @Subscribe
    public void onShowProgressBarEvent(ShowBottomProgressBarEvent event) {
        // A show request is ignored unless the video is scaled large. The refresh then passes
        // null, which is fine because onRefreshEvent never reads its event.
        if (progressBar != null && getPlayerInfo().isScaleLarge()) {
            progressBar.setVisibility(View.VISIBLE);
            onRefreshEvent(null);
        }
    }

}
