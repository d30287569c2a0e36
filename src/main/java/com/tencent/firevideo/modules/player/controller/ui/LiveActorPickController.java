/*
 * Controls the pick panel for an actor on the live detail player. It binds the actor and pick data
 * to the view and turns rank changes from the view into pick requests to PickManager. When
 * PickManager reports a change, it refreshes the remaining balance, the daily progress and the
 * total count. On video info it registers with PickManager, FollowManager and LoginManager and
 * creates a model for the user's own pick info; ReleaseEvent removes the three manager listeners.
 * Scale events slide the panel vertically, while focus, page and login callbacks start or stop the
 * button animation and reload the daily pick limits.
 */
package com.tencent.firevideo.modules.player.controller.ui;

import android.animation.ValueAnimator;
import android.support.annotation.IdRes;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.view.View;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.logreport.ActionReporter;
import com.tencent.firevideo.common.base.logreport.UserActionParamBuilder;
import com.tencent.firevideo.common.global.appinfo.CommonHelper;
import com.tencent.firevideo.common.global.manager.PickManager;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.device.AppUtils2;
import com.tencent.firevideo.common.utils.device.DeviceUtil;
import com.tencent.firevideo.common.utils.helper.AppUiUtils;
import com.tencent.firevideo.common.utils.helper.DensityUtils;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.follow.FollowManager;
import com.tencent.firevideo.modules.live.ActorInfoUtils;
import com.tencent.firevideo.modules.live.model.OwnPickInfoModel;
import com.tencent.firevideo.modules.login.LoginManager;
import com.tencent.firevideo.modules.personal.binding.UserProfileUtils;
import com.tencent.firevideo.modules.player.IFirePlayerInfo;
import com.tencent.firevideo.modules.player.controller.base.ViewBoundController;
import com.tencent.firevideo.modules.player.controller.view.PlayerLiveDetailActorView;
import com.tencent.firevideo.modules.player.event.pageevent.PagePauseEvent;
import com.tencent.firevideo.modules.player.event.pageevent.PageResumeEvent;
import com.tencent.firevideo.modules.player.event.playerevent.ReleaseEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.ScaleVideoViewEvent;
import com.tencent.firevideo.modules.player.PlayerInfo.PlayerExtra;
import com.tencent.firevideo.modules.player.report.PlayerReportParams;
import com.tencent.firevideo.modules.view.pickanim.PickAnimManager;
import com.tencent.firevideo.protocol.qqfire_jce.ActorInfo;
import com.tencent.firevideo.protocol.qqfire_jce.GetOwnPickInfoResponse;
import com.tencent.firevideo.protocol.qqfire_jce.PickInfo;
import com.tencent.qqlive.model.AbstractModel;
import com.tencent.qqlive.route.ProtocolManager;

import org.greenrobot.eventbus.Subscribe;

public class LiveActorPickController extends ViewBoundController<PlayerLiveDetailActorView> implements PickManager.PickListener, LoginManager.LoginCallback, PlayerLiveDetailActorView.LiveActorListener {
    /**
     * Spacing of 10 dp converted to pixels for the pick animation manager. Both constants are
     * computed once, at class load, from the application context and resources.
     */
    private static final float spacingPx = DensityUtils.dipToPx(FireApplication.getInstance(), 10.0F);
    private static final float actorBaseHeight = AppUiUtils.getDimenPixelSize(R.dimen.gn);
    /**
     * Set from the player extra in onVideoInfoReady. The focus, login and pick-change callbacks
     * dereference it directly, so they expect video info to have arrived.
     */
    private ActorInfo actorInfo;
    private ValueAnimator translateAnimator;
    private PlayerExtra playerExtra;
    private FollowManager.FollowStateListener followListener;
    /**
     * Distance from the panel's bottom to its parent's bottom, measured each time a scale event is
     * handled.
     */
    private float bottomGap;
    private OwnPickInfoModel ownPickModel;
    private AbstractModel.IModelListener<GetOwnPickInfoResponse> ownPickListener;

    public LiveActorPickController(IFirePlayerInfo iFirePlayerInfo, @IdRes int controllerId) {
        super(iFirePlayerInfo, controllerId);
    }

    @Override
    protected void onViewBound() {
        // The spacing is truncated to whole pixels for the anim manager.
        this.getView().setPickAnimManager(new PickAnimManager((int) spacingPx));
    }

    @Override
    public void onRankChanged(int current, int prev) {
        // Rank changes are dropped when the rate limiter for this class trips or when there is no
        // pick info to act on.
        if (AppUtils2.isRateLimited(getClass()) || actorInfo == null || actorInfo.pickInfo == null) {
            return;
        }
        // One request id is shared by the report and the pick request, so both carry the same
        // serial.
        String requestSerial = String.valueOf(ProtocolManager.createRequestId());
        // The pick action is reported only for a logged-in user, but the pick itself is sent to
        // PickManager in either case.
        if (LoginManager.getInstance().isLogined()) {
            reportPickAction(actorInfo.pickInfo, current, requestSerial);
        }
        PickManager.getInstance().pickWithCount(actorInfo.pickInfo, current, getContext(), requestSerial, 9);
    }

    private void reportPickAction(PickInfo pickInfo, int current, String requestSerial) {
        UserActionParamBuilder builder;
        if (actorInfo.pickInfo.pickScence != null) {
            builder = PlayerReportParams.createSceneParams(actorInfo.pickInfo.pickScence);
        } else {
            builder = PlayerReportParams.createBaseParams();
        }
        // The request serial is attached only while the user still has balance for this pick. For
        // example, a balance of 0 sends the report without request_seq.
        if (PickManager.getInstance().queryBalance(pickInfo) > 0) {
            builder.typeExtra("request_seq", requestSerial);
        }
        // actionExtra carries the current value passed in from onRankChanged; the video id comes
        // from playerExtra, which must already be set.
        ActionReporter.reportUserAction(builder.area("2").bigPosition("3").actionId(101501).actionExtra(String.valueOf(current))
                .typeExtra("video_id", CommonHelper.getTelevisionVid(playerExtra.videoData)).typeExtra("pick_key", CommonHelper.getPickKey(pickInfo))
                .typeExtra("owner_id", UserProfileUtils.getAccountId(actorInfo)));
    }

    @Override
    public String resolveOwnerId(String accountId) {
        UserActionParamBuilder builder;
        if (actorInfo != null && actorInfo.pickInfo != null && actorInfo.pickInfo.pickScence != null) {
            builder = PlayerReportParams.createSceneParams(actorInfo.pickInfo.pickScence);
        } else {
            builder = PlayerReportParams.createBaseParams();
        }
        builder.area("2").bigPosition("2").typeExtra("video_id", CommonHelper.getTelevisionVid(playerExtra.videoData))
                .typeExtra("owner_id", accountId);
        return builder.buildClientData();
    }

    @Override
    public void onPickChanged(PickInfo pickInfo) {
        // Notices are ignored while the panel is hidden, so a hidden panel keeps its old labels
        // until a later notice arrives while it is visible.
        if (!isViewVisible()) {
            LogUtils.logDebug("PickManager", "赛道底层页pick按钮受到余票变更通知，不可见，不关心");
            return;
        }
        LogUtils.logDebug("PickManager", "赛道底层页pick按钮受到余票变更通知，主动查询余票");

        // The balance is queried for this actor's own pick info, not the notified one. The rank
        // label is refreshed before the identity check, so a notice about a different pick still
        // updates it.
        int balance = PickManager.getInstance().queryBalance(actorInfo.pickInfo);

        getView().updateRankLabel(balance);

        // Progress and the total count are only touched when the notice concerns the same pick as
        // this actor.
        if (!ActorInfoUtils.isSamePick(actorInfo.pickInfo, pickInfo)) {
            return;
        }
        getView().updatePickProgress(actorInfo.pickInfo.dayCount, actorInfo.pickInfo.dayMaxCount, balance);

        LogUtils.logDebug("PickManager", "赛道底层页pick按钮受到余票变更通知，更新被pick对象的总票数：" + pickInfo.count);
        // A positive total replaces the local count and the displayed number. A total of 0 or less
        // leaves the count unchanged and only re-queries the balance for the label.
        if (hasPicks(pickInfo.count)) {
            actorInfo.pickInfo.count = pickInfo.count;
            getView().setPickCount(pickInfo.count);
        } else {
            getView().updateRankLabel(PickManager.getInstance().queryBalance(actorInfo.pickInfo));
        }
    }

    @Subscribe
    public void onScaleVideoEvent(ScaleVideoViewEvent event) {
        cancelTranslateAnimator();
        // Measurement runs in a callback posted 20 ms later rather than during the event, and any
        // running slide is cancelled first.
        getView().postDelayed(() -> {
            bottomGap = ((View) getView().getParent()).getHeight() - getView().getBottom();
            float dstTranslationY;
            if (event.isScaleLarge()) {
                dstTranslationY = 0;
            } else {
                // A small scale lifts the panel by its base height minus the gap below it. For
                // example, a base of 200 px and a gap of 50 px give a translation of -150; a large
                // scale returns it to 0.
                dstTranslationY = -(actorBaseHeight - bottomGap);
            }
            // With animation, the panel slides from its current translation to the target over 250
            // ms; otherwise it jumps straight there.
            if (event.isNeedAnimation()) {
                if (translateAnimator == null) {
                    translateAnimator = new ValueAnimator();
                }
                translateAnimator.setDuration(250);
                translateAnimator.setInterpolator(new FastOutSlowInInterpolator());
                translateAnimator.setFloatValues(getView().getTranslationY(), dstTranslationY);
                translateAnimator.addUpdateListener(animation -> getView().setTranslationY((Float) animation.getAnimatedValue()));
                translateAnimator.start();
            } else {
                getView().setTranslationY(dstTranslationY);
            }
            // Each handled scale event re-attaches this controller as the view's listener and
            // makes the panel visible after positioning it.
            getView().setLiveActorListener(this);
            getView().setVisibility(View.VISIBLE);
        }, 20);
    }

    @Subscribe
    public void onPageResume(PageResumeEvent event) {
        getView().playPickButtonAnim();
    }

    @Subscribe
    public void onPagePauseEvent(PagePauseEvent event) {
        getView().resetPickButton();
    }

    @Subscribe
    public void onReleaseEvent(ReleaseEvent event) {
        // Undoes the three manager registrations made in onVideoInfoReady.
        PickManager.getInstance().removeListener(this);
        FollowManager.getInstance().removeListener(followListener);
        LoginManager.getInstance().removeLoginListener(this);
    }

    /**
     * Cancels and forgets the slide animator so the next scale event creates a fresh one.
     */
    private void cancelTranslateAnimator() {
        if (translateAnimator != null) {
            translateAnimator.cancel();
            translateAnimator = null;
        }
    }

    private boolean isViewVisible() {
        return getView().getVisibility() == View.VISIBLE;
    }

    @Override
    protected void onVideoInfoReady() {
        // Forced picking is switched off for each new video before binding.
        getView().setForceAllowPick(false);
        playerExtra = getVideoInfo().getExtra();
        actorInfo = playerExtra.actorInfo;

        getView().bindData(actorInfo, playerExtra.actorDetail, CommonHelper.getTelevisionVid(playerExtra.videoData));

        // These listeners are added on every video info; ReleaseEvent is where they are removed.
        PickManager.getInstance().addListener(this);
        LogUtils.logDebug("PickManager", "赛道底层页pick按钮查询该场景的余票");

        // The initial balance feeds both the rank label and the daily progress, the same pair that
        // onPickChanged refreshes later.
        int balance = PickManager.getInstance().queryBalance(actorInfo.pickInfo);
        getView().updateRankLabel(balance);

        getView().updatePickProgress(actorInfo.pickInfo.dayCount, actorInfo.pickInfo.dayMaxCount, balance);

        // Once follow states load with error code 0, the view hides its follow button if the actor
        // is already followed.
        followListener = new FollowManager.FollowStateAdapter() {
            @Override
            public void onFollowStatesLoadFinish(int errorCode) {
                if (errorCode == 0) {
                    getView().hideFollowButtonIfFollowed();
                }
            }
        };
        FollowManager.getInstance().addListener(followListener);
        LoginManager.getInstance().addLoginListener(this);

        ownPickModel = new OwnPickInfoModel();
        // Only when both the callback's and the response's error codes are 0 are the server's
        // daily count and cap copied into the local pick info and the progress redrawn with a
        // fresh balance. Failures leave the old values.
        ownPickListener = (model, errCode, isLoadMore, response) -> {
            if (errCode == 0 && response != null && response.errCode == 0) {
                actorInfo.pickInfo.dayCount = response.ownPick.dayCount;
                actorInfo.pickInfo.dayMaxCount = response.ownPick.dayMaxCount;
                LogUtils.logDebug("PickManager", "赛道底层页刷新限制pick成功：" + actorInfo.pickInfo.dayCount + "/" + actorInfo.pickInfo.dayMaxCount + "更新限制pick按钮");
                getView().updatePickProgress(actorInfo.pickInfo.dayCount, actorInfo.pickInfo.dayMaxCount, PickManager.getInstance().queryBalance(actorInfo.pickInfo));
            }
        };
        ownPickModel.register(ownPickListener);
    }

    @Override
    protected void onReset() {

    }

    @Override
    protected void onFocus() {
        getView().setupPickAnimCallback();
        // The button animation is skipped below Lollipop here, while onPageResume plays it on any
        // version.
        if (!DeviceUtil.isBelowLollipop()) {
            getView().playPickButtonAnim();
        }

        // Daily limits are reloaded on focus only for a logged-in user and a cap of exactly -2.
        if (LoginManager.getInstance().isLogined() && actorInfo.pickInfo.dayMaxCount == -2) {
            LogUtils.logDebug("PickManager", "赛道底层页onFocus时，发现已登录且是限制pick，刷新一次限制pick数");
            ownPickModel.loadOwnPickInfo(actorInfo.pickInfo.pickScence, 9, actorInfo.pickInfo.pickKey);
        }
    }

    @Override
    protected void onUnFocus() {
        // Stops the pick animation and the slide and resets the button, undoing what focus and
        // scale events started.
        getView().cancelPickAnim();
        cancelTranslateAnimator();
        getView().resetPickButton();
    }

    @Override
    public void onLoginFinish(boolean isSuccess, int platform, int errCode, String errMsg) {
        if (isSuccess && errCode == 0) {
            // After a successful login the limits are reloaded for any cap other than -1, a wider
            // test than the exact -2 check in onFocus.
            if (actorInfo.pickInfo.dayMaxCount != -1) {
                LogUtils.logDebug("PickManager", "赛道底层页登录之后发现是限制pick，刷新一次限制pick数");
                ownPickModel.loadOwnPickInfo(actorInfo.pickInfo.pickScence, 9, actorInfo.pickInfo.pickKey);
            }
        }
    }

    @Override
    public void onLoginCancel(boolean isLogin, int platform) {

    }

    @Override
    public void onLogoutFinish(boolean isLogin, int errCode, int platform) {

    }

    /**
     * A total of zero or less counts as having no picks.
     */
    private boolean hasPicks(long pickCount) {
        return pickCount > 0;
    }
}
