/*
 * Connects the bottom comment bar to the live room and the barrage flow. Live info passes the room
 * id and version to the view, and a barrage-key event passes the key and makes this class the
 * view's post listener. When the view posts a comment, it is sent out as a PostBarrageEvent; this
 * class also receives that event and reports a send action with the room id.
 */
package com.tencent.firevideo.modules.player.controller.ui;

import android.support.annotation.IdRes;
import android.text.TextUtils;

import com.tencent.firevideo.common.base.logreport.ActionReporter;
import com.tencent.firevideo.common.base.logreport.UserActionParamBuilder;
import com.tencent.firevideo.common.utils.helper.AppUiUtils;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.modules.player.IFirePlayerInfo;
import com.tencent.firevideo.modules.player.constants.LiveRoomInfo;
import com.tencent.firevideo.modules.player.constants.TextHolder;
import com.tencent.firevideo.modules.player.controller.view.PlayerLiveBottomEditView;
import com.tencent.firevideo.modules.player.event.pluginevent.GetBarrageKeyEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.LiveInfoEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.PostBarrageEvent;
import com.tencent.firevideo.protocol.qqfire_jce.DMComment;

import org.greenrobot.eventbus.Subscribe;

/**
 * 底部评论工具栏和发送内容
 */

public class PlayerLiveBottomEditController extends LiveStatusController<PlayerLiveBottomEditView>
implements PlayerLiveBottomEditView.BarragePostListener{
    public PlayerLiveBottomEditController(IFirePlayerInfo playerInfo, @IdRes int idRes) {
        super(playerInfo, idRes);
    }

    @Override
    protected void handleLiveInfo(LiveInfoEvent liveInfoEvent) {
        LiveRoomInfo liveRoomInfo = liveInfoEvent.getLiveInfo();
        // Live info with an empty room id leaves the view as it is.
        if (!TextUtils.isEmpty(liveRoomInfo.roomId)) {
            getView().setLiveInfo(liveRoomInfo.roomId, liveRoomInfo.version);
        }
    }

    @Subscribe
    public void onGetBarrageKeyEvent(GetBarrageKeyEvent onBarrageKeyExtractedEvent) {
        // A null event or key returns early, so the bar gets no post listener from this class and
        // onPost is never reached.
        TextHolder barrageKeyInfo = (onBarrageKeyExtractedEvent == null) ? null : onBarrageKeyExtractedEvent.getBarrageKeyInfo();
        if (barrageKeyInfo == null) {
            return;
        }
        getView().setBarrageKey(barrageKeyInfo.getValue());
        getView().setBarragePostListener(this);
    }

    @Subscribe
    public void onPostBarrageEvent(PostBarrageEvent onBarrageSendEvent) {
        // The room id is null when no live info has arrived yet, and it is reported as such.
        String videoId = NullSafe.mapNonNull(liveInfo, info -> info.roomId);
        ActionReporter.reportUserAction(UserActionParamBuilder.create().area("3")
                .type(4)
                .actionId(100403)
                .typeExtra("video_id", videoId));
    }

    @Override
    protected void onVideoInfoReady() {

    }

    @Override
    protected void onViewBound() {

    }

    @Override
    protected void onActiveChanged(boolean active) {
        AppUiUtils.setVisible(getView(), active);
    }

    @Override
    public void onPost(DMComment comment) {
        // PostBarrageEvent is also the event that PlayerBarrageController handles by adding the
        // comment to its barrage manager.
        postEvent(new PostBarrageEvent(comment));
    }
}
