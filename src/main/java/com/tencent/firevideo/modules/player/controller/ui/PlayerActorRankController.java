/*
 * Shows a ranking of actors, each with an avatar and a pick-count label, reloaded on player
 * refresh events no more often than a set interval. Binding the view creates the animation helper
 * and the rank model, and registers this class as the model's listener. Live info in the idle
 * state supplies the pick scene that loads need; in any other state it only changes the refresh
 * interval. Each load result is turned into pick items and handed to the helper. Release
 * unregisters from the model and releases the helper.
 */
package com.tencent.firevideo.modules.player.controller.ui;

import android.support.annotation.IdRes;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.helper.SparseIntArrayUtils;
import com.tencent.firevideo.modules.live.model.ActorRankModel;
import com.tencent.firevideo.modules.player.IFirePlayerInfo;
import com.tencent.firevideo.modules.player.constants.LiveRoomInfo;
import com.tencent.firevideo.modules.player.controller.view.PlayerLivePickAnimHelper;
import com.tencent.firevideo.modules.player.event.playerevent.RefreshEvent;
import com.tencent.firevideo.modules.player.event.playerevent.ReleaseEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.LiveInfoEvent;
import com.tencent.firevideo.protocol.qqfire_jce.ActorInfo;
import com.tencent.firevideo.protocol.qqfire_jce.ActorRankResponse;
import com.tencent.firevideo.protocol.qqfire_jce.PickInfo;
import com.tencent.firevideo.protocol.qqfire_jce.PickScence;
import com.tencent.firevideo.protocol.qqfire_jce.UserInfo;
import com.tencent.qqlive.model.AbstractModel;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class PlayerActorRankController extends LiveStatusController<View>
        implements AbstractModel.IModelListener {
    private PlayerLivePickAnimHelper rankView;
    private ActorRankModel rankModel;
    private PickScence pickScence;
    /**
     * Minimum gap in milliseconds between two loads, 5000 by default; non-idle live info replaces
     * it with the count-map entry at key 1, passing the current value as the default.
     */
    private int refreshIntervalMs = 5000;
    /**
     * Starts at 0, so the first refresh event that arrives with a known pick scene always passes
     * the throttle.
     */
    private long lastRefreshTime = 0L;
    public PlayerActorRankController(IFirePlayerInfo playerInfo, @IdRes int idRes) {
        super(playerInfo, idRes);
    }

    @Override
    protected void onVideoInfoReady() {

    }

    @Override
    protected void onViewBound() {
        rankView = new PlayerLivePickAnimHelper((ViewGroup) getView());
        rankModel = new ActorRankModel();
        rankModel.register(this);
    }

    @Subscribe
    public void onRefreshEvent(RefreshEvent event) {
        // 刷新时需要获取新数据
        if (event == null || pickScence == null) {
            return;
        }
        // Throttle check: with a 5000 ms interval and the last load at 10000, an event at 14999 is
        // ignored, while one at 15000 or later records its time and starts a load.
        long now = System.currentTimeMillis();
        if (now >= lastRefreshTime + refreshIntervalMs) {
            lastRefreshTime = now;
            rankModel.register(this);
            rankModel.loadActorRank(pickScence);
        }
    }

    @Override
    public void handleLiveInfo(LiveInfoEvent event) {
        if (event == null) {
            return;
        }
        LiveRoomInfo liveRoomInfo = event.getLiveInfo();
        // Idle info sets only the pick scene and non-idle info sets only the interval, so refresh
        // events do nothing until an idle event has arrived.
        if (liveRoomInfo.isIdle()) {
            pickScence = liveRoomInfo.pickScene;
        } else {
            refreshIntervalMs = SparseIntArrayUtils.getOrDefault(liveRoomInfo.countMap, 1, refreshIntervalMs);
        }
    }

    @Subscribe
    public void onReleaseEvent(ReleaseEvent onReleaseEvent) {
        if (rankModel != null) {
            rankModel.unregister(this);
        }
        if (rankView != null) {
            rankView.release();
        }
    }

    @Override
    protected void onActiveChanged(boolean active) {
        if (!active) {
            // Deactivation clears the shown ranking by handing the helper an empty list.
            rankView.addItems(new ArrayList<>());
        }
    }

    /**
     * A null response or a null actor list leaves the current display untouched. Actors missing
     * either user or pick info are skipped, so the item list can be shorter than the response, or
     * even empty, which then clears the display.
     */
    public void onRankLoaded(AbstractModel model, int type, boolean moreData, ActorRankResponse response) {
        if (response == null) {
            return;
        }

        List<ActorInfo> actorInfos = response.actorInfos;
        if (actorInfos == null) {
            return;
        }

        List<PlayerLivePickAnimHelper.PickItem> pickItems = new ArrayList<>();
        for (ActorInfo actorInfo : actorInfos) {
            PlayerLivePickAnimHelper.PickItem pickItem = new PlayerLivePickAnimHelper.PickItem();
            UserInfo userInfo = actorInfo.userInfo;
            PickInfo pickInfo = actorInfo.pickInfo;
            if (userInfo == null || pickInfo == null) {
                continue;
            }

            pickItem.url = userInfo.faceImageUrl;
            // The label is a string resource formatted with the pick count as text; the avatar URL
            // comes from the user info.
            pickItem.text = getContext().getResources().getString(R.string.i4, String.valueOf(actorInfo.pickInfo.count));
            pickItems.add(pickItem);
        }

        rankView.addItems(pickItems);
    }

    @Override
    public void onLoadFinish(AbstractModel model, int type, boolean moreData, Object o) {
        // The untyped result is cast to ActorRankResponse; a null result passes the cast and is
        // ignored in onRankLoaded.
        onRankLoaded(model, type, moreData, (ActorRankResponse) o);
    }
}
