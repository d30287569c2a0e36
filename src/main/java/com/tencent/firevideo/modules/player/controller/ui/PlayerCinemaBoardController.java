/*
 * Shows the uploader board over the player, with the user header and follow state for the current
 * video. It keeps the board in step with the player's controls and screen orientation. The board
 * is hidden in landscape and while the controls are shown, and is visible in portrait once they
 * hide. Outside the Cinema UI, a series-tab click fades the board out and a later popup close
 * fades it back in. Event handlers run only between onFocus and onUnFocus, because the global bus
 * registration is tied to focus.
 */
package com.tencent.firevideo.modules.player.controller.ui;

import android.app.Activity;
import android.support.annotation.IdRes;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.tencent.firevideo.common.base.logreport.ActionReporter;
import com.tencent.firevideo.common.base.logreport.UserActionParamBuilder;
import com.tencent.firevideo.common.global.eventbus.GlobalEventBus;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.modules.bottompage.normal.base.state.ActorData;
import com.tencent.firevideo.modules.bottompage.normal.base.state.TabVideoKey;
import com.tencent.firevideo.modules.personal.binding.UserProfileUtils;
import com.tencent.firevideo.modules.player.IFirePlayerInfo;
import com.tencent.firevideo.modules.player.PlayerInfo;
import com.tencent.firevideo.modules.player.UIType;
import com.tencent.firevideo.modules.player.controller.base.ViewBoundController;
import com.tencent.firevideo.modules.player.controller.view.PlayerCinemaBoardUserView;
import com.tencent.firevideo.modules.player.event.pageevent.OnPopupCloseEvent;
import com.tencent.firevideo.modules.player.event.pageevent.OrientationChangeEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.HideControllerEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.ShowControllerEvent;

import org.greenrobot.eventbus.Subscribe;

public class PlayerCinemaBoardController extends ViewBoundController<PlayerCinemaBoardUserView>
        implements PlayerCinemaBoardUserView.TitleListener {
    /**
     * Set to true only when the fade-out runs and cleared only when the fade-in runs. A popup
     * close with no earlier series-tab fade therefore leaves the board alone.
     */
    private boolean seriesTabShown;
    /**
     * Holds the latest fade, so onUnFocus can cancel it; each new fade replaces the previous one.
     */
    private AlphaAnimation fadeAnimation;

    public PlayerCinemaBoardController(IFirePlayerInfo playerInfo, @IdRes int layoutId) {
        super(playerInfo, layoutId);
    }

    @Override
    protected void onViewBound() {
        // The board starts hidden; onVideoInfoReady and the controller or orientation events
        // decide when it becomes visible.
        getView().setVisibility(View.GONE);
        // Head clicks and follow changes from the view come back through onHeadClick and
        // onAttentChanged.
        getView().setTitleListener(this);
    }

    @Override
    protected void onReset() {

    }

    @Override
    protected void onFocus() {
        // Rebinds the follow state before subscribing, so the board is current when events start
        // arriving.
        refreshBoardData();
        GlobalEventBus.register(this);
    }

    /**
     * Only the follow state is rebound, and only when the video has an extra; otherwise the view
     * keeps what it last showed.
     */
    private void refreshBoardData() {
        if (getVideoInfo().getExtra() != null) {
            getView().bindAttent(getVideoInfo().getExtra());
        }
    }

    @Override
    protected void onUnFocus() {
        refreshBoardData();
        GlobalEventBus.unregister(this);
        // Stops any fade that is still running when focus is lost.
        NullSafe.ifPresent(fadeAnimation, Animation::cancel);
    }

    @Subscribe
    public void onOrientationChangeEvent(OrientationChangeEvent event) {
        // Removes any fade, including a fill-after alpha of 0, before the visibility is set
        // directly.
        getView().clearAnimation();
        if (event.isHorizontalScreen()) {
            getView().setVisibility(View.GONE);
        } else {
            // In portrait the board shows only when the controller is shown. Otherwise its visibility is left as
            // is.
            if (getPlayerInfo().isControllerShown()) {
                getView().setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onHeadClick() {
        if (getVideoInfo().getExtra() != null) {
            // Items with itemType 5 ignore head clicks; onVideoInfoReady also clears the head for
            // them.
            if (getVideoInfo().getExtra().itemType == 5) {
                return;
            }

            // When the video came from an actor page, the Activity is sent back to that page
            // instead of opening the page again. The actor page is opened directly only when the
            // context is not an Activity.
            if (getVideoInfo().getExtra().fromActorPage) {
                if (getContext() != null && getContext() instanceof Activity) {
                    ((Activity) getContext()).onBackPressed();
                } else {
                    UserProfileUtils.openActorAction(
                            getContext(),
                            getVideoInfo().getExtra().actor,
                            UserActionParamBuilder.create().smallPosition("1").type(6).buildClientData()
                    );
                }
            } else {
                // Otherwise the click is reported and an ActorData is posted on the global bus,
                // with the same client data (small position "1", type 6).
                ActionReporter.reportUserAction(
                        UserActionParamBuilder.create()
                                .smallPosition("1").type(6),
                        getVideoInfo().getExtra().actor.action);
                GlobalEventBus.post(new ActorData(
                        getVideoInfo().getExtra().actor,
                        UserActionParamBuilder.create().smallPosition("1").type(6).buildClientData())
                );
            }
        }
    }

    @Override
    public void onAttentChanged(boolean bUnAttent, String key) {
        // Passes bUnAttent straight through to the follow report; the key is not used.
        ActionReporter.reportUserFollow(getVideoInfo().getExtra().videoItem, bUnAttent);
    }

    @Override
    protected void onVideoInfoReady() {
        // Shows the board for every video, even one whose data is missing.
        getView().setVisibility(View.VISIBLE);
        PlayerInfo.PlayerExtra data = getVideoInfo().getExtra();
        // With no extra, or with itemType 5, the board and head are cleared instead of bound.
        if (data == null || data.itemType == 5) {
            getView().reset();
            getView().resetHead();
        } else {
            getView().setData(data);
        }
    }

    @Subscribe
    public void onBottomPageSeriesTabClickEvent(TabVideoKey data) {
        if (data != null && getPlayerInfo().getUiType() != UIType.Cinema) {
            seriesTabShown = true;

            fadeAnimation = new AlphaAnimation(1.0F, 0.0F);
            fadeAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
            fadeAnimation.setDuration(250L);
            // fillAfter holds alpha 0 after the fade ends, so the board stays invisible even
            // though its visibility remains VISIBLE.
            fadeAnimation.setFillAfter(true);
            getView().startAnimation(fadeAnimation);
        }
    }

    @Subscribe
    public void onPopupCloseEvent(OnPopupCloseEvent event) {
        // Fades back in only when a fade-out happened and the UI is still not Cinema.
        if (seriesTabShown && getPlayerInfo().getUiType() != UIType.Cinema) {
            seriesTabShown = false;

            fadeAnimation = new AlphaAnimation(0.0F, 1.0F);
            fadeAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
            fadeAnimation.setDuration(250L);
            fadeAnimation.setFillAfter(true);
            getView().startAnimation(fadeAnimation);
        }
    }

    @Subscribe
    public void onControllerShowEvent(ShowControllerEvent event) {
        // Whenever the controls are shown, the board is hidden.
        getView().setVisibility(View.GONE);
    }

    @Subscribe
    public void onControllerHideEvent(HideControllerEvent event) {
        // When the controls hide, the board reappears only in portrait.
        getView().setVisibility(getPlayerInfo().isHorizontalScreen() ? View.GONE : View.VISIBLE);
    }
}
