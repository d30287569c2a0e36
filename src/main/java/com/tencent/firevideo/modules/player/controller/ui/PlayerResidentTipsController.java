/*
 * Shows at most one resident tip over the player: an error panel, a mobile-data confirm tip, a
 * plain text tip, or a before or end tip for live and FireLive. Everything sits under a ViewStub
 * that is inflated lazily, and each kind of tip has its own stub that is also inflated on first
 * use. EventBus handlers call showState and hideResidentTips. The state field records which tip is
 * showing, so a hide touches only that view. Showing a tip sets the player's auto-resume and
 * resident-tips flags; hiding resets them and the mobile-tip flag and posts ResidentTipsHideEvent.
 * On mobile data, checkMobileNetwork picks a carrier free-flow dialog or the inline network tip,
 * and it runs again on orientation changes and on free-flag changes heard while focused.
 */
package com.tencent.firevideo.modules.player.controller.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.codes.CodeConfig;
import com.tencent.firevideo.common.base.freeflow.FreeFlagController;
import com.tencent.firevideo.common.base.freeflow.FreeFlowManager;
import com.tencent.firevideo.common.component.dialog.CommonDialogFragment;
import com.tencent.firevideo.common.global.appinfo.CommonHelper;
import com.tencent.firevideo.common.global.manager.MobileTipManager;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.common.utils.helper.AppUiUtils;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.player.IFirePlayerInfo;
import com.tencent.firevideo.modules.player.PlayerError;
import com.tencent.firevideo.modules.player.ProgressFormatter;
import com.tencent.firevideo.modules.player.UIType;
import com.tencent.firevideo.modules.player.controller.base.ViewBoundController;
import com.tencent.firevideo.modules.player.controller.view.PlayerNetworkTipsView;
import com.tencent.firevideo.modules.player.controller.view.VideoPlayerView;
import com.tencent.firevideo.modules.player.event.pageevent.OrientationChangeEvent;
import com.tencent.firevideo.modules.player.event.playerevent.ErrorEvent;
import com.tencent.firevideo.modules.player.event.playerevent.LoadVideoEvent;
import com.tencent.firevideo.modules.player.event.playerevent.PlayEvent;
import com.tencent.firevideo.modules.player.event.playerevent.RefreshEvent;
import com.tencent.firevideo.modules.player.event.playerevent.ResidentTipsHideEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.HideControllerEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.HideMobileTipEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.LiveStatusEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.MobilePlayConfirmedEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.ShowErrorEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.ShowMobileTipEvent;
import com.tencent.firevideo.modules.player.helper.PlaybackManager;
import com.tencent.qqlive.services.carrier.CarrierSubscription;
import com.tencent.qqlive.utils.AppNetworkUtils;

import org.greenrobot.eventbus.Subscribe;

public class PlayerResidentTipsController extends ViewBoundController<ViewStub> implements
        FreeFlagController.FreeFlagListener {

    /**
     * Int codes for the tip currently shown; EnumState marks the ints that hold one of them.
     */
    public static class State {
        private static final int Nothing = 0; //什么也没显示
        private static final int Error = 1; //显示错误提示
        private static final int WaitMobileConfirmTips = 2; //显示流量提示，等待用户确认继续播放
        private static final int TextTips = 3; //显示普通的文案提示
        private static final int LiveBefore = 4; //直播开播前状态
        private static final int LiveEnd = 5; //直播关闭状态，显示结束提示
        private static final int FireliveBefore = 6; //直播开播前状态（FireLive）
        private static final int FireliveEnd = 7; //直播结束（FireLive）

        public @interface EnumState {
        }
    }


    /**
     * Null until inflateViews runs; the five tip stubs below are looked up inside it, so they are
     * also null until then.
     */
    private View rootView;

    private ViewStub errorTipsStub;
    private ViewStub networkTipsStub;
    private ViewStub textTipsStub;
    private ViewStub liveTipsStub;
    private ViewStub fireliveTipsStub;
    private VideoPlayerView errorTipsWidget;//错误的提示界面
    private View errorTipsView;//错误的提示界面
    private ProgressFormatter playerSettings;//用来解析错误码的地方
    private PlayerNetworkTipsView networkTipsView;
    private TextView textTipsView;

    private TextView liveTipsText;
    private View liveTipsView;

    private View fireliveTipsView;
    private ImageView fireliveTipsIcon;
    private TextView fireliveTipsText;

    /**
     * At most one dialog is kept here; showMobileDialog dismisses the old one before it shows a
     * new one, and onHideMobileTipEvent dismisses it too.
     */
    private DialogFragment mobileDialog;
    @State.EnumState
    private int state;

    public PlayerResidentTipsController(IFirePlayerInfo playerInfo, int templateViewId) {
        super(playerInfo, templateViewId);
        // Used by showSpeedTips to turn an error code and an HTTP code into the message shown in
        // the error panel.
        playerSettings = CodeConfig.getInstance();
    }

    @Override
    protected void onViewBound() {
        // Starting at Nothing makes the first hideResidentTips a no-op, so a freshly bound view
        // does not reset the auto-resume, resident-tips or mobile-tip flags.
        state = State.Nothing;
    }

    @Override
    protected void onVideoInfoReady() {
        // do nothing do
    }

    /**
     * Safe to call repeatedly, because the null check means the root stub is inflated once; a
     * ViewStub cannot be inflated a second time, since inflating removes it from its parent.
     */
    private void inflateViews() {
        if (rootView == null) {
            rootView = this.getView().inflate();
            errorTipsStub = rootView.findViewById(R.id.a48);
            networkTipsStub = rootView.findViewById(R.id.a49);
            textTipsStub = rootView.findViewById(R.id.a4_);
            liveTipsStub = rootView.findViewById(R.id.a4a);
            fireliveTipsStub = rootView.findViewById(R.id.a4b);
        }
    }

    /**
     * Status 1 shows the before tip, with text for YooLive and without text for FireLive. Status 3
     * shows the end tip only when the event asks for it, and returns either way. Status 2 hides
     * only a LiveBefore tip, so an error or mobile tip stays. Example: status 1 on any other UI
     * type matches neither branch, then fails the status 3 and 2 checks, and nothing changes.
     */
    @Subscribe
    public void onLiveStatusEvent(LiveStatusEvent event) {

        int status = event.getStatus();

        if (status == 1) {
            if (isCurrentUIType(UIType.YooLive)) {
                showState(State.LiveBefore, MiscUtils.getStringSafe(R.string.fx));
                return;
            } else if (isCurrentUIType(UIType.FireLive)) {
                showState(State.FireliveBefore);
                return;
            }
        }

        if (status == 3) {
            if (event.getShowLiveEndTips()) {
                if (isCurrentUIType(UIType.YooLive)) {
                    showState(State.LiveEnd, MiscUtils.getStringSafe(R.string.fw));
                } else if (isCurrentUIType(UIType.FireLive)) {
                    showState(State.FireliveEnd);
                }
            }
            return;
        }

        if (status == 2) {
            if (state == State.LiveBefore) {
                hideResidentTips();
            }
        }
    }

    @Subscribe
    public void onErrorEvent(ErrorEvent event) {
        // The error is re-posted as ShowErrorEvent, so the display itself happens in
        // onShowErrorEvent; this is followed by a RefreshEvent built with false.
        postEvent(new ShowErrorEvent(event.getErrorData(), event.getShowErrorCode()));
        postEvent(new RefreshEvent(getPlayerInfo(), false));
    }

    @Subscribe
    public void onShowErrorEvent(ShowErrorEvent event) {
        // The root must be inflated first, because initErrorTipsView inflates errorTipsStub, which
        // only inflateViews assigns.
        inflateViews();
        initErrorTipsView();
        showSpeedTips(event.getErrorData(), event.getShowErrorCode());
    }

    @Subscribe
    public void onLoadVideoEvent(LoadVideoEvent event) {
        hideResidentTips();
    }

    /**
     * A shown mobile tip skips this path. Then the tip is re-checked through refreshMobileTip
     * on orientation and free-flag changes.
     */
    @Subscribe
    public void onShowMobileTipEvent(ShowMobileTipEvent event) {
        boolean mobileTipShown = getPlayerInfo().isMobileTipShown();
        LogUtils.logDebug("PlayerResidentTipsController", "onShowMobileTipEvent " + mobileTipShown);
        if (!mobileTipShown) {
            checkMobileNetwork(false);
        }
    }

    /**
     * The dialog path is taken only in portrait, under manual play, while this player has focus.
     */
    private boolean shouldShowMobileTip(IFirePlayerInfo info) {
        return !info.isHorizontalScreen() && info.isManualPlay() && info.isFocused();
    }

    /**
     * The result is true only when the active subscription has type 3 and is both available and
     * active, and MobileTipManager has not hidden the tip. configureMobileDialog sets that hide
     * flag, so after one dialog this returns false until onHideMobileTipEvent clears the flag on
     * Wi-Fi.
     */
    private boolean isCarrierFlowAvailable() {
        CarrierSubscription subscription = com.tencent.qqlive.services.carrier.CarrierManager.getInstance().getActiveSubscription2();
        boolean isCarrierFreeFlowAvailable = subscription.getType() == 3
                && subscription.isAvailable() && subscription.isActive();
        return !MobileTipManager.getInstance().isHideTip() && isCarrierFreeFlowAvailable;
    }

    /**
     * An Activity context is required because the dialog is built from it, and the method stops
     * early when the free-flow state is 0. With isLandOrPortChange true and no carrier dialog, no
     * inline tip is shown, yet the mobile-tip flag is still set.
     */
    private void checkMobileNetwork(boolean isLandOrPortChange) {
        if (!(getContext() instanceof Activity)) return;
        Activity activity = (Activity) getContext();
        if (FreeFlowManager.getInstance().getFreeFlowState() == 0) return;
        IFirePlayerInfo info = getPlayerInfo();
        FreeFlowManager.getInstance().showCheckingSubscription();
        if (shouldShowMobileTip(info)) {
            boolean isCarrierFreeFlowAvailable = isCarrierFlowAvailable();
            if (isCarrierFreeFlowAvailable) {
                if (isLandOrPortChange) {
                    // hideResidentTips clears the mobile-tip flag, so setMobileTipShown(true)
                    // below has to come after it to keep the tip marked as shown.
                    hideResidentTips();
                }
                showMobileDialog(activity, isCarrierFreeFlowAvailable);
                info.setMobileTipShown(true);
                return;
            }
        }
        if (!isLandOrPortChange) {
            showMobileConfirmTips();
            // networkTipsView is non-null here, because showMobileConfirmTips has just inflated
            // it.
            networkTipsView.showTips();
        }
        info.setMobileTipShown(true);
    }

    @Override
    public void onFreeFlagChanged(String originFlag, boolean isFreeFlag) {
        // refreshMobileTip changes views and player state, so it is posted to the main thread
        // rather than run in this callback.
        FireApplication.postToMainThread(() -> refreshMobileTip());
    }


    /**
     * Auto resume is turned off while the dialog is up. The state field is not changed, and
     * onMobileConfirmed turns auto resume back on itself.
     */
    private void showMobileDialog(Activity activity, boolean isCarrierFreeFlowAvailable) {
        getPlayerInfo().setCanAutoResume(false);
        getPlayerInfo().setResidentTipsShown(true);
        if (mobileDialog != null) {
            mobileDialog.dismiss();
        }
        DialogInterface.OnClickListener okListener = (dialog, which) -> onMobileConfirmed();
        DialogInterface.OnClickListener negativeListener = (dialog, which) -> onDialogCancel(dialog);

        // The back key and outside touches are disabled, so the dialog closes only through its two
        // buttons or a dismiss from code.
        CommonDialogFragment.Builder builder = CommonDialogFragment.createBuilder(activity)
                .setNotifyPopup(true)
                .setBackKeyAllowed(false)
                .setCanceledOnTouchOutside(false)
                .setIcon(activity.getResources().getDrawable(R.drawable.dc))
                .setPositiveButton(MiscUtils.getStringSafe(R.string.d8), okListener)
                .setNegativeButton(MiscUtils.getStringSafe(R.string.d_), negativeListener);
        if (isCarrierFreeFlowAvailable) {
            configureMobileDialog(builder);
        }
        mobileDialog = builder.show();
    }

    private void configureMobileDialog(CommonDialogFragment.Builder builder) {
        MobileTipManager.getInstance().setHideTip(true);
        builder.setMessage(MiscUtils.getStringSafe(R.string.bl));
    }

    /**
     * On cancel, the inline tip appears with its pause icon. While that icon is visible,
     * refreshMobileTip skips the re-check, so the dialog is not shown again.
     */
    private void onDialogCancel(DialogInterface dialog) {
        showMobileConfirmTips();
        networkTipsView.showPauseIcon();
        dialog.dismiss();
    }

    /**
     * Both inflations must run before showState, or the WaitMobileConfirmTips branch would find
     * networkTipsView null and show nothing.
     */
    private void showMobileConfirmTips() {
        inflateViews();
        initNetworkTipsView();
        showState(State.WaitMobileConfirmTips);
    }

    @Subscribe
    public void onOrientationChangeEvent(OrientationChangeEvent event) {
        refreshMobileTip();
    }

    /**
     * Only a shown mobile tip is re-checked. The re-check is skipped while the pause icon shows, which
     * happens after the dialog was cancelled, so the dialog is not pushed again. A null view means
     * the inline tip was never shown.
     */
    private void refreshMobileTip() {
        if (getPlayerInfo().isMobileTipShown()
                && (networkTipsView == null || !networkTipsView.isPauseVisible())) {
            checkMobileNetwork(true);
        }
    }


    /**
     * The event carries the remind-checkbox value, which is true when the inline tip was never
     * inflated, as on the dialog-only path. The hide that follows returns early if state is still
     * Nothing.
     */
    private void onMobileConfirmed() {
        getPlayerInfo().setCanAutoResume(true);
        postEvent(new MobilePlayConfirmedEvent(isNetworkTipConfirmed()));
        hideResidentTips();
    }

    /**
     * Must run after inflateViews, which assigns networkTipsStub. The icon click is handled the
     * same way as the continue text, and a cancel only stops playback.
     */
    private void initNetworkTipsView() {
        if (networkTipsView == null) {
            networkTipsView = (PlayerNetworkTipsView) networkTipsStub.inflate();
            networkTipsView.bindView(getPlayerInfo().getUiType());
            networkTipsView.setNetworkTips(new PlayerNetworkTipsView.NetworkTipsListener() {
                @Override
                public void onPlayerIconClick() {
                    onContinueTextClick();
                }

                @Override
                public void onContinueTextClick() {
                    pausePlaybackIfNeeded();
                    onMobileConfirmed();
                }

                public void onCancel() {
                    pausePlaybackIfNeeded();
                }
            });
        }
    }

    /**
     * Stops playback through PlaybackManager, and only when the player is portrait-locked;
     * otherwise it does nothing.
     */
    private void pausePlaybackIfNeeded() {
        if (getPlayerInfo().isPortraitLocked()) {
            PlaybackManager.getInstance().stop();
        }
    }

    private boolean isNetworkTipConfirmed() {
        if (networkTipsView == null) {
            return true;
        } else {
            return networkTipsView.isRemindChecked();
        }
    }

    /**
     * The inflated view is a VideoPlayerView, and the retry listener is attached only the first
     * time it is inflated.
     */
    private void initErrorTipsView() {
        if (errorTipsView == null) {
            errorTipsView = errorTipsStub.inflate();
            errorTipsWidget = (VideoPlayerView) errorTipsView;
            errorTipsWidget.setErrorListener(this::onErrorRetry);
        }
    }

    /**
     * LoadVideoEvent is the same event type that onLoadVideoEvent in this class handles by hiding
     * the tips.
     */
    private void onErrorRetry() {
        getPlayerInfo().setCanAutoResume(true);
        postEvent(new LoadVideoEvent(getVideoInfo()));
    }

    /**
     * The refresh text is cleared by AppUiUtils.clearTextView, and its click opens the home
     * recommend tab through onLiveTipsClick.
     */
    private void initLiveTipsView() {
        if (liveTipsView == null) {
            liveTipsView = liveTipsStub.inflate();
            liveTipsText = liveTipsView.findViewById(R.id.a3z);
            TextView refreshText = liveTipsView.findViewById(R.id.a3x);
            AppUiUtils.clearTextView(refreshText);
            refreshText.setOnClickListener(new PlayerResidentTipsController$$Lambda$4(this));
        }
    }

    final void onLiveTipsClick(View view) {
        CommonHelper.openHomeRecommendTab(getContext());
    }

    /**
     * The guard is on the icon rather than the view, but all three fields are set together, so
     * either one marks the view as inflated.
     */
    private void initFireliveTipsView() {
        if (fireliveTipsIcon == null) {
            fireliveTipsView = fireliveTipsStub.inflate();
            fireliveTipsIcon = fireliveTipsView.findViewById(R.id.a3q);
            fireliveTipsText = fireliveTipsView.findViewById(R.id.a3r);
        }
    }

    /**
     * With no active network, the HTTP code is forced to 0 before formatting. Example: error code
     * E with HTTP 404 while offline gives format(E, 0) and playVideo(msg, E, 0, isHostUrl).
     */
    private void showSpeedTips(PlayerError playerError, boolean isHostUrl) {
        int errorCode = playerError.getErrorCode();
        int httpCode = playerError.getHttpCode();
        if (!AppNetworkUtils.isNetworkActive()) {
            httpCode = 0;
        }

        String errorMsg = playerSettings.format(errorCode, httpCode);
        errorTipsWidget.playVideo(errorMsg, errorCode, httpCode, isHostUrl);
        showState(State.Error);
    }

    @Subscribe
    public void onPlayEvent(PlayEvent event) {
        hideResidentTips();
    }

    /**
     * The dialog is always dismissed. The hide flag is reset only on Wi-Fi, so on mobile data the
     * dialog stays suppressed. The inline tip is cleared only when the mobile tip is shown.
     */
    @Subscribe
    public void onHideMobileTipEvent(HideMobileTipEvent event) {
        LogUtils.logDebug("PlayerResidentTipsController", "onHideMobileTipEvent");
        if (mobileDialog != null) {
            mobileDialog.dismiss();
        }
        if (AppNetworkUtils.isWifi()) {
            MobileTipManager.getInstance().setHideTip(false);
        }
        if (this.getPlayerInfo().isMobileTipShown()) {
            hideResidentTips();
        }
    }


    /**
     * These are the UI types where showing any resident tip also posts HideControllerEvent;
     * YooLive is not among them.
     */
    private boolean isHideControllerState() {
        return isCurrentUIType(UIType.ManualPlayTelevision)
                || isCurrentUIType(UIType.Cinema)
                || isCurrentUIType(UIType.VideoDetail)
                || isCurrentUIType(UIType.FireLive)
                || isCurrentUIType(UIType.VideoUnlockTelevision)
                || isCurrentUIType(UIType.TeenagerManualPlayTelevision);
    }

    private void showState(@State.EnumState int showState, Object... args) {
        hideResidentTips();
        boolean isPausedState = isPausedState(showState);
        // Auto resume is true only for TextTips and LiveBefore. For example, Error and
        // FireliveBefore both set it to false.
        getPlayerInfo().setCanAutoResume(isPausedState);
        getPlayerInfo().setResidentTipsShown(true);
        switch (showState) {
            case State.Error:
                NullSafe.ifPresent(errorTipsView, view -> view.setVisibility(View.VISIBLE));
                break;
            case State.WaitMobileConfirmTips:
                NullSafe.ifPresent(networkTipsView, view -> view.setVisibility(View.VISIBLE));
                break;
            case State.TextTips:
                inflateViews();
                if (textTipsView == null) {
                    textTipsView = (TextView) textTipsStub.inflate();
                }
                NullSafe.ifPresent(textTipsView,
                        view -> AppUiUtils.setTextOrHide((TextView) view, args[0].toString()));
                break;
            case State.LiveBefore:
            case State.LiveEnd:
                showLiveTips(args[0].toString());
                break;
            case State.FireliveBefore:
            case State.FireliveEnd:
                showFireliveTips(showState);
                break;
            case State.Nothing:
            default:
                break;
        }
        state = showState;
        rootView.setVisibility(View.VISIBLE);
        if (isHideControllerState()) {
            postEvent(new HideControllerEvent());
        }
    }

    private void showLiveTips(String tips) {
        inflateViews();
        initLiveTipsView();
        liveTipsText.setText(MiscUtils.getStringOrDefault(tips, ""));
        liveTipsView.setVisibility(View.VISIBLE);
    }

    /**
     * FireliveBefore gets the before icon and text; any other state passed in gets the end pair.
     */
    private void showFireliveTips(int showState) {
        inflateViews();
        initFireliveTipsView();
        if (showState == State.FireliveBefore) {
            fireliveTipsIcon.setImageResource(R.drawable.ih);
            fireliveTipsText.setText(R.string.dw);
        } else {
            fireliveTipsIcon.setImageResource(R.drawable.ii);
            fireliveTipsText.setText(R.string.dx);
        }
        fireliveTipsView.setVisibility(View.VISIBLE);
    }


    private void hideErrorTips() {
        hideView(errorTipsView);
    }


    private void hideNetworkTips() {
        hideView(networkTipsView);
    }

    private void hideTextTips() {
        hideView(textTipsView);
    }

    private void hideLiveTips() {
        if (liveTipsView != null) {
            liveTipsView.setVisibility(View.GONE);
        }
    }

    /**
     * The null check is needed because each sub-view is inflated only when its tip is first shown.
     */
    private void hideView(View view) {
        NullSafe.ifPresent(view, target -> target.setVisibility(View.GONE));
    }

    /**
     * The reverse of showState: it resets the resident-tips, auto-resume and mobile-tip flags, posts
     * ResidentTipsHideEvent, hides the current state's view and then the root.
     */
    private void hideResidentTips() {
        // This return leaves the flags alone and posts nothing when no tip is up, so a
        // LoadVideoEvent or PlayEvent with no tip changes nothing.
        if (state == State.Nothing) {
            return;
        }
        getPlayerInfo().setResidentTipsShown(false);
        getPlayerInfo().setCanAutoResume(true);
        getPlayerInfo().setMobileTipShown(false);
        postEvent(new ResidentTipsHideEvent());
        switch (state) {
            case State.Error:
                hideErrorTips();
                break;
            case State.WaitMobileConfirmTips:
                hideNetworkTips();
                break;
            case State.TextTips:
                hideTextTips();
                break;
            case State.LiveBefore:
            case State.LiveEnd:
                hideLiveTips();
                break;
            case State.FireliveBefore:
            case State.FireliveEnd:
                hideView(fireliveTipsView);
                break;
            default:
                break;
        }
        state = State.Nothing;
        if (rootView != null) {
            rootView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onReset() {
        hideResidentTips();
    }

    /**
     * The free-flag listener is registered only while focused, so onFreeFlagChanged refreshes only
     * the focused player; onUnFocus removes it.
     */
    @Override
    protected void onFocus() {
        FreeFlagController.getInstance().registerListener(this);
    }

    @Override
    protected void onUnFocus() {
        FreeFlagController.getInstance().unregisterListener(this);
    }

    /**
     * The result is what showState passes to setCanAutoResume.
     */
    private boolean isPausedState(@State.EnumState int state) {
        return state == State.TextTips || state == State.LiveBefore;
    }
}
