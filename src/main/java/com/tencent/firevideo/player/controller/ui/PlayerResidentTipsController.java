/*
 * Shows at most one persistent overlay on the player at a time, driven by event-bus events: an
 * error panel, a mobile-network confirmation, a text tip or a live-status tip. The overlay views
 * are inflated lazily from ViewStubs. ensureRootView inflates the container and looks up the child
 * stubs, and each child's ensure method inflates that child once. showState starts with resetTips,
 * which hides every child and the container, then reveals the chosen child and records it in
 * state. The player-info flags for controller visibility, resident-tip visibility and pending
 * mobile confirmation are updated alongside these views.
 */
package com.tencent.firevideo.player.controller.ui;

import android.view.View;
import android.view.ViewStub;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.player.IFirePlayerInfo;
import com.tencent.firevideo.player.controller.BasePlayerController2;
import com.tencent.firevideo.player.controller.view.ErrorView;
import com.tencent.firevideo.player.controller.view.PlayerNetworkTipsView;
import com.tencent.firevideo.player.event.playerevent.ErrorEvent;
import com.tencent.firevideo.player.event.playerevent.InitUIEvent;
import com.tencent.firevideo.player.event.playerevent.LoadVideoEvent;
import com.tencent.firevideo.player.event.playerevent.ResumeEvent;
import com.tencent.firevideo.player.event.playerevent.StopEvent;
import com.tencent.firevideo.player.event.pluginevent.HideControllerEvent;
import com.tencent.firevideo.player.event.pluginevent.HideMobileTipEvent;
import com.tencent.firevideo.player.event.pluginevent.LiveStatusEvent;
import com.tencent.firevideo.player.event.pluginevent.MobilePlayConfirmedEvent;
import com.tencent.firevideo.player.event.pluginevent.ShowErrorEvent;
import com.tencent.firevideo.player.event.pluginevent.ShowMobileTipEvent;
import com.tencent.firevideo.player.ErrorData;
import com.tencent.firevideo.player.ErrorFormatter;
import com.tencent.firevideo.player.data.FireVideoInfo;
import com.tencent.firevideo.service.ServiceLocator;
import com.tencent.firevideo.manager.ActionManager;
import com.tencent.firevideo.utils.functional.ListenerUtils;
import com.tencent.firevideo.utils.PagUtils;
import com.tencent.firevideo.utils.StringUtils2;
import com.tencent.firevideo.utils.ViewUtils;
import com.tencent.firevideo.view.TxPAGView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PlayerResidentTipsController extends BasePlayerController2 {

    /**
     * Which overlay showState last revealed; resetTips sets it back to Nothing.
     */
    public enum State {
        Nothing,
        Error,
        WaitMobileConfirmTips,
        TextTips,
        LiveBefore,
        LiveEnd
    }

    /**
     * Taken from InitUIEvent and reused by the error view's retry to reload the same video; still
     * null if no InitUIEvent has arrived.
     */
    private FireVideoInfo videoInfo;


    public PlayerResidentTipsController(EventBus eventBus, IFirePlayerInfo playerInfo, RelativeLayout root) {
        super(eventBus, playerInfo, root);
    }

    private ViewStub rootStub;
    private View tipsRootView;
    private ViewStub errorStub;
    private View errorContainer;
    private ErrorView errorView;
    private ErrorFormatter errorFormatter = ServiceLocator.getErrorFormatter();
    private ViewStub networkTipsStub;
    private PlayerNetworkTipsView networkTipsView;
    private ViewStub textTipsStub;
    private TextView textTipsView;
    private ViewStub liveStub;
    private View liveView;
    private TxPAGView emptyPagView;
    private TextView liveTipsText;
    private State state;

    @Override
    protected void initView(RelativeLayout root) {
        // Only the outer stub is found here; nothing is inflated until a tip is first shown.
        rootStub = (ViewStub) root.findViewById(R.id.z4);
        state = State.Nothing;
    }

    /**
     * The child stubs are looked up only after the container is inflated, so every child ensure
     * method must run after this call, or its stub field is still null.
     */
    private void ensureRootView() {
        if (tipsRootView == null) {
            tipsRootView = rootStub.inflate();
            errorStub = (ViewStub) getRootLayout().findViewById(R.id.w5);
            networkTipsStub = (ViewStub) getRootLayout().findViewById(R.id.w6);
            textTipsStub = (ViewStub) getRootLayout().findViewById(R.id.w7);
            liveStub = (ViewStub) getRootLayout().findViewById(R.id.w8);
        }
    }

    @Subscribe
    public void onInitUiEvent(InitUIEvent event) {
        videoInfo = event.getVideoInfo();
    }

    @Subscribe
    public void onLoadVideoEvent(LoadVideoEvent event) {
        resetTips();
    }

    @Subscribe
    public void onLiveStatusEvent(LiveStatusEvent event) {
        // Status 1 shows the LiveBefore tip, and status 3 shows the LiveEnd tip only when the
        // event asks for it. Status 2 clears the tip only while LiveBefore is showing, so it
        // leaves an error or mobile tip in place. Other values change nothing.
        int status = event.getStatus();
        if (status == 1) {
            showState(State.LiveBefore, StringUtils2.getString(R.string.fc));
        } else if (status == 3) {
            if (event.getShowLiveEndTips()) {
                showState(State.LiveEnd, StringUtils2.getString(R.string.fb));
            }
        } else if (status == 2 && state == State.LiveBefore) {
            hideLiveTips();
            state = State.Nothing;
        }
    }


    @Subscribe
    public void onErrorEvent(ErrorEvent event) {
        // Hides the controller and stops playback before asking for the error panel; the panel
        // itself is drawn by onShowErrorEvent when the ShowErrorEvent arrives.
        postEvent(new HideControllerEvent());
        postEvent(new StopEvent());
        postEvent(new ShowErrorEvent(event.getErrorData(), event.getShowErrorCode()));
    }

    @Subscribe
    public void onShowErrorEvent(ShowErrorEvent event) {
        // Container first, then the error view, because the error stub is found only inside the
        // inflated container.
        ensureRootView();
        ensureErrorView();
        showError(event.getErrorData(), event.getShowErrorCode());
    }

    @Subscribe
    public void onShowMobileTipEvent(ShowMobileTipEvent event) {
        ensureRootView();
        ensureNetworkTips();
        hideNetworkTips();
        networkTipsView.showTips();
        // Cleared again by either callback set up in ensureNetworkTips.
        getPlayerInfo().setWaitingMobileConfirm(true);
        // showTips ran on the hidden view. showState resets all tips, then makes this view visible
        // in its WaitMobileConfirmTips case and turns canShowController off.
        showState(State.WaitMobileConfirmTips);
    }

    private void ensureNetworkTips() {
        if (networkTipsView == null) {
            networkTipsView = (PlayerNetworkTipsView) networkTipsStub.inflate();
            // Both callbacks end the wait, allow the controller and post MobilePlayConfirmedEvent;
            // only the icon click also hides the tips view here.
            networkTipsView.setNetworkTips(new PlayerNetworkTipsView.NetworkTipsListener() {
                @Override
                public void onPlayerIconClick() {
                    getPlayerInfo().setWaitingMobileConfirm(false);
                    getPlayerInfo().setCanShowController(true);
                    postEvent(new MobilePlayConfirmedEvent());
                    hideNetworkTips();
                }

                @Override
                public void onContinueTextClick() {
                    getPlayerInfo().setWaitingMobileConfirm(false);
                    getPlayerInfo().setCanShowController(true);
                    postEvent(new MobilePlayConfirmedEvent());
                }
            });
        }
    }

    private void ensureErrorView() {
        if (errorContainer == null) {
            errorContainer = errorStub.inflate();
            errorView = (ErrorView) errorContainer;
            // Retry re-enables the controller and posts a LoadVideoEvent for the stored video;
            // onLoadVideoEvent then clears every tip.
            errorView.setErrorListener(() -> {
                getPlayerInfo().setCanShowController(true);
                postEvent(new LoadVideoEvent(videoInfo));
            });
        }
    }

    private void ensureLiveTips() {
        if (liveView == null) {
            liveView = liveStub.inflate();
            emptyPagView = (TxPAGView) liveView.findViewById(R.id.vw);
            liveTipsText = (TextView) liveView.findViewById(R.id.vx);
            TextView liveTipsBtn = (TextView) liveView.findViewById(R.id.vv);
            ViewUtils.applyTextStyle(liveTipsBtn);
            // The button dispatches an action URL built from "HomeTab" with a tabName parameter,
            // using this controller's context.
            liveTipsBtn.setOnClickListener(v ->
                    ActionManager.doAction(ActionManager.buildActionUrl("HomeTab", new String[]{"tabName", "HomeYoo"}), getContext()));
        }
    }

    private void showError(ErrorData errorData, boolean showErrorCode) {
        int errorCode = errorData.getErrorCode();
        int internalErrorCode = errorData.getDetailErrorCode();
        // Outside debug builds the detail code is replaced by 0 before it reaches both the
        // formatter and the view.
        if (!com.tencent.qqlive.utils.DebugUtils.isDebug()) {
            internalErrorCode = 0;
        }

        // format error info from errorcode
        String error = errorFormatter.getErrorMessage(errorCode, internalErrorCode);
        // errorView is set only by ensureErrorView, which onShowErrorEvent calls before this.
        errorView.showError(error, errorCode, internalErrorCode, showErrorCode);

        //show error container
        showState(State.Error);
    }

    @Subscribe
    public void onResumeEvent(ResumeEvent event) {
        resetTips();
    }

    @Subscribe
    public void onHideMobileTipEvent(HideMobileTipEvent event) {
        resetTips();
    }

    private void showState(State state, Object... objects) {
        // Computed before resetTips, which leaves this flag alone: only TextTips and LiveBefore
        // let the controller show.
        getPlayerInfo().setCanShowController(state == State.TextTips || state == State.LiveBefore);
        resetTips();
        getPlayerInfo().setShowingResidentTips(true);
        // The Error and WaitMobileConfirmTips cases only reveal views their callers already
        // inflated. TextTips, LiveBefore and LiveEnd read objects[0], so they need a first
        // argument, or the array access throws.
        switch (state) {
            case Error:
                ListenerUtils.applyIfNotNull(errorContainer, (view) -> view.setVisibility(View.VISIBLE));
                break;
            case WaitMobileConfirmTips:
                ListenerUtils.applyIfNotNull(networkTipsView, (view) -> view.setVisibility(View.VISIBLE));
                break;
            case TextTips:
                ensureRootView();
                if (textTipsView == null) {
                    textTipsView = (TextView) textTipsStub.inflate();
                }
                ListenerUtils.applyIfNotNull(textTipsView, (view) -> ViewUtils.setText((TextView) view, (CharSequence) objects[0].toString()));
                break;
            case LiveBefore:
            case LiveEnd:
                showLiveTips(objects[0].toString());
                break;
            default:
                break;
        }
        // Written after resetTips has set state to Nothing; this.state is needed because the
        // parameter shadows the field.
        this.state = state;
        // Every path has inflated the container by here: the error and mobile handlers call
        // ensureRootView first, and the TextTips and live cases call it inside the switch.
        tipsRootView.setVisibility(View.VISIBLE);
    }

    private void showLiveTips(String text) {
        ensureRootView();
        ensureLiveTips();
        liveTipsText.setText(StringUtils2.nullToDefault(text, ""));
        liveView.setVisibility(View.VISIBLE);
        // The asset animation starts each time a live tip is shown; hideLiveTips stops it.
        PagUtils.play(emptyPagView, PagUtils.loadAssetFile("default_empty.pag", true));
    }


    private void hideErrorView() {
        hideView(errorContainer);
    }

    private void hideNetworkTips() {
        hideView(networkTipsView);
    }

    private void hideTextTips() {
        hideView(textTipsView);
    }

    private void hideLiveTips() {
        if (liveView != null) {
            // Stops the animation started in showLiveTips along with hiding its view.
            PagUtils.stop(emptyPagView);
            liveView.setVisibility(View.GONE);
        }
    }

    private void hideView(View view) {
        ListenerUtils.applyIfNotNull(view, (v) -> v.setVisibility(View.GONE));
    }

    /**
     * Called on video load, resume and hide-mobile-tip events, and at the start of every
     * showState. It clears showingResidentTips but leaves canShowController and
     * waitingMobileConfirm as they are.
     */
    private void resetTips() {
        getPlayerInfo().setShowingResidentTips(false);
        hideErrorView();
        hideNetworkTips();
        hideTextTips();
        hideLiveTips();
        state = State.Nothing;
        if (tipsRootView != null) {
            tipsRootView.setVisibility(View.GONE);
        }
    }
}
