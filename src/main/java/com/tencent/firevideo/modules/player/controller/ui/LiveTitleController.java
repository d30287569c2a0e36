/*
 * Fills the live-room title bar with the title text, an animated watch count and a list of
 * watching users. handleLiveInfo takes the title, the count and the refresh interval from each
 * LiveInfoEvent; a RandomIncreaseNumGenerator produces the count, and its onNumberChanged callback
 * writes it into the view. RefreshEvents, throttled by refreshInterval, ask a WatchingUsersModel
 * to load users for roomName, and its onLoadFinish passes the fans list to the view. The generator
 * is created in the constructor, started from handleLiveInfo when liveStatus is 2 and stopped on
 * ReleaseEvent.
 */
package com.tencent.firevideo.modules.player.controller.ui;

import android.support.annotation.IdRes;

import com.tencent.firevideo.common.base.helper.SparseIntArrayUtils;
import com.tencent.firevideo.modules.live.model.WatchingUsersModel;
import com.tencent.firevideo.modules.player.IFirePlayerInfo;
import com.tencent.firevideo.modules.player.constants.LiveRoomInfo;
import com.tencent.firevideo.modules.player.controller.view.PlayerLiveTitleView;
import com.tencent.firevideo.modules.player.event.playerevent.RefreshEvent;
import com.tencent.firevideo.modules.player.event.playerevent.ReleaseEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.LiveInfoEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.YooLiveForceEndEvent;
import com.tencent.firevideo.modules.player.playerui.RandomIncreaseNumGenerator;
import com.tencent.firevideo.protocol.qqfire_jce.WatchingUsersResponse;
import com.tencent.qqlive.model.AbstractModel;

import org.greenrobot.eventbus.Subscribe;

/**
 * 直播的标题
 */

public class LiveTitleController
        extends LiveStatusController<PlayerLiveTitleView>
        implements RandomIncreaseNumGenerator.NumberChangeListener, AbstractModel.IModelListener {
    private RandomIncreaseNumGenerator progressTimer;

    //每隔5s刷新
    private int refreshInterval = 5000;
    private long lastRefreshTime = 0;
    /**
     * Created and registered in onViewBound, and onRefreshEvent calls it without a null check, so
     * refreshes presume the view is already bound.
     */
    private WatchingUsersModel watchingUsersModel;
    private String roomName;

    public LiveTitleController(IFirePlayerInfo playerInfo, @IdRes int viewId) {
        super(playerInfo, viewId);
        progressTimer = new RandomIncreaseNumGenerator(2000, 3000, 0, 0);
        progressTimer.setListener(this);
    }

    @Subscribe
    public void onRefreshEvent(RefreshEvent refreshEvent) {
        if (refreshEvent == null) {
            return;
        }
        // No loads happen while liveStatus is 1. With the default 5000 ms and the last load at
        // 20000, an event at 24000 is ignored and one at 25000 loads.
        if (liveStatus != 1) {
            long currentTime = System.currentTimeMillis();
            if (currentTime >= lastRefreshTime + refreshInterval) {
                lastRefreshTime = currentTime;
                watchingUsersModel.loadWatchingUsers(roomName);
            }
        }
    }

    @Override
    protected void onActiveChanged(boolean isActive) {
        getView().setContentVisible(isActive);
    }

    @Override
    protected void onVideoInfoReady() {

    }

    @Override
    protected void handleLiveInfo(LiveInfoEvent liveInfoEvent) {
        if (liveInfoEvent == null) {
            return;
        }

        LiveRoomInfo liveInfo = liveInfoEvent.getLiveInfo();
        // Only info with status 0 updates roomName; other statuses keep the last name used for
        // user loads.
        if (liveInfo.status == 0) {
            roomName = liveInfo.roomId;
        }
        // Key 1 of the count map, when present, replaces the interval; otherwise the current value
        // is kept.
        this.refreshInterval = SparseIntArrayUtils.getOrDefault(liveInfo.countMap, 1, refreshInterval);

        getView().setTitle(liveInfo.extraKey);
        // For non-zero info status while liveStatus is not 1, only the target changes and the
        // generator's base stays where it is. Otherwise base and target both become the timestamp,
        // so no gap is left between them.
        if (liveInfo.status != 0 && liveStatus != 1) {
            progressTimer.setTargetNum(liveInfo.timestamp);
        } else {
            progressTimer.setBaseNum(liveInfo.timestamp);
            progressTimer.setTargetNum(liveInfo.timestamp);
        }

        // The isRunning check keeps repeated live info events from starting the generator twice.
        if (liveStatus == 2 && !progressTimer.isRunning()) {
            progressTimer.start();
        }
    }

    @Override
    public void onNumberChanged(RandomIncreaseNumGenerator number, long newNum) {
        getView().setWatchCount(newNum);
    }

    @Subscribe
    public void onReleaseEvent(ReleaseEvent releaseEvent) {
        progressTimer.stop();
    }

    @Override
    protected void onViewBound() {
        // A trigger from the title view's listener is turned into a YooLiveForceEndEvent posted on
        // the bus.
        getView().setPlayerTitleViewListener(() -> postEvent(new YooLiveForceEndEvent()));
        watchingUsersModel = new WatchingUsersModel();
        watchingUsersModel.register(this);
    }

    @Override
    public void onLoadFinish(AbstractModel abstractModel, int errCode, boolean isLoadCenter, Object result) {
        updateWatchingUsers(abstractModel, errCode, isLoadCenter, (WatchingUsersResponse) result);
    }

    public void updateWatchingUsers(AbstractModel abstractModel, int errCode, boolean isLoadCenter, WatchingUsersResponse result) {
        // Only a null result is ignored; errCode is not consulted, so any non-null response
        // replaces the actor list.
        if (result == null) {
            return;
        }

        getView().setActors(result.fans);
    }
}
