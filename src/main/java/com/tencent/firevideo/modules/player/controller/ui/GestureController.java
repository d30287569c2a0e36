/*
 * Hooks the player's gesture view into exposure reporting. When the view is bound, it gets an
 * element id and an exposure policy. On each focus, its exposure state is reset, and in
 * full-screen mode an impression and a user exposure event are also reported. The reset,
 * video-info and unfocus callbacks do nothing.
 */
package com.tencent.firevideo.modules.player.controller.ui;

import android.support.annotation.IdRes;

import com.tencent.firevideo.common.base.logreport.MTAReport;
import com.tencent.firevideo.modules.player.IFirePlayerInfo;
import com.tencent.firevideo.modules.player.controller.base.ViewBoundController;
import com.tencent.firevideo.modules.player.controller.view.PlayerGestureView;
import com.tencent.firevideo.modules.report2.ReportUtil2;

public class GestureController extends ViewBoundController<PlayerGestureView> {

    public GestureController(IFirePlayerInfo playerInfo, @IdRes int bindView) {
        super(playerInfo, bindView);
    }

    @Override
    protected void onViewBound() {
        ReportUtil2.reportElementId(getView(), "cover_video"); //上报带上唯一id
        // The policy is attached once per binding, while onFocus resets the view's exposure on
        // every focus, so one bound view can report an impression many times.
        ReportUtil2.setExposurePolicy(getView());
    }

    @Override
    protected void onFocus() {
        // Exposure state is reset on every focus so the impression can be reported again. The
        // impression and the user exposure event are sent only in full-screen mode.
        ReportUtil2.resetView(getView());
        if (getPlayerInfo().isFullScreenMode()) {
            ReportUtil2.reportView("imp", getView(), null);
            // The three event parameters come from the current video info: its tag, its category
            // and its channel name, in that order.
            MTAReport.reportUserEvent("user_exposure", "reportKey", getVideoInfo().getTag(), "reportParams", getVideoInfo().getCategory(), "client_data", getVideoInfo().getChannelName());
        }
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
}
