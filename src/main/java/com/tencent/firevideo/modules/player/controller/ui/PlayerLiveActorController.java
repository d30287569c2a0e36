/*
 * Shows the current live actor and their pick count, and sends picks for that actor. Idle live
 * info sets the room id and actor and binds the view; later live info only updates the count while
 * the same actor is on screen. Barrage actor-show events rebind the view or update the count and
 * schedule an automatic hide; dismiss events hide it. PickManager callbacks supply the remaining
 * picks and pick increments, and a login listener refreshes pick info for the room's scene.
 * Release or live end stop the pick animation, cancel the pending hide and remove the pick
 * listener.
 */
package com.tencent.firevideo.modules.player.controller.ui;

import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.logreport.ActionReporter;
import com.tencent.firevideo.common.base.logreport.MTAReport;
import com.tencent.firevideo.common.base.logreport.UserActionParamBuilder;
import com.tencent.firevideo.common.component.Toast.ToastHelper;
import com.tencent.firevideo.common.global.appinfo.CommonHelper;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.helper.AppUiUtils;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.live.ActorInfoUtils;
import com.tencent.firevideo.modules.live.b.PickManager;
import com.tencent.firevideo.modules.login.LoginManager;
import com.tencent.firevideo.modules.personal.binding.UserProfileUtils;
import com.tencent.firevideo.modules.player.IFirePlayerInfo;
import com.tencent.firevideo.modules.player.constants.LiveRoomInfo;
import com.tencent.firevideo.modules.player.controller.view.PlayerLiveActorView;
import com.tencent.firevideo.modules.player.event.pageevent.PageResumeEvent;
import com.tencent.firevideo.modules.player.event.playerevent.LoadVideoEvent;
import com.tencent.firevideo.modules.player.event.playerevent.ReleaseEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.LiveInfoEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.LiveStatusEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.YooLiveActorDismissEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.YooLiveActorShowEvent;
import com.tencent.firevideo.modules.player.report.PlayerReportParams;
import com.tencent.firevideo.modules.live.parser.event.ActorInfoSource;
import com.tencent.firevideo.modules.view.pickanim.PickAnimManager;
import com.tencent.firevideo.protocol.qqfire_jce.ActorInfo;
import com.tencent.firevideo.protocol.qqfire_jce.PickInfo;
import com.tencent.qqlive.route.ProtocolManager;

import org.greenrobot.eventbus.Subscribe;

/**
 * 显示主播名字和加星的UI
 */


public class PlayerLiveActorController extends LiveStatusController<PlayerLiveActorView> implements PickManager.PickListener,
        PlayerLiveActorView.LiveActorListener{
    /**
     * Picks left for this room as reported by PickManager; -1 until reported, which turns the
     * limit check off.
     */
    private int maxTiming = -1;

    /**
     * Set from idle live info or from barrage show events; when live info holds no valid actor, a
     * placeholder takes its place, so onPick still has pick info to send.
     */
    private ActorInfo currentActor;
    private String videoId;
    /**
     * Account id of the last exposure report, kept so the same actor is not reported twice in a
     * row.
     */
    private String exposedUserId;
    private LoginManager.LoginCallback loginListener;
    /**
     * Hides the actor view; it is posted to the main thread after a show event's max timing, and
     * removed before each new posting, on live end and on release.
     */
    private Runnable hideActorRunnable = () -> {
        LogUtils.logDebugFormat("M3U8Test", "%08x.PlayerLiveActorController.mHideActorRunnable.run: ", hashCode());
        onActiveChanged(false);
    };

    public PlayerLiveActorController(IFirePlayerInfo playerInfo, @IdRes int viewStubId) {
        super(playerInfo, viewStubId);
    }

    @Override
    protected void onViewBound() {
        getView().setPickAnimManager(new PickAnimManager());
        getView().setLiveActorListener(this);

        PickManager.getInstance().addListener(this);
        // The scene is refreshed only after a successful login with response code 0, and only
        // while live info and its pick scene exist.
        loginListener = new LoginManager.LoginCallbackAdapter() {
            @Override
            public void onLoginFinish(boolean isSuccess, int reason, int rspCode, String msg) {
                if (isSuccess && rspCode == 0 && liveInfo != null) {
                    NullSafe.ifPresent(liveInfo.pickScene, scence -> {
                        PickManager.getInstance().refreshPickInfo(scence);
                    });
                }
            }
        };
        LoginManager.getInstance().addLoginListener(loginListener);
    }

    /**
     * A logged-in user asking for more than the picks left gets a toast and nothing is sent: with
     * maxTiming 3, a count of 4 is blocked and a count of 3 goes through. Users who are not logged
     * in skip both the check and the report, but the pick still goes to PickManager.
     */
    @Override
    public void onPick(int count) {
        if (LoginManager.getInstance().isLogined() && isBeyondMaxTiming(count)) {
            ToastHelper.showToast(R.string.f9);
            return;
        }

        // One request id is shared by the action report and the pick request, so the two can be
        // matched.
        String requestSeq = String.valueOf(ProtocolManager.createRequestId());
        if (LoginManager.getInstance().isLogined()) {
            // 点登录后的赞
            reportPickAction(currentActor.pickInfo, count, requestSeq);
        }

        PickManager.getInstance().pickWithCount(currentActor.pickInfo, count, getContext(), requestSeq);
    }

    private void reportPickAction(PickInfo pickInfo, int count, String requestSeq) {
        ActionReporter.reportUserAction(PlayerReportParams.createPlayerParams(liveInfo)
                .area("2")
                .bigPosition("3")
                .actionId(101501)
                .typeExtra("owner_id", UserProfileUtils.getAccountId(currentActor))
                .typeExtra("request_seq", requestSeq)
                .typeExtra("pick_key", CommonHelper.getPickKey(pickInfo))
                .typeExtra("video_id", MiscUtils.getStringOrDefault(videoId, ""))
                .actionExtra(String.valueOf(count)));
    }

    /**
     * Returns client data built from the shared report params, with the given request sequence
     * placed in owner_id.
     */
    @Override
    public String resolveText(String requestSeq) {
        return buildReportParams(requestSeq).buildClientData();
    }

    /**
     * A value of -1 disables the check; a value of 0 blocks any positive count.
     */
    private boolean isBeyondMaxTiming(int count) {
        return maxTiming >= 0 && count > maxTiming;
    }

    @Override
    public void onLeftPicksChanged(String liveId, int leftPicksTimes) {
        // Only updates for this room's id are kept; they also refresh the count the view shows.
        if (!MiscUtils.objectsEqual(liveId, videoId)) {
            return;
        }

        this.maxTiming = leftPicksTimes;
        getView().showPickCount(leftPicksTimes);
    }

    @Override
    public void onPickRequested(String userId, int incVal) {
        // Zero or negative increments are ignored, and the view grows its count only while the
        // same actor is visible.
        if (incVal <= 0) {
            return;
        }
        if (ActorInfoUtils.isSameActorId(currentActor, userId) && isActorVisible()) {
            getView().addPickCount(incVal);
        }
    }

    @Subscribe
    public void onLoadVideoEvent(LoadVideoEvent loadVideoEvent) {
        if (getView() != null) {
            getView().startAvatarAnim();
        }
    }

    @Override
    public void handleLiveInfo(LiveInfoEvent liveInfoEvent) {
        if (liveInfoEvent == null) {
            return;
        }
        LiveRoomInfo liveRoomInfo = liveInfoEvent.getLiveInfo();
        // Idle info rebinds the whole actor; any other state may only update the pick count.
        if (liveRoomInfo.isIdle()) {
            videoId = liveRoomInfo.roomId;
            currentActor = liveRoomInfo.livingActor;
            if (ActorInfoUtils.isValidActor(currentActor)) {
                currentActor.pickInfo.pickScence = liveRoomInfo.pickScene;
                getView().bind(currentActor);
                onActiveChanged(isLiveActive());
            } else {
                // With no valid actor, a placeholder gets the room's pick scene and the view stays
                // hidden.
                currentActor = ActorInfoUtils.createActorInfo();
                currentActor.pickInfo.pickScence = liveRoomInfo.pickScene;
                onActiveChanged(false);
            }
            // Pick info is refreshed here only for a logged-in user; otherwise the login listener
            // does it after login.
            if (LoginManager.getInstance().isLogined()) {
                PickManager.getInstance().refreshPickInfo(liveRoomInfo.pickScene);
            }
        } else {
            ActorInfo livingActor = liveRoomInfo.livingActor;
            // Only positive counts are copied, into both the stored actor and the view, so a count
            // of zero never resets what is shown.
            if (isActorVisible() && ActorInfoUtils.isSameActor(currentActor, liveRoomInfo.livingActor)) {
                if (livingActor.pickInfo == null) {
                    return;
                }

                if (livingActor.pickInfo.count > 0L) {
                    long count = livingActor.pickInfo.count;
                    currentActor .pickInfo.count = count;
                    getView().setPickCount(count);
                }
            }
        }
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
        ActorInfoSource info = onDanmuActorEvent.getYooLiveActorShowInfo();
        if (info == null || MiscUtils.isEmpty(info.getActorId())) {
            return;
        }

        //如果是同一个人
        if (ActorInfoUtils.isSameActorId(currentActor, info.getActorId())) {
            // 不用更新头像，只用更新票数
            getView().setPickCount(info.getPickCount());
            LogUtils.logDebugFormat("M3U8Test", "%08x.PlayerLiveActorController.onYooLiveActorShowEvent: isSameUser, name = %s", hashCode(), info.getName());
        } else {
            // 不是同一个人，重新设置信息
            currentActor = ActorInfoUtils.fillActorInfo(currentActor, info);
            getView().bind(currentActor);
            LogUtils.logDebugFormat("M3U8Test", "%08x.PlayerLiveActorController.onYooLiveActorShowEvent: notSameUser, name = %s", hashCode(), info.getName());
        }

        LogUtils.logDebugFormat("M3U8Test", "%08x.PlayerLiveActorController.onYooLiveActorShowEvent: maxTiming = %d", hashCode(), info.getMaxTiming());

        // Any earlier hide is cancelled, so only the latest show's timer applies. The max timing
        // is in seconds, e.g. 5 schedules the hide at 5000 ms; zero or less leaves the actor shown
        // until a dismiss or another hide.
        FireApplication.removeFromMainThread(hideActorRunnable);
        if (info.getMaxTiming() > 0) {
            FireApplication.postToMainThreadDelayed(hideActorRunnable, info.getMaxTiming() * 1000);
        }
        // The actor is shown here whatever isLiveActive() returns.
        onActiveChanged(true);
    }

    /**
     * 处理消失主播事件
     */
    @Subscribe
    public void onYooLiveActorDismissEvent(YooLiveActorDismissEvent onDanmuDismissEvent) {
        if (onDanmuDismissEvent == null) {
            return;
        }
        LogUtils.logDebugFormat("M3U8Test",
                "%08x.PlayerLiveActorController.onYooLiveActorDismissEvent: actorId = %s, isVisible() = %b, currentActor = %s",
                hashCode(), onDanmuDismissEvent.getYooLiveActorDismissInfo().getActorId(), isActorVisible(),
                UserProfileUtils.getAccountId(currentActor));
        // A dismiss for an actor other than the one shown, or arriving while the view is hidden,
        // is ignored.
        if (isActorVisible() && ActorInfoUtils.isSameActorId(currentActor, onDanmuDismissEvent.getYooLiveActorDismissInfo().getActorId())) {
            onActiveChanged(false);
        }
    }


    @Subscribe
    public void onPageResumeEvent(PageResumeEvent event) {
        // Each page resume attempts an exposure report, which reportExposure skips for an already
        // reported account.
        reportExposure(currentActor);
    }

    @Override
    protected void handleLiveStatus(LiveStatusEvent liveStatusEvent) {
        // Once the live has ended, the animation stops, the pending hide is dropped and pick
        // callbacks stop arriving.
        if (isLiveEnded()) {
            getView().stopPickAnim();
            FireApplication.removeFromMainThread(hideActorRunnable);
            PickManager.getInstance().removeListener(this);
        }
    }

    /**
     * The actor is shown only while live and while a valid actor is known.
     */
    @Override
    protected void refreshLiveState() {
        // 可以见
        boolean shouldShowActor = isLive() && ActorInfoUtils.isValidActor(currentActor);
        onActiveChanged(shouldShowActor);
    }

    @Override
    protected void onActiveChanged(boolean active) {
        AppUiUtils.setVisible(getView(), active);
    }

    @Subscribe
    public void onReleaseEvent(ReleaseEvent releaseEvent) {
        if (getView() != null) {
            getView().stopPickAnim();
        }
        FireApplication.removeFromMainThread(hideActorRunnable);
        PickManager.getInstance().removeListener(this);
    }

    /**
     * False when no view has been bound yet.
     */
    private boolean isActorVisible() {
        return getView() != null && getView().getVisibility() == View.VISIBLE;
    }

    /**
     * Reports at most once for each change of account: seeing the same id again is skipped, while
     * a new id replaces the stored one and is reported. Actors missing user or account info are
     * not reported.
     */
    private void reportExposure(@Nullable ActorInfo actorInfo) {
        if (actorInfo == null || actorInfo.userInfo == null || actorInfo.userInfo.account == null) {
            return;
        }
        String accountId = actorInfo.userInfo.account.id;
        // 若精确的actor信息没有变化，就不需要重复上报了
        synchronized (this) {
            // The check and the update run under the same lock, so two calls with one id produce a
            // single report.
            if (TextUtils.isEmpty(exposedUserId) || !TextUtils.equals(exposedUserId, accountId)) {
                exposedUserId = accountId;
                MTAReport.reportUserEvent("user_exposure",
                        new String[]{"client_data", buildReportParams(accountId).buildClientData()});
            }
        }
    }

    /**
     * Shared report params for this view: area 2, big position 2 and the given owner id.
     */
    private UserActionParamBuilder buildReportParams(String accountId) {
        return PlayerReportParams.createPlayerParams(liveInfo)
                .area("2")
                .bigPosition("2")
                .typeExtra("owner_id", accountId);
    }

    @Override
    protected void onVideoInfoReady() {
    }
}
