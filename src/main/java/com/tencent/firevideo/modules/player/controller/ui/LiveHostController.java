/*
 * Shows a line of host text for a live room, fetched through a GetHostInfoModel and reloaded on
 * RefreshEvent at a throttled rate. handleLiveInfo takes the room key and refresh interval from
 * idle room info and creates and registers the model. Later RefreshEvents call loadData at most
 * once per interval, and the model's onLoadFinish result goes through updateHostInfo to the view.
 * The inactive flag set by onActiveChanged keeps freshly loaded text hidden while the controller
 * is inactive.
 */
package com.tencent.firevideo.modules.player.controller.ui;

import android.support.annotation.IdRes;
import android.text.TextUtils;
import android.view.View;

import com.tencent.firevideo.common.base.helper.SparseIntArrayUtils;
import com.tencent.firevideo.common.utils.helper.AppUiUtils;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.modules.live.model.GetHostInfoModel;
import com.tencent.firevideo.modules.player.IFirePlayerInfo;
import com.tencent.firevideo.modules.player.constants.LiveRoomInfo;
import com.tencent.firevideo.modules.player.controller.view.PlayerLiveHostView;
import com.tencent.firevideo.modules.player.event.playerevent.RefreshEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.LiveInfoEvent;
import com.tencent.firevideo.protocol.qqfire_jce.CommentFeed;
import com.tencent.firevideo.protocol.qqfire_jce.GetHostInfoResponse;
import com.tencent.qqlive.model.AbstractModel;

import org.greenrobot.eventbus.Subscribe;

/**
 * 直播主播信息
 */

public class LiveHostController extends LiveStatusController<PlayerLiveHostView>
        implements AbstractModel.IModelListener {

    private String roomId;
    private GetHostInfoModel liveHostModel;
    /**
     * Milliseconds between loads; starts at 5000 and is replaced by the value under key 1 of the
     * room info's count map when that key is present.
     */
    private int refreshInterval = 5000;
    /**
     * Zero lets the first RefreshEvent after a room key is known load at once.
     */
    private long lastRefreshTime = 0;
    /**
     * Kept apart from the view's visibility so a load that finishes while inactive does not make
     * the text visible.
     */
    private boolean inactive = false;

    public LiveHostController(IFirePlayerInfo playerInfo, @IdRes int viewId) {
        super(playerInfo, viewId);
    }

    @Subscribe
    public void onRefreshEvent(RefreshEvent refreshEvent) {
        if (refreshEvent == null) {
            return;
        }
        if (!TextUtils.isEmpty(roomId)) {
            long currentTime = System.currentTimeMillis();
            // With an interval of 5000 and the last load at 10000, an event at 13000 does nothing,
            // while one at 15000 loads and moves lastRefreshTime to 15000.
            if (currentTime >= lastRefreshTime + refreshInterval) {
                if (!TextUtils.isEmpty(roomId)) {
                    lastRefreshTime = currentTime;
                    liveHostModel.loadData();
                }
            }
        }
    }

    @Override
    public void handleLiveInfo(LiveInfoEvent liveInfoEvent) {
        if (liveInfoEvent == null) {
            return;
        }

        LiveRoomInfo liveInfo = liveInfoEvent.getLiveInfo();
        // Room info for which isIdle() is false is ignored, leaving the previous room key and
        // model in place.
        if (!liveInfo.isIdle()) {
            return;
        }

        roomId = liveInfo.hostDmDataKey;
        // An empty key still overwrites roomId, which makes onRefreshEvent skip loading until a
        // non-empty key arrives.
        if (TextUtils.isEmpty(roomId)) {
            return;
        }
        refreshInterval = SparseIntArrayUtils.getOrDefault(liveInfo.countMap, 1, refreshInterval);

        // Each accepted event builds and registers a new model, and the field then points to that
        // model for later refreshes.
        liveHostModel = new GetHostInfoModel(roomId);
        liveHostModel.register(this);
    }

    @Override
    protected void onViewBound() {
    }

    @Override
    protected void onVideoInfoReady() {

    }

    @Override
    protected void onActiveChanged(boolean isActive) {
        inactive = !isActive;
        AppUiUtils.setVisible(getView(), isActive);
    }

    @Override
    public void onLoadFinish(AbstractModel abstractModel, int errCode, boolean isLoadCenter, Object result) {
        updateHostInfo(abstractModel, errCode, isLoadCenter, (GetHostInfoResponse) result);
    }

    public void updateHostInfo(AbstractModel abstractModel, int errCode, boolean isLoadCenter, GetHostInfoResponse result) {
        // A non-zero error code leaves the current text and visibility untouched.
        if (errCode != 0) {
            return;
        }

        if (result == null || MiscUtils.isEmpty(result.hostInfos)) {
            getView().setText("");
            getView().setVisibility(View.GONE);
            return;
        }

        // Only the first host entry is shown; a null response, an empty list, a null first entry
        // or empty content clears and hides the view.
        CommentFeed feed = result.hostInfos.get(0);
        if (feed == null || MiscUtils.isEmpty((CharSequence) feed.content)) {
            getView().setText("");
            getView().setVisibility(View.GONE);
        } else {
            getView().setText(feed.content);
            getView().setVisibility(inactive ? View.GONE : View.VISIBLE);
        }
    }
}
