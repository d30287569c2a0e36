/*
 * Treats an ImageView as a play/pause toggle whose selected state marks paused; pause and
 * mobile-tip events set it and play events clear it. Clicks post PauseEvent, ResumeEvent or, after
 * an error, LoadVideoEvent on the bus, and the resulting player events come back to update the
 * icon. On the TrackBottom UI each click that gets past the resident-tips check is also reported
 * as a user action.
 */
package com.tencent.firevideo.modules.player.controller.ui;

import android.view.View;
import android.widget.ImageView;

import com.tencent.firevideo.common.base.logreport.ActionReporter;
import com.tencent.firevideo.common.base.logreport.UserActionParamBuilder;
import com.tencent.firevideo.modules.player.IFirePlayerInfo;
import com.tencent.firevideo.modules.player.UIType;
import com.tencent.firevideo.modules.player.controller.base.ViewBoundController;
import com.tencent.firevideo.modules.player.event.playerevent.LoadVideoEvent;
import com.tencent.firevideo.modules.player.event.playerevent.PauseEvent;
import com.tencent.firevideo.modules.player.event.playerevent.PlayEvent;
import com.tencent.firevideo.modules.player.event.playerevent.ResumeEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.HideControllerEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.ShowMobileTipEvent;

import org.greenrobot.eventbus.Subscribe;

/**
 * 暂停/播放按钮Controller
 */

public class PlayPauseButtonController extends ViewBoundController<ImageView> implements View.OnClickListener {

    public PlayPauseButtonController(IFirePlayerInfo playerInfo, int viewId) {
        super(playerInfo, viewId);
    }

    @Subscribe
    public void onPlayEvent(PlayEvent playEvent) {
        getView().setSelected(false);
        // Each PlayEvent re-enables auto resume.
        getPlayerInfo().setCanAutoResume(true);
    }

    @Subscribe
    public void onPauseEvent(PauseEvent pauseEvent) {
        getView().setSelected(true);
    }

    @Subscribe
    public void onShowMobileTipEvent(ShowMobileTipEvent event) {
        getView().setSelected(true);
    }

    @Override
    public void onClick(View v) {
        togglePlayPause();

        com.tencent.qqlive.module.videoreport.agent.VideoReportAgent.getInstance().onViewClicked(v);
    }

    private void togglePlayPause() {
        // When not playing, HideControllerEvent is posted before the resident-tips check, so it
        // goes out even if the click then does nothing else.
        if (!getPlayerInfo().isVideoPlaying()) {
            postEvent(new HideControllerEvent());
        }

        if (getPlayerInfo().isResidentTipsShown()) {
            return;
        }

        // Stays 1 for resume or reload and becomes 2 for pause; the report below sends this value.
        int actionStatus = 1;
        if (getPlayerInfo().isVideoPlaying()) {
            // Records that this pause came from the user, and the else branch clears that mark on
            // resume.
            getPlayerInfo().setUserTriggerPause(true);
            postEvent(new PauseEvent());
            actionStatus = 2;
        } else {
            getPlayerInfo().setUserTriggerPause(false);
            // From the ERROR state the current video info is loaded again instead of resumed.
            if (getPlayerInfo().getPlayerState() == IFirePlayerInfo.PlayerState.ERROR) {
                postEvent(new LoadVideoEvent(getVideoInfo()));
            } else {
                postEvent(new ResumeEvent());
            }
        }

        // Reported only when video info exists, because reportExtra is read from it.
        if (getVideoInfo() != null && isCurrentUIType(UIType.TrackBottom)) {
            ActionReporter.reportUserAction(UserActionParamBuilder.create().area("2").bigPosition("7").smallPosition("101").actionId(100801).type(6).actionStatus(actionStatus), getVideoInfo().getExtra().reportExtra);
        }
    }

    @Override
    protected void onReset() {

    }

    @Override
    protected void onViewBound() {
        getView().setOnClickListener(this);
    }

    @Override
    protected void onVideoInfoReady() {
        getView().setVisibility(View.VISIBLE);
    }

    @Override
    protected void onFocus() {


    }

    @Override
    protected void onUnFocus() {

    }
}
