/*
 * Controls the pick button, which opens a pick-list dialog. It tracks the live title, room id,
 * current actor and picks left, taking them from idle live info, barrage actor events and
 * PickManager callbacks. A click builds the dialog data from this state and shows a new dialog.
 * While the dialog is visible, live info and actor-show events are forwarded to the global event
 * bus. The actor's pick key is cleared when that actor is dismissed or when the show's max timing
 * runs out.
 */
package com.tencent.firevideo.modules.player.controller.ui;

import android.support.annotation.IdRes;
import android.text.TextUtils;
import android.view.View;

import com.tencent.firevideo.common.component.popup.PopupManager;
import com.tencent.firevideo.common.global.eventbus.GlobalEventBus;
import com.tencent.firevideo.common.utils.helper.AppUiUtils;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.live.ActorInfoUtils;
import com.tencent.firevideo.modules.live.b.PickManager;
import com.tencent.firevideo.modules.live.parser.event.ActorInfoSource;
import com.tencent.firevideo.modules.live.parser.event.ActorDismissInfo;
import com.tencent.firevideo.modules.live.picklist.PickListDialogFragment;
import com.tencent.firevideo.modules.live.picklist.bean.PickListData;
import com.tencent.firevideo.modules.pag.view.TxPAGView;
import com.tencent.firevideo.modules.player.IFirePlayerInfo;
import com.tencent.firevideo.modules.player.constants.LiveRoomInfo;
import com.tencent.firevideo.modules.player.event.playerevent.ReleaseEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.LiveInfoEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.LiveStatusEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.YooLiveActorDismissEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.YooLiveActorShowEvent;
import com.tencent.firevideo.protocol.qqfire_jce.ActorInfo;

import org.greenrobot.eventbus.Subscribe;

/**
 * 加星按钮
 */

public class PlayerLiveBottomPickController extends LiveStatusController<TxPAGView>
        implements PickManager.PickListener {

    /**
     * Set on each click; deactivation dismisses the dialog and clears this reference.
     */
    private PickListDialogFragment pickListDialog;
    private String liveTitle;
    private String liveId;
    private ActorInfo currentActor;
    /**
     * Picks left for this room, -1 until PickManager reports; passed to the dialog as its status.
     */
    private int pickTiming = -1;
    /**
     * Reused across clicks; every build overwrites all of its fields with the current state.
     */
    private PickListData pickListData;
    /**
     * Clears the pick key of whichever actor is current when it runs.
     */
    private Runnable clearPickKeyRunnable = () -> {
        if (currentActor != null && currentActor.pickInfo != null) {
            currentActor.pickInfo.pickKey = null;
        }
    };

    public PlayerLiveBottomPickController(IFirePlayerInfo playerInfo, @IdRes int viewStubId) {
        super(playerInfo, viewStubId);
    }

    @Override
    public void handleLiveInfo(LiveInfoEvent liveInfoEvent) {
        if (liveInfoEvent == null) {
            return;
        }
        // Forwarding happens before the idle check, so the open dialog also receives non-idle
        // updates.
        if (pickListDialog != null && pickListDialog.isVisible()) {
            GlobalEventBus.post(liveInfoEvent);
        }

        LiveRoomInfo liveRoomInfo = liveInfoEvent.getLiveInfo();
        // Only idle info changes the title, room id and actor.
        if (liveRoomInfo.isIdle()) {
            liveTitle = liveRoomInfo.yooActorsKey;
            liveId = liveRoomInfo.roomId;
            currentActor = liveRoomInfo.livingActor;
            updateButtonState();
        }
    }

    private void updateButtonState() {
        // The button is shown only with a non-empty title while live.
        AppUiUtils.setVisible(getView(), !TextUtils.isEmpty(liveTitle) && isLive());
    }

    /**
     * 处理来自弹幕的出场主播
     *
     * @param onDanmuActorEvent 出场事件
     */
    @Subscribe
    public void onYooLiveActorShowEvent(YooLiveActorShowEvent onDanmuActorEvent) {
        if (onDanmuActorEvent == null) {
            return;
        }
        if (pickListDialog != null && pickListDialog.isVisible()) {
            GlobalEventBus.post(onDanmuActorEvent);
        }

        ActorInfoSource info = onDanmuActorEvent.getYooLiveActorShowInfo();
        if (info == null || MiscUtils.isEmpty(info.getActorId())) {
            return;
        }
        // Any earlier clear is cancelled before a new one is scheduled; a max timing of 8 clears
        // the key after 8000 ms, while zero or less schedules nothing.
        currentActor = ActorInfoUtils.fillActorInfo(currentActor, info);
        FireApplication.removeFromMainThread(clearPickKeyRunnable);
        if (info.getMaxTiming() > 0) {
            FireApplication.postToMainThreadDelayed(clearPickKeyRunnable, info.getMaxTiming() * 1000);
        }
    }

    /**
     * 处理消失主播事件
     *
     * @param onDanmuDismissEvent 消失主播事件
     */
    @Subscribe
    public void onYooLiveActorDismissEvent(YooLiveActorDismissEvent onDanmuDismissEvent) {
        ActorDismissInfo dismissInfo = (onDanmuDismissEvent == null) ? null : onDanmuDismissEvent.getYooLiveActorDismissInfo();
        if (dismissInfo == null) {
            return;
        }
        // The key is cleared only when the dismissed id matches the current actor.
        if (ActorInfoUtils.isSameActorId(currentActor, dismissInfo.getActorId())) {
            currentActor.pickInfo.pickKey = null;
        }
    }

    @Override
    public void handleLiveStatus(LiveStatusEvent liveStatusEvent) {
        // At live status 3, this runs the same cleanup as release.
        if (liveStatus == 3) {
            FireApplication.removeFromMainThread(clearPickKeyRunnable);
            PickManager.getInstance().removeListener(this);
        }
    }

    @Override
    protected void onActiveChanged(boolean active) {
        updateButtonState();
        // Button visibility is recomputed for both values of the flag; only deactivation closes
        // and drops the dialog.
        if (pickListDialog != null && !active) {
            pickListDialog.dismiss();
            pickListDialog = null;
        }
    }

    @Subscribe
    public void onReleaseEvent(ReleaseEvent onReleaseEvent) {
        FireApplication.removeFromMainThread(clearPickKeyRunnable);
        PickManager.getInstance().removeListener(this);
    }

    @Override
    protected void onViewBound() {
        // Pick callbacks start once the view is bound and stop on release or at status 3.
        getView().setOnClickListener(this::onPickButtonClick);
        PickManager.getInstance().addListener(this);
    }

    @Override
    protected void onVideoInfoReady() {

    }

    final void onPickButtonClick(View v) {
        // Each click creates a new dialog and replaces the stored reference.
        pickListDialog = PickListDialogFragment.newInstance(buildPickListData());
        PopupManager.show(getContext(), pickListDialog);
    }

    private PickListData buildPickListData() {
        if (pickListData == null) {
            pickListData = new PickListData();
        }
        pickListData.setName(liveTitle);
        pickListData.setDescription(liveId);
        pickListData.setType(liveStatus);
        pickListData.setActorInfo(currentActor);
        pickListData.setScene(NullSafe.mapNonNull(liveInfo, info -> info.pickScene));
        pickListData.setStatus(pickTiming);
        return pickListData;
    }

    @Override
    public void onLeftPicksChanged(String pullFeedId, int leftPicksTimes) {
        // Remaining picks for other rooms are ignored.
        if (!MiscUtils.objectsEqual(pullFeedId, liveId)) {
            return;
        }
        this.pickTiming = leftPicksTimes;
    }

    @Override
    public void onPickRequested(String accountId, int incVal) {
        if (incVal <= 0) {
            return;
        }
        // The local count grows, so the next dialog opens with it: a count of 10 plus an increment
        // of 3 gives 13.
        if (ActorInfoUtils.isSameActorId(currentActor, accountId)) {
            if (currentActor.pickInfo != null) {
                currentActor.pickInfo.count += incVal;
            }
        }
    }
}
