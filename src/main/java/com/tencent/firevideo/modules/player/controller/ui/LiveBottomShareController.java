/*
 * Feeds live room info into the bottom share view of the live player. For an idle room it passes
 * on the share item and room id, plus report data built from the pick scene's option, track and
 * activity ids when a scene exists. The view is shown or hidden as the active state changes, and
 * its callback reports a user action with player params built from liveInfo.
 */
package com.tencent.firevideo.modules.player.controller.ui;

import android.support.annotation.IdRes;

import com.tencent.firevideo.common.base.logreport.ActionReporter;
import com.tencent.firevideo.common.utils.helper.AppUiUtils;
import com.tencent.firevideo.modules.player.IFirePlayerInfo;
import com.tencent.firevideo.modules.player.constants.LiveRoomInfo;
import com.tencent.firevideo.modules.player.controller.view.PlayerLiveBottomShareView;
import com.tencent.firevideo.modules.player.event.pluginevent.LiveInfoEvent;
import com.tencent.firevideo.modules.player.report.PlayerReportParams;
import com.tencent.firevideo.protocol.qqfire_jce.PickScence;

public class LiveBottomShareController extends LiveStatusController<PlayerLiveBottomShareView> {

    public LiveBottomShareController(IFirePlayerInfo iFirePlayerInfo, @IdRes int controllerId) {
        super(iFirePlayerInfo, controllerId);
    }

    @Override
    public void handleLiveInfo(LiveInfoEvent event) {
        // A null event is ignored. A room that is not idle changes nothing, so the view keeps the
        // data of the last idle room.
        if (event == null) {
            return;
        }
        LiveRoomInfo liveRoomInfo = event.getLiveInfo();
        if (liveRoomInfo.isIdle()) {
            getView().setShareItem(liveRoomInfo.shareItem);
            getView().setRoomId(liveRoomInfo.roomId);
            PickScence pickScence = liveRoomInfo.pickScene;
            if (pickScence != null) {
                getView().setReportData("type", String.valueOf(14),
                        "subject_id", pickScence.optionId,
                        "rank_cate_id", pickScence.trackId,
                        "activity_id", pickScence.activityId);
            }
        }
    }

    @Override
    protected void onActiveChanged(boolean active) {
        AppUiUtils.setVisible(getView(), active);
    }

    @Override
    protected void onViewBound() {
        // liveInfo is read when the callback fires, not when it is set, so each report uses the
        // latest live info.
        getView().setViewCallback(() -> ActionReporter.reportUserAction(PlayerReportParams.createPlayerParams(liveInfo).area("5").actionId(100600)));
    }

    @Override
    protected void onVideoInfoReady() {

    }
}
