/*
 * Drives the bottom play bar. Play/pause clicks and seek-bar drags become player events, and
 * refresh, seek-preview and playback events update the shown time and progress. Seek-bar progress
 * is read in thousandths and scaled by getLastPosition(), which serves as the total duration.
 * preloadEnded makes PreloadEndEvent post once per reset. lastProgress and movingForward give seek
 * previews a drag direction that ignores tiny moves. onViewBound registers this controller on the
 * view, so the listener callbacks depend on it having run.
 */
package com.tencent.firevideo.modules.player.controller.ui;

import android.support.annotation.IdRes;
import android.view.View;
import android.widget.SeekBar;

import com.tencent.firevideo.modules.player.IFirePlayerInfo;
import com.tencent.firevideo.modules.player.controller.base.ViewBoundController;
import com.tencent.firevideo.modules.player.controller.view.PlayerBottomOperateView;
import com.tencent.firevideo.modules.player.event.guestureevent.EndSeekEvent;
import com.tencent.firevideo.modules.player.event.guestureevent.SeekEvent;
import com.tencent.firevideo.modules.player.event.guestureevent.SeekPreviewEvent;
import com.tencent.firevideo.modules.player.event.guestureevent.StartSeekEvent;
import com.tencent.firevideo.modules.player.event.playerevent.LoadVideoEvent;
import com.tencent.firevideo.modules.player.event.playerevent.OneLoopCompleteEvent;
import com.tencent.firevideo.modules.player.event.playerevent.PauseEvent;
import com.tencent.firevideo.modules.player.event.playerevent.PlayEvent;
import com.tencent.firevideo.modules.player.event.playerevent.PreloadEndEvent;
import com.tencent.firevideo.modules.player.event.playerevent.RefreshEvent;
import com.tencent.firevideo.modules.player.event.playerevent.ResumeEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.ShowErrorEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.ShowMobileTipEvent;

import org.greenrobot.eventbus.Subscribe;

public class BottomOperateController extends ViewBoundController<PlayerBottomOperateView>
        implements SeekBar.OnSeekBarChangeListener, PlayerBottomOperateView.OperateClickListener {

    /**
     * Set once PreloadEndEvent has been posted. onReset clears it so the next video can post it
     * again.
     */
    private boolean preloadEnded;
    /**
     * Drag direction last recorded by onProgressChanged, sent with every SeekPreviewEvent.
     */
    private boolean movingForward;
    /**
     * Progress at touch start or at the last direction change. It is the reference point for the
     * 0.5% threshold.
     */
    private int lastProgress;

    public BottomOperateController(IFirePlayerInfo playerInfo, @IdRes int id) {
        super(playerInfo, id);
    }

    /*******************************************
     ** Lifecycle Start
     *******************************************/
    @Override
    protected void onReset() {
        // After a reset the bar shows zero time and the paused state.
        preloadEnded = false;
        getView().setCurrentTime(0L);
        getView().setPauseState(true);
    }

    @Override
    protected void onFocus() {
    }

    @Override
    protected void onUnFocus() {

    }
    /*******************************************
     ** Lifecycle End
     *******************************************/

    @Override
    protected void onVideoInfoReady() {
    }

    @Override
    protected void onViewBound() {
        getView().setOperateClickListener(this);
        getView().getSeekBar().setOnSeekBarChangeListener(this);
        getView().setFirePlayerInfo(getPlayerInfo());
    }

    @Override
    public void onOperateClick() {
        // The button is ignored while resident tips show.
        if (getPlayerInfo().isResidentTipsShown()) {
            return;
        }

        // While the video plays, the click marks a user pause and pauses instead of
        // resuming.
        if (getPlayerInfo().isVideoPlaying()) {
            getPlayerInfo().setUserTriggerPause(true);
            postEvent(new PauseEvent());
        } else {
            getPlayerInfo().setUserTriggerPause(false);
            if (getPlayerInfo().getPlayerState() == IFirePlayerInfo.PlayerState.ERROR) {
                //播放错误时,点击播放按钮重新加载视频
                postEvent(new LoadVideoEvent(getVideoInfo()));
            } else {
                postEvent(new ResumeEvent());
            }
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            // Progress counts in thousandths of the duration. For example, progress 250 with a
            // 60000 duration gives a current time of 15000.
            long currentTime = (long) (progress / 1000f * getPlayerInfo().getLastPosition());
            getView().setCurrentTime(currentTime);
            // Direction changes only after a move of at least 0.5% of the bar. With max 1000, a
            // move from 400 to 403 keeps the old direction and lastProgress. A move from 400 to
            // 405 sets movingForward to true and lastProgress to 405.
            float ratio = (float) Math.abs(progress - lastProgress) / seekBar.getMax();
            if (ratio >= 0.005f) {
                movingForward = progress > lastProgress;
                lastProgress = progress;
            }
            postEvent(new SeekPreviewEvent(currentTime, getPlayerInfo().getLastPosition(), movingForward));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        postEvent(new StartSeekEvent(0));
        // Direction for the first move is measured from the progress at touch start.
        lastProgress = seekBar.getProgress();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Uses the same thousandths scale as onProgressChanged. For example, progress 500 with a
        // 60000 duration seeks to 30000.
        float per = seekBar.getProgress() * 1.0f / 1000;
        long seek = (long) (per * getPlayerInfo().getLastPosition());
        // The seek is posted before EndSeekEvent, and resume follows only when the video is not
        // playing.
        postEvent(new SeekEvent(seek));
        postEvent(new EndSeekEvent());
        getPlayerInfo().setUserTriggerPause(false);
        // The user pause is cleared before this check, so a drag made while paused resumes
        // playback.
        if (!getPlayerInfo().isVideoPlaying()) {
            postEvent(new ResumeEvent());
        }
        com.tencent.qqlive.module.videoreport.agent.VideoReportAgent.getInstance().onViewClicked(seekBar);
    }

    /*******************************************
     ** Events receiver
     *******************************************/

    @Subscribe
    public void onRefreshEvent(RefreshEvent event) {
        if (event == null) {
            return;
        }

        long duration = getPlayerInfo().getLastPosition();
        // An auto-end refresh shows the full duration as the position. Otherwise
        // getBufferedPosition() is used.
        long position = event.getAutoEnd() ? duration : getPlayerInfo().getBufferedPosition();

        getView().setCurrentTime(position);
        // When the duration is not yet known, only the time text changes and progress is not set
        // against a zero total.
        if (duration > 0) {
            getView().setTotalTime(duration);
            getView().setProgress(position, duration);
        }
        // 预加载结束
        if (getPlayerInfo().getBufferPercent() == 100 && !preloadEnded) {
            preloadEnded = true;
            postEvent(new PreloadEndEvent());
        }
    }

    @Subscribe
    public void onSeekPreviewEvent(SeekPreviewEvent event) {
        getView().setCurrentTime(event.getCurrentTime());
        // Same zero-duration guard as in onRefreshEvent; the time text still updates.
        if (getPlayerInfo().getLastPosition() > 0) {
            getView().setProgress(event.getCurrentTime(), getPlayerInfo().getLastPosition());
        }
    }

    @Subscribe
    public void onPlayEvent(PlayEvent event) {
        getView().setVisibility(View.VISIBLE);
        getView().setPauseState(false);
        // Posts a refresh right away so time and progress update as playback starts.
        postEvent(new RefreshEvent(getPlayerInfo(), false));
    }

    @Subscribe
    public void onPauseEvent(PauseEvent event) {
        getView().setPauseState(true);
    }

    @Subscribe
    public void onShowMobileTipEvent(ShowMobileTipEvent event) {
        getView().setVisibility(View.VISIBLE);
        getView().setPauseState(true);
    }

    @Subscribe
    public void onShowErrorEvent(ShowErrorEvent event) {
        getView().setVisibility(View.GONE);
    }

    @Subscribe
    public void onOneLoopCompleteEvent(OneLoopCompleteEvent event) {
        // The true flag makes onRefreshEvent show the full duration as the current time.
        postEvent(new RefreshEvent(getPlayerInfo(), true));
    }

}
