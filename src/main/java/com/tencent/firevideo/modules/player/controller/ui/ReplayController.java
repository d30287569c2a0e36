package com.tencent.firevideo.modules.player.controller.ui;

import android.view.View;

import com.tencent.firevideo.modules.player.IFirePlayerInfo;
import com.tencent.firevideo.modules.player.controller.base.ViewBoundController;
import com.tencent.firevideo.modules.player.event.playerevent.LoadVideoEvent;
import com.tencent.firevideo.modules.player.event.playerevent.StopEvent;

/**
 * 重放
 */

public class ReplayController extends ViewBoundController<View> implements View.OnClickListener {

    public ReplayController(IFirePlayerInfo playerInfo, int bindView) {
        super(playerInfo, bindView);
    }

    @Override
    protected void onViewBound() {
        getView().setOnClickListener(this);
    }

    @Override
    protected void onFocus() {

    }

    @Override
    protected void onReset() {

    }

    @Override
    protected void onVideoInfoReady() {

    }

    @Override
    protected void onUnFocus() {

    }

    @Override
    public void onClick(View v) {
        // Replays the same video. The user-pause flag is cleared and canAutoResume is set, then a stop is
        // posted before the load, so the old playback ends before the video loads again.
        getPlayerInfo().setUserTriggerPause(false);
        getPlayerInfo().setCanAutoResume(true);
        postEvent(new StopEvent());
        postEvent(new LoadVideoEvent(getVideoInfo()));
        com.tencent.qqlive.module.videoreport.agent.VideoReportAgent.getInstance().onViewClicked(v);
    }
}
