/*
 * Shows the play/pause, next and previous buttons over the player and turns their clicks into
 * player events. A click on the center button posts a CenterOperateClickEvent, and this class
 * subscribes to that event to pause, resume or reload the video and report the action. Drag, seek,
 * controller show/hide, orientation and playlist events set the buttons' visibility, either at
 * once through showView/hideView or animated through fadeIn/fadeOut. updateButtonStates sets the
 * selected flag on the next and previous buttons, and that flag decides whether their clicks move
 * to another video or only show a toast.
 */
package com.tencent.firevideo.modules.player.controller.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.support.annotation.IdRes;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.logreport.ActionReporter;
import com.tencent.firevideo.common.base.logreport.UserActionParamBuilder;
import com.tencent.firevideo.common.component.Toast.ToastHelper;
import com.tencent.firevideo.common.utils.helper.DensityUtils;
import com.tencent.firevideo.modules.player.IFirePlayerInfo;
import com.tencent.firevideo.modules.player.UIType;
import com.tencent.firevideo.modules.player.controller.base.ViewBoundController;
import com.tencent.firevideo.modules.player.event.guestureevent.EndSeekEvent;
import com.tencent.firevideo.modules.player.event.guestureevent.StartDragEvent;
import com.tencent.firevideo.modules.player.event.guestureevent.StartSeekEvent;
import com.tencent.firevideo.modules.player.event.guestureevent.VerticalShowPlayListEndEvent;
import com.tencent.firevideo.modules.player.event.guestureevent.VerticalShowPlayListSeekEvent;
import com.tencent.firevideo.modules.player.event.pageevent.OrientationChangeEvent;
import com.tencent.firevideo.modules.player.event.playerevent.CenterOperateClickEvent;
import com.tencent.firevideo.modules.player.event.playerevent.LoadVideoEvent;
import com.tencent.firevideo.modules.player.event.playerevent.PauseEvent;
import com.tencent.firevideo.modules.player.event.playerevent.PlayEvent;
import com.tencent.firevideo.modules.player.event.playerevent.PlayNextEvent;
import com.tencent.firevideo.modules.player.event.playerevent.PlayPreviousEvent;
import com.tencent.firevideo.modules.player.event.playerevent.ReleaseEvent;
import com.tencent.firevideo.modules.player.event.playerevent.ResidentTipsHideEvent;
import com.tencent.firevideo.modules.player.event.playerevent.ResumeEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.HideControllerEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.ShowControllerEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.UpdatePreviousNextButton;
import com.tencent.firevideo.modules.report2.ReportUtil2;

import org.greenrobot.eventbus.Subscribe;

/**
 * 暂停播放等中心按钮
 */

public class PlayerCenterOperateController extends ViewBoundController<View> {

    /**
     * Found in onViewBound. Most handlers use the play button without a null check, so the layout
     * must contain it; next and previous may be absent and are checked before use.
     */
    private ImageView playButton;
    private ImageView nextButton;
    private ImageView previousButton;

    public PlayerCenterOperateController(IFirePlayerInfo playerInfo, @IdRes int viewStubId) {
        super(playerInfo, viewStubId);
    }

    @Override
    protected void onReset() {

    }

    /**
     * Previous/next availability depends on the current player info, so it is worked out again
     * each time the controller gains focus.
     */
    @Override
    protected void onFocus() {
        updateButtonStates();
    }

    @Override
    protected void onVideoInfoReady() {

    }

    @Override
    protected void onUnFocus() {

    }

    @Override
    protected void onViewBound() {
        bindViews(getView());
    }

    private void bindViews(View operateContainer) {
        playButton = (ImageView) operateContainer.findViewById(R.id.a1s);
        setupPlayButton();
        playButton.setOnClickListener(this::onCenterClick);
        // The duration and interpolator stay on the play button's ViewPropertyAnimator, so every
        // later fadeIn and fadeOut of it runs for 250 ms with this curve. The side buttons keep
        // the animator defaults.
        playButton.animate().setDuration(250).setInterpolator(new AccelerateDecelerateInterpolator());

        nextButton = (ImageView) operateContainer.findViewById(R.id.a1u);
        previousButton = (ImageView) operateContainer.findViewById(R.id.a1t);

        if (nextButton != null) {
            nextButton.setOnClickListener(this::onNextClick);
        }
        ReportUtil2.reportElementId(nextButton, "next");
        ReportUtil2.setNonePolicy(nextButton);
        if (previousButton != null) {
            previousButton.setOnClickListener(this::onPreviousClick);
        }
        ReportUtil2.reportElementId(previousButton, "previous");
        ReportUtil2.setNonePolicy(previousButton);
    }

    /**
     * Only posts the event; the pause, resume or reload happens in onCenterOperateClickEvent.
     */
    void onCenterClick(View view) {
        postEvent(new CenterOperateClickEvent());
    }

    void onNextClick(View view) {
        // The click is reported before the selected check, and on the video detail page the user
        // action is reported too, so a click on a dimmed button is still reported.
        ReportUtil2.reportView("clck", nextButton, null);
        if (isCurrentUIType(UIType.VideoDetail)) {
            ActionReporter.reportUserAction(UserActionParamBuilder.create()
                    .area("2").bigPosition("1").smallPosition("105").type(6)
                    .actionId(100101), getVideoInfo().getExtra().reportParams);
        }
        // Selected means updateButtonStates found a next video or an error state. Otherwise the
        // click only shows a toast whose text depends on the UI type.
        if (view.isSelected()) {
            postEvent(new PlayNextEvent(true));
        } else {
            if (isCurrentUIType(UIType.VideoDetail)) {
                ToastHelper.show(R.string.o6);
            } else {
                ToastHelper.show(R.string.h8);
            }
        }
    }

    void onPreviousClick(View view) {
        ReportUtil2.reportView("clck", previousButton, null);
        if (isCurrentUIType(UIType.VideoDetail)) {
            ActionReporter.reportUserAction(UserActionParamBuilder.create()
                    .area("2").bigPosition("1").smallPosition("104").type(6)
                    .actionId(100101), getVideoInfo().getExtra().reportParams);
        }
        // Selected is set only when the player info has a previous video.
        if (view.isSelected()) {
            postEvent(new PlayPreviousEvent());
        } else {
            ToastHelper.show(R.string.h9);
        }
    }

    private void setupPlayButton() {
        ReportUtil2.reportElementId(playButton, "play");
        ReportUtil2.setClickPolicy(playButton);
    }

    /**
     * Sets visibility at once, with no fade. It does nothing while the center area is disabled or
     * the media is not opened, so it never reveals buttons before the media opens.
     */
    private void refreshButtons() {
        if (getPlayerInfo().isResidentTipsShown()) {
            return;
        }
        if (!getPlayerInfo().isMediaOpened()) {
            return;
        }
        showView(playButton);
        if (shouldShowSideButtons()) {
            showView(nextButton);
            showView(previousButton);
        } else {
            hideView(nextButton);
            hideView(previousButton);
        }
    }

    /**
     * The video detail page always shows the side buttons, and ManualPlayTelevision shows them
     * only when a playlist exists. Every other UI type shows the play button alone.
     */
    private boolean shouldShowSideButtons() {
        if (isCurrentUIType(UIType.VideoDetail)) {
            return true;
        }
        if (isCurrentUIType(UIType.ManualPlayTelevision)) {
            return getPlayerInfo().hasPlayList();
        }
        return false;
    }

    private void hideAllButtons() {
        // The play button's visibility stands for the whole group: if it is already not visible,
        // the side buttons are left as they are.
        if (playButton.getVisibility() != View.VISIBLE) {
            return;
        }
        hideView(playButton);
        hideView(previousButton);
        hideView(nextButton);
    }

    /**
     * Animated counterpart of refreshButtons. It skips the isMediaOpened check because it is
     * called only from the show-controller handler.
     */
    private void showButtons() {
        if (getPlayerInfo().isResidentTipsShown()) {
            return;
        }
        fadeIn(playButton);
        if (shouldShowSideButtons()) {
            fadeIn(nextButton);
            fadeIn(previousButton);
        }
    }

    /**
     * The fading counterpart of hideAllButtons. Side buttons are faded only where
     * shouldShowSideButtons allows them, because showButtons fades them in only in those UI types.
     */
    private void hideButtons() {
        if (playButton.getVisibility() != View.VISIBLE) {
            return;
        }
        fadeOut(playButton);
        if (shouldShowSideButtons()) {
            fadeOut(nextButton);
            fadeOut(previousButton);
        }
    }

    private void fadeIn(View view) {
        if (view != null) {
            view.animate().cancel();
            // Visibility is set after cancel, so an end callback from an interrupted fade-out
            // cannot leave the view INVISIBLE.
            view.setVisibility(View.VISIBLE);
            // The listener is cleared because a ViewPropertyAnimator keeps its listener between
            // animations. If it were left, an earlier fadeOut listener would set the view
            // INVISIBLE when this fade-in ends.
            view.animate()
                    .alpha(1.0f)
                    .setListener(null)
                    .start();
        }
    }

    private void fadeOut(View view) {
        if (view != null) {
            view.animate().cancel();
            // Alpha animates from its current value, so a half-faded view continues from where it
            // is. When the fade ends the view becomes INVISIBLE, not GONE, so it keeps its layout
            // space.
            view.animate()
                    .alpha(0.0f)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            view.setVisibility(View.INVISIBLE);
                        }
                    })
                    .start();
        }
    }

    private void showView(View view) {
        // In VideoUnlockTelevision this path never shows the side buttons.
        if (isCurrentUIType(UIType.VideoUnlockTelevision) &&
                (view == previousButton || view == nextButton)) {
            return;
        }
        if (view != null && view.getVisibility() != View.VISIBLE) {
            view.animate().cancel();
            // Alpha is reset because hideView and fadeOut leave it at 0. Making the view VISIBLE
            // alone would keep it fully transparent.
            view.setAlpha(1f);
            view.setVisibility(View.VISIBLE);
        }
    }

    private void hideView(View view) {
        if (view != null && view.getVisibility() != View.INVISIBLE) {
            view.animate().cancel();
            // Alpha 0 lets a later fadeIn start from fully transparent.
            view.setAlpha(0.0f);
            view.setVisibility(View.INVISIBLE);
        }
    }

    @Subscribe
    public void onPlayEvent(PlayEvent playEvent) {
        // Playing again allows auto-resume. The icon and the reported element id change together
        // with the play state.
        getPlayerInfo().setCanAutoResume(true);
        playButton.setImageDrawable(getView().getContext().getResources().getDrawable(R.drawable.j_));
        ReportUtil2.reportElementId(playButton, "play");
    }

    @Subscribe
    public void onPauseEvent(PauseEvent pauseEvent) {
        playButton.setImageDrawable(getView().getContext().getResources().getDrawable(R.drawable.jb));
        ReportUtil2.reportElementId(playButton, "pause");
    }

    @Subscribe
    public void onStartDragEvent(StartDragEvent event) {
        hideAllButtons();
    }

    @Subscribe
    public void onStartSeekEvent(StartSeekEvent event) {
        hideAllButtons();
    }

    @Subscribe
    public void onEndSeekEvent(EndSeekEvent seekEvent) {
        refreshButtons();
    }

    @Subscribe
    public void onOrientationChangeEvent(OrientationChangeEvent orientationChangeEvent) {
        // Visibility is refreshed first, then the buttons are resized for the new orientation.
        refreshButtons();
        updateButtonLayout(orientationChangeEvent.isHorizontalScreen());
    }

    private void updateButtonLayout(boolean isLandscape) {
        // Landscape gives 60 dp buttons with 60 dp margins; portrait gives 48 dp buttons with 58
        // dp margins. Both values are converted to pixels with the play button's context.
        int buttonSize = DensityUtils.dipToPx(playButton.getContext(), isLandscape ? 60.0f : 48.0f);
        int buttonMargin = DensityUtils.dipToPx(playButton.getContext(), isLandscape ? 60.0f : 58.0f);

        if (nextButton != null) {
            // The parent must give MarginLayoutParams or this cast throws ClassCastException. Next
            // gets only a left margin and previous only a right margin, both buttonMargin wide.
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) nextButton.getLayoutParams();
            lp.width = buttonSize;
            lp.height = buttonSize;
            lp.leftMargin = buttonMargin;
            nextButton.requestLayout();
        }

        if (previousButton != null) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) previousButton.getLayoutParams();
            lp.width = buttonSize;
            lp.height = buttonSize;
            lp.rightMargin = buttonMargin;
            previousButton.requestLayout();
        }

        if (playButton != null) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) playButton.getLayoutParams();
            lp.width = buttonSize;
            lp.height = buttonSize;
            playButton.requestLayout();
        }
    }

    @Subscribe
    public void onCenterOperateClickEvent(CenterOperateClickEvent centerOperateClickEvent) {
        // If the video is not playing at click time, the controller is hidden, even when resident
        // tips then stop the rest of this handler.
        if (!getPlayerInfo().isVideoPlaying()) {
            postEvent(new HideControllerEvent());
        }
        if (getPlayerInfo().isResidentTipsShown()) {
            return;
        }
        // isPause is true when the video was playing, so this click pauses it.
        boolean isPause = getPlayerInfo().isVideoPlaying();
        int actionStatus = 1; // 1 继续播放，2 暂停
        if (isPause) {
            // The user-triggered flag is set on a pause from this button and cleared on resume.
            getPlayerInfo().setUserTriggerPause(true);
            postEvent(new PauseEvent());
            actionStatus = 2;
        } else {
            getPlayerInfo().setUserTriggerPause(false);
            // In the ERROR state the video is loaded again from the current video info instead of
            // being resumed.
            if (getPlayerInfo().getPlayerState() == IFirePlayerInfo.PlayerState.ERROR) {
                postEvent(new LoadVideoEvent(getVideoInfo()));
            } else {
                postEvent(new ResumeEvent());
            }
        }
        // actionStatus ends as 2 after a pause and 1 after a resume or reload.
        reportCenterOperate(actionStatus);
    }

    private void reportCenterOperate(int actionStatus) {
        // Only ManualPlayTelevision and VideoDetail send a report. In ManualPlayTelevision the
        // reported positions differ between landscape and portrait.
        if (isCurrentUIType(UIType.ManualPlayTelevision)) {
            if (getPlayerInfo().isHorizontalScreen()) {
                ActionReporter.reportUserAction(UserActionParamBuilder.create()
                        .area("2").smallPosition("101").actionId(100801).type(6).actionStatus(actionStatus), getVideoInfo().getExtra().reportParams);
            } else {
                ActionReporter.reportUserAction(UserActionParamBuilder.create()
                        .smallPosition("10").actionId(100801).type(6).actionStatus(actionStatus), getVideoInfo().getExtra().reportParams);
            }
        } else if (isCurrentUIType(UIType.VideoDetail)) {
            ActionReporter.reportUserAction(UserActionParamBuilder.create()
                    .area("2").bigPosition("1").smallPosition("101").actionId(100801).actionStatus(actionStatus).type(6), getVideoInfo().getExtra().reportParams);
        }
    }

    @Subscribe
    public void onControllerShowEvent(ShowControllerEvent showControllerEvent) {
        // While the playlist is shown, the buttons stay as they are.
        if (getPlayerInfo().isPlayListShown()) {
            return;
        }
        // A show event that is not normal hides the buttons instead.
        if (showControllerEvent.isNormal()) {
            showButtons();
        } else {
            onControllerHideEvent(null);
        }
    }

    @Subscribe
    public void onControllerHideEvent(HideControllerEvent hideControllerEvent) {
        hideButtons();
    }

    @Subscribe
    public void onResidentTipsHideEvent(ResidentTipsHideEvent event) {
        // When the resident tips go away, the buttons come back only if the media is already
        // opened.
        if (getPlayerInfo().isMediaOpened()) {
            refreshButtons();
        }
    }

    @Subscribe
    public void onReleaseEvent(ReleaseEvent releaseEvent) {
        // Running fades are cancelled on release so their end listeners stop changing views. The
        // side buttons are cancelled only when both exist.
        playButton.animate().cancel();
        if (nextButton != null && previousButton != null) {
            nextButton.animate().cancel();
            previousButton.animate().cancel();
        }
    }

    private void updateButtonStates() {
        if (previousButton != null) {
            boolean canPlayPrevious = getPlayerInfo().hasPrevious();
            previousButton.setSelected(canPlayPrevious);
            // 0x4C is 76 of 255, so an unavailable button is drawn at about 30 percent opacity. It
            // stays clickable, but a click only shows a toast.
            previousButton.setImageAlpha(canPlayPrevious ? 0xFF : 0x4C);
        }
        if (nextButton != null) {
            // Next also counts as available in the error state, so a click then posts
            // PlayNextEvent.
            boolean canPlayNext = getPlayerInfo().hasNext() || getPlayerInfo().isError();
            nextButton.setSelected(canPlayNext);
            nextButton.setImageAlpha(canPlayNext ? 0xFF : 0x4C);
        }
    }

    @Subscribe
    public void onUpdatePreviousNextButton(UpdatePreviousNextButton updatePreviousNextButton) {
        updateButtonStates();
    }

    @Subscribe
    public void onVerticalShowPlayListEvent(VerticalShowPlayListEndEvent event) {
        if (event.showPlayList) {
            // While the vertical playlist is shown, the whole container is invisible. Closing it
            // restores full alpha and applies the button visibility again.
            getView().setAlpha(0f);
            getView().setVisibility(View.INVISIBLE);
        } else {
            getView().setAlpha(1.0f);
            getView().setVisibility(View.VISIBLE);
            refreshButtons();
        }
    }

    @Subscribe
    public void onSeekVerticalEvent(VerticalShowPlayListSeekEvent event) {
        if (getPlayerInfo().isPlayListShown()) {
            getView().setVisibility(View.VISIBLE);
            refreshButtons();
        }
        // Alpha follows the seek ratio inversely: a ratio of 0.25 gives alpha 0.75, and 1 makes
        // the container fully transparent.
        getView().setAlpha(1.0f - event.ration);
    }
}
