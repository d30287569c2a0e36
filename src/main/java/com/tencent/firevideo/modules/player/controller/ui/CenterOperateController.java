/*
 * Drives the centre play/pause button over the video. A tap is not handled in place. It posts a
 * CenterOperateClickEvent, and this class's own subscriber then posts pause, resume or reload
 * events and the matching show/hide controller events, depending on whether the video is playing.
 * The button's visibility follows controller show/hide events with a fade-out, while play events
 * hide it at once. Each show or hide also writes the controls-visible flag into the shared player
 * info.
 */
package com.tencent.firevideo.modules.player.controller.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.support.annotation.IdRes;
import android.view.View;
import android.widget.ImageView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.logreport.ActionReporter;
import com.tencent.firevideo.common.base.logreport.UserActionParamBuilder;
import com.tencent.firevideo.modules.player.IFirePlayerInfo;
import com.tencent.firevideo.modules.player.PlayerInfo;
import com.tencent.firevideo.modules.player.controller.base.ViewBoundController;
import com.tencent.firevideo.modules.player.event.playerevent.CenterOperateClickEvent;
import com.tencent.firevideo.modules.player.event.playerevent.LoadVideoEvent;
import com.tencent.firevideo.modules.player.event.playerevent.PauseEvent;
import com.tencent.firevideo.modules.player.event.playerevent.PlayEvent;
import com.tencent.firevideo.modules.player.event.playerevent.ReleaseEvent;
import com.tencent.firevideo.modules.player.event.playerevent.ResumeEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.HideControllerEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.ShowControllerEvent;
import com.tencent.firevideo.modules.player.constants.PlayerModeUtils;
import com.tencent.firevideo.modules.report2.ReportUtil2;

import org.greenrobot.eventbus.Subscribe;

/**
 * 视频中心播放按钮
 */
public class CenterOperateController extends ViewBoundController<View> {

    /**
     * Null until onViewBound finds it; onReset checks for null before touching it.
     */
    private ImageView centerButton;

    public CenterOperateController(IFirePlayerInfo IFirePlayerInfo, @IdRes int viewResId) {
        super(IFirePlayerInfo, viewResId);
    }

    @Override
    protected void onViewBound() {
        centerButton = getView().findViewById(R.id.a1s);
        centerButton.setOnClickListener(this::onCenterClick);
        // Tags the root view with the default report element id; the click handler switches it for
        // some reports and then restores it.
        ReportUtil2.reportElementId(getView(), "cover_video");
    }

    @Override
    protected void onReset() {
        if (centerButton != null) {
            hideCenterButton();
        }
    }

    @Override
    protected void onFocus() {

    }

    @Override
    protected void onVideoInfoReady() {
    }

    @Override
    protected void onUnFocus() {

    }

    /**
     * Posts an event instead of acting directly, so the action reaches onCenterOperateClickEvent
     * and every other bus subscriber to that event.
     */
    final void onCenterClick(View view) {
        postEvent(new CenterOperateClickEvent());
    }

    @Subscribe
    public void onCenterOperateClickEvent(CenterOperateClickEvent centerOperateClickEvent) {
        onCenterButtonClicked();
    }
    /**
     * 隐藏中间播放按钮
     */
    private void hideCenterButton() {
        // Only a visible button is hidden; an already invisible one keeps its current alpha and
        // state.
        if (centerButton.getVisibility() != View.VISIBLE) {
            return;
        }
        hideView(centerButton);
    }

    private void showCenterButton() {
        // The button never shows while the centre area is disabled.
        if (getPlayerInfo().isResidentTipsShown()) {
            return;
        }
        showView(centerButton);
    }

    private void showView(View view) {
        if (view != null) {
            // Cancelling before setting VISIBLE stops a running fade-out from finishing later and
            // hiding the view again.
            view.animate().cancel();
            view.setVisibility(View.VISIBLE);
            view.animate()
                    .alpha(1.0F)
                    .setListener(null)
                    .start();
        }
    }

    private void hideView(View view) {
        if (view != null) {
            // Alpha is zeroed so that a later showView fades in from fully transparent.
            view.setAlpha(0.0F);
            view.setVisibility(View.INVISIBLE);
        }
    }

    private void fadeOutCenterButton() {
        // Fading out is skipped unless the button is currently visible.
        if (centerButton.getVisibility() != View.VISIBLE) {
            return;
        }
        fadeOutView(centerButton);
    }

    private void fadeOutView(View view) {
        if (view != null) {
            view.animate().cancel();
            view.animate()
                    .alpha(0.0F)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animator) {
                            super.onAnimationEnd(animator);
                            // Visibility changes only when the fade completes, so the button stays
                            // clickable until then.
                            view.setVisibility(View.INVISIBLE);
                        }
                    }).start();
        }
    }

    @Subscribe
    public void onPlayEvent(PlayEvent playEvent) {
        // Playback hides the button instantly, without the fade used for controller hides.
        hideCenterButton();
    }

    @Subscribe
    public void onPauseEvent(PauseEvent pauseEvent) {
        // A pause swaps the button image; nothing else in this class sets another drawable
        // afterwards.
        centerButton.setImageDrawable(centerButton.getContext().getResources().getDrawable(R.drawable.jb));
    }

    @Subscribe
    public void onControllerShowEvent(final ShowControllerEvent showControllerEvent) {
        // The shared flag is set before the branch, so it reads true even when a non-normal event
        // is then treated as a hide.
        getPlayerInfo().setControlsVisible(true);
        if (showControllerEvent.isNormal()) {
            showCenterButton();
        } else {
            // A non-normal show event is handled as a hide; passing null works because the hide
            // handler never reads its argument.
            onControllerHideEvent(null);
        }
    }

    @Subscribe
    public void onControllerHideEvent(final HideControllerEvent hideControllerEvent) {
        getPlayerInfo().setControlsVisible(false);
        fadeOutCenterButton();
    }

    @Subscribe
    public void onReleaseEvent(ReleaseEvent releaseEvent) {
        // Release stops any running alpha animation on the button.
        centerButton.animate().cancel();
    }

    /**
     * 中间按钮点击事件，根据当前播放状态，转换为暂停/继续播放事件
     */
    private void onCenterButtonClicked() {
        // Taps are ignored while resident tips are shown, the same rule that keeps the button from
        // showing.
        if (getPlayerInfo().isResidentTipsShown()) {
            return;
        }
        // Action status sent with the click report: 1 for the resume or reload path, 2 for the
        // pause path.
        int result = 1;
        if (getPlayerInfo().isVideoPlaying()) {
            ReportUtil2.reportElementId(getView(), "cover_video");
            ReportUtil2.reportView("clck", getView(), null);
            // Marks this pause as user-triggered; the resume path below clears the same flag.
            getPlayerInfo().setUserTriggerPause(true);
            postEvent(new PauseEvent());
            result = 2;
            // After pausing, a show-controller event is posted, built with false and the player
            // type resolved from the current player info.
            postEvent(new ShowControllerEvent(false, PlayerModeUtils.resolvePlayerType(getPlayerInfo())));
        } else {
            // The element id is switched to play only for this click report, then set back to
            // cover_video so later reports on the root view use the default id.
            ReportUtil2.reportElementId(getView(), "play");
            ReportUtil2.setNonePolicy(centerButton);
            ReportUtil2.reportView("clck", getView(), null);
            ReportUtil2.reportElementId(getView(), "cover_video");
            getPlayerInfo().setUserTriggerPause(false);
            // From the error state the video is loaded again from its info instead of being
            // resumed.
            if (getPlayerInfo().getPlayerState() == IFirePlayerInfo.PlayerState.ERROR) {
                postEvent(new LoadVideoEvent(getVideoInfo()));
            } else {
                postEvent(new ResumeEvent());
            }
            // After starting playback, the controller is hidden.
            postEvent(new HideControllerEvent());
        }

        // Reporting needs the video info because reportCenterClick reads report params from its
        // extra.
        if (getVideoInfo() != null) {
            reportCenterClick(result, getVideoInfo());
        }
    }

    /**
     * Sends a user-action report with fixed area, position, action id and type, plus the status
     * chosen in onCenterButtonClicked.
     */
    private void reportCenterClick(int status, PlayerInfo playerInfo) {
        ActionReporter.reportUserAction(UserActionParamBuilder.create()
                        .area("2")
                        .smallPosition("101")
                        .actionId(100801)
                        .type(6)
                        .actionStatus(status),
                playerInfo.getExtra().reportParams);
    }
}
