/*
 * Controls a full-screen button that is hidden while the player is full screen and visible
 * otherwise, and that asks the page to enter full screen when clicked. Visibility is refreshed
 * when video info is ready, on orientation changes and on vertical-stream full-screen events. A
 * click posts events on the controller's bus. Which request is sent depends on the current UI type
 * and on the video, and the click is also reported.
 */
package com.tencent.firevideo.modules.player.controller.ui;

import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.ImageView;

import com.tencent.firevideo.common.base.logreport.ActionReporter;
import com.tencent.firevideo.common.base.logreport.UserActionParamBuilder;
import com.tencent.firevideo.modules.player.IFirePlayerInfo;
import com.tencent.firevideo.modules.player.PlayerUtils;
import com.tencent.firevideo.modules.player.UIType;
import com.tencent.firevideo.modules.player.controller.base.ViewBoundController;
import com.tencent.firevideo.modules.player.event.guestureevent.FullScreenClickEvent;
import com.tencent.firevideo.modules.player.event.pageevent.OrientationChangeEvent;
import com.tencent.firevideo.modules.player.event.pageevent.RequestFullScreenEvent;
import com.tencent.firevideo.modules.player.event.pageevent.VerticalStreamFullScreenEvent;
import com.tencent.firevideo.modules.report2.ReportUtil2;
import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;

import org.greenrobot.eventbus.Subscribe;

/**
 * 全屏按钮控制
 *
 */
public class PlayerFullScreenButtonController extends ViewBoundController<ImageView>
        implements View.OnClickListener {

    public PlayerFullScreenButtonController(IFirePlayerInfo playerInfo, int viewId) {
        super(playerInfo, viewId);
    }

    @Override
    protected void onViewBound() {
        // The bound view is its own click source, with a report element id set for click
        // reporting.
        this.getView().setOnClickListener(this);
        ReportUtil2.reportElementId(this.getView(), "maximization");
        ReportUtil2.setNonePolicy(this.getView());
    }

    @Override
    protected void onVideoInfoReady() {
        // Initial visibility follows the player's own full-screen flag; onOrientationChangeEvent
        // reuses the same rule.
        updateVisibility(getPlayerInfo().isFullScreenMode());
    }

    @Override
    protected void onReset() {

    }

    @Subscribe
    public void onOrientationChangeEvent(OrientationChangeEvent e) {
        updateVisibility(getPlayerInfo().isFullScreenMode());
    }

    @Subscribe
    public void onVerticalStreamFullScreenEvent(VerticalStreamFullScreenEvent event) {
        // The flag comes from the event itself rather than from player info.
        updateVisibility(event.isFullScreen);
    }

    /**
     * Assumes a bound view, because getView() is not checked for null here.
     */
    private void updateVisibility(boolean fullScreen) {
        if (fullScreen) {
            this.getView().setVisibility(View.GONE);
        } else {
            this.getView().setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onFocus() {

    }

    @Override
    protected void onUnFocus() {

    }

    @Override
    public void onClick(View v) {
        // Clicks while the page is locked do nothing except the click report at the end.
        if (!getPlayerInfo().isPageLocked()) {
            ReportUtil2.reportView("clck", this.getView(), null);
            // Posted for every unlocked click, before any full-screen request.
            postEvent(new FullScreenClickEvent());
            // In VideoDetail, a vertical video switches the vertical stream to full screen.
            // Otherwise a landscape request is posted.
            if (isCurrentUIType(UIType.VideoDetail)) {
                if (getPlayerInfo().isVerticalVideo()) {
                    postEvent(new VerticalStreamFullScreenEvent(true));
                } else {
                    postEvent(new RequestFullScreenEvent(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, true));
                }
                // This report follows either request in VideoDetail.
                ActionReporter.reportUserAction(UserActionParamBuilder.create().area("2").bigPosition("1").smallPosition("103").actionId(100803).type(6), getVideoInfo().getExtra().actionValue);
            } else if (isCurrentUIType(UIType.ManualPlayTelevision)) {
                // In ManualPlayTelevision only a stream ratio of at least 1 leads to a landscape
                // request. With a ratio of 0.5, only the click event above is posted, and nothing
                // is reported.
                if (PlayerUtils.getStreamRatio(getVideoInfo()) >= 1) {
                    ActionReporter.reportUserAction(UserActionParamBuilder.create().smallPosition("20").actionId(100803).type(6), getVideoInfo().getExtra().actionValue);
                    postEvent(new RequestFullScreenEvent(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, true));
                }
            } else {
                // Every other UI type always requests landscape full screen.
                postEvent(new RequestFullScreenEvent(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, true));
            }
        }
        // Runs on every click, locked or not.
        VideoReportAgent.getInstance().onViewClicked(v);
    }

}
