/*
 * Shows a free-flow view only while the current network is free-flow and the player controller is
 * in normal mode, fading it in and out. Show and hide controller events set normalMode and refresh
 * with animation. Orientation and network changes refresh without animation. The visible field
 * holds the last state updateView decided on: updateView skips work when nothing changed, and
 * onAnimationEnd reads it to settle the view's final visibility after a fade. The controller
 * registers with the FreeFlowManager singleton when constructed and unregisters when a release
 * event arrives.
 */
package com.tencent.firevideo.modules.player.controller.ui;

import android.animation.Animator;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.tencent.firevideo.common.base.freeflow.FreeFlowManager;
import com.tencent.firevideo.common.base.freeflow.StateListenerHelper;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.modules.player.IFirePlayerInfo;
import com.tencent.firevideo.modules.player.UIType;
import com.tencent.firevideo.modules.player.controller.base.ViewBoundController;
import com.tencent.firevideo.modules.player.event.pageevent.OrientationChangeEvent;
import com.tencent.firevideo.modules.player.event.playerevent.ReleaseEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.HideControllerEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.ShowControllerEvent;

import org.greenrobot.eventbus.Subscribe;

/**
 * 免流量播放Controller
 *
 */
public class FreeFlowViewController extends ViewBoundController<View>
        implements Animator.AnimatorListener, FreeFlowManager.StateListener {

    private static final String TAG = "FreeFlowViewController";

    /**
     * Set from the last show-controller event and cleared by a hide event; it starts false, so
     * nothing is shown until a normal show event arrives.
     */
    private boolean normalMode;
    /**
     * Last visibility chosen by updateView; it lets updateView skip repeated updates and tells
     * onAnimationEnd which final visibility to apply.
     */
    private boolean visible;

    public FreeFlowViewController(IFirePlayerInfo playerInfo, @IdRes int viewStubId) {
        super(playerInfo, viewStubId);
        // Paired with removeListener in onReleaseEvent.
        FreeFlowManager.getInstance().addListener(this);
    }

    @Override
    protected void onReset() {

    }

    @Override
    protected void onFocus() {

    }

    @Override
    protected void onVideoInfoReady() {

    }

    @Override
    protected void onViewBound() {
        // Only configures the view's animator here; the fades started later in updateView go
        // through the same getView().animate() instance and so keep these settings.
        animateView(this.getView());
    }

    @Override
    protected void onUnFocus() {

    }

    private void animateView(@Nullable View view) {
        if (view == null) {
            return;
        }

        // A 300 ms ease-in-out fade, with this controller as listener so onAnimationEnd can fix
        // visibility once a fade finishes.
        view.animate()
            .setDuration(300)
            .setInterpolator(new AccelerateDecelerateInterpolator())
            .setListener(this);
    }

    @Subscribe
    public void onShowControllerEvent(ShowControllerEvent event) {
        this.normalMode = event.isNormal();
        updateView(true);
    }

    @Subscribe
    public void onHideControllerEvent(HideControllerEvent hideControllerEvent) {
        // Clearing normal mode makes updateView compute show as false whatever the network state
        // is.
        this.normalMode = false;
        updateView(true);
    }

    @Subscribe
    public void onOrientationChangeEvent(@NonNull OrientationChangeEvent orientationChangeEvent) {
        LogUtils.logDebug(TAG, "onOrientationChangeEvent isHorizontalScreen:"
                + orientationChangeEvent.isHorizontalScreen());
        // No animation here, since a new orientation can change whether shouldShowFreeFlow allows
        // the view at all.
        updateView(false);
    }

    @Override
    public void onFreeFlowNetworkChanged(boolean isFreeFlowNetwork) {
        LogUtils.logDebug(TAG, "onCurrentFreeFlowNetworkChanged isFreeFlowNetwork:" + isFreeFlowNetwork);
        updateView(false);
    }

    @Subscribe
    public void onReleaseEvent(ReleaseEvent releaseEvent) {
        FreeFlowManager.getInstance().removeListener(this);
    }

    @Override
    public void onFreeFlowStateChanged(int newState) {
        StateListenerHelper.notifyStateChanged(this, newState);
    }

    protected void updateView(boolean animate) {
        boolean freeFlowNetwork = FreeFlowManager.getInstance().isCurrentFreeFlowNetwork();
        // Both conditions are needed, e.g. on a free-flow network with normalMode false, show is
        // false and a visible view fades out.
        boolean show = freeFlowNetwork && normalMode;
        LogUtils.logDebug(TAG, "updateView show:" + show + " animate:" + animate);
        // The decision is logged before this check, so it is logged even when no view is bound.
        if (this.getView() == null) {
            return;
        }
        if (shouldShowFreeFlow()) {
            // Example: visible false, show true, animate true cancels any running fade, makes the
            // view VISIBLE at alpha 0 and fades it to 1. A fade-out leaves the view VISIBLE until
            // onAnimationEnd sets GONE.
            if (show != visible) {
                this.getView().animate().cancel();
                visible = show;
                if (animate) {
                    if (show) {
                        this.getView().setVisibility(View.VISIBLE);
                        this.getView().setAlpha(0);
                    }
                    this.getView().animate().alpha(show ? 1 : 0).start();
                } else {
                    this.getView().setAlpha(show ? 1 : 0);
                    this.getView().setVisibility(show ? View.VISIBLE : View.GONE);
                }
            }
        } else {
            // When the UI type disallows the view, it is hidden at once and visible is reset, so a
            // later allowed update sees a change and shows it again.
            visible = false;
            this.getView().setVisibility(View.GONE);
        }
    }

    /**
     * In the VideoDetail UI the view is allowed only in horizontal screen. Every
     * other UI type always allows it.
     */
    protected boolean shouldShowFreeFlow() {
        return  !isCurrentUIType(UIType.VideoDetail) ||getPlayerInfo().isHorizontalScreen();
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // A fade-out only animates alpha to 0, so this step is what finally makes the view GONE
        // once it has faded.
        if (this.getView() != null) {
            this.getView().setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
