/*
 * Turns touches on a gesture view into player events. Touch events from the bus are hit-tested
 * against the view's bounds on screen and passed to PlayerGestureView, which calls back through
 * the PlayerGestureListener methods here. Those callbacks post seek, volume, brightness,
 * play-list, tap and double-tap events and send action reports. Seek state is shared across the
 * callbacks: onGestureStart records seekStartPosition, onSeekRelative updates seekPosition, and
 * onGestureEnd uses both for the final SeekEvent and its report before clearing them.
 */
package com.tencent.firevideo.modules.player.controller.ui;

import android.graphics.Rect;
import android.support.annotation.IdRes;
import android.view.View;

import com.tencent.firevideo.common.base.logreport.ActionReporter;
import com.tencent.firevideo.common.base.logreport.UserActionParamBuilder;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.helper.StringUtils2;
import com.tencent.firevideo.modules.player.IFirePlayerInfo;
import com.tencent.firevideo.modules.player.UIType;
import com.tencent.firevideo.modules.player.constants.PlayerModeUtils;
import com.tencent.firevideo.modules.player.controller.base.ViewBoundController;
import com.tencent.firevideo.modules.player.controller.view.PlayerGestureView;
import com.tencent.firevideo.modules.player.event.guestureevent.DoubleClickEvent;
import com.tencent.firevideo.modules.player.event.guestureevent.EndSeekEvent;
import com.tencent.firevideo.modules.player.event.guestureevent.SeekBrightnessEvent;
import com.tencent.firevideo.modules.player.event.guestureevent.SeekEvent;
import com.tencent.firevideo.modules.player.event.guestureevent.SeekPreviewEvent;
import com.tencent.firevideo.modules.player.event.guestureevent.SeekVolumeEvent;
import com.tencent.firevideo.modules.player.event.guestureevent.SingleClickEvent;
import com.tencent.firevideo.modules.player.event.guestureevent.StartSeekEvent;
import com.tencent.firevideo.modules.player.event.guestureevent.VerticalShowPlayListEndEvent;
import com.tencent.firevideo.modules.player.event.guestureevent.VerticalShowPlayListSeekEvent;
import com.tencent.firevideo.modules.player.event.guestureevent.VerticalShowPlayListStartEvent;
import com.tencent.firevideo.modules.player.event.guestureevent.ViewActionDownEvent;
import com.tencent.firevideo.modules.player.event.guestureevent.ViewActionMoveEvent;
import com.tencent.firevideo.modules.player.event.guestureevent.ViewActionUpEvent;
import com.tencent.firevideo.modules.player.event.playerevent.CenterOperateClickEvent;
import com.tencent.firevideo.modules.player.event.playerevent.PlayNextEvent;
import com.tencent.firevideo.modules.player.event.playerevent.PlayPreviousEvent;
import com.tencent.firevideo.modules.player.event.playerevent.ReportVirtualViewEvent;
import com.tencent.firevideo.modules.player.event.playerevent.ResumeEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.HideControllerEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.ScaleVideoViewEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.ShowControllerEvent;

import org.greenrobot.eventbus.Subscribe;

public class PlayerGestureController extends ViewBoundController<PlayerGestureView> implements PlayerGestureView.PlayerGestureListener {
    /**
     * Buffered position when the last gesture started. After a seek gesture ends it is set to -1,
     * which reportSeekAction treats as having no start and so skips the report.
     */
    private int seekStartPosition;
    /**
     * Last preview target in milliseconds, written by onSeekRelative and read by onGestureEnd.
     */
    private int seekPosition;
    /**
     * Offsets taken from the video extra. Both are sent with double-click events, and the top
     * offset is also given to the view.
     */
    private int videoViewTop;
    private int videoViewLeft;

    public PlayerGestureController(IFirePlayerInfo playerInfo, @IdRes int idRes) {
        super(playerInfo, idRes);
    }

    @Override
    protected void onViewBound() {
        // Registers this controller for the view's gesture callbacks. Without it, touches handed
        // to the view would post no events.
        getView().setPlayerGestureListener(this);
    }

    @Override
    protected void onVideoInfoReady() {
        // Needs both a view and an extra. Otherwise the offsets keep their earlier values, which
        // are 0 after onReset.
        if (!(getView() == null || getVideoInfo().getExtra() == null)) {
            this.videoViewLeft = getVideoInfo().getExtra().videoLeft;
            this.videoViewTop = getVideoInfo().getExtra().videoTop;
            if (getView() != null) {
                getView().setVideoViewTop(this.videoViewTop);
            }
        }
    }

    @Override
    protected void onReset() {
        // Clears all four fields to 0. onGestureEnd, by contrast, sets seekStartPosition to -1.
        this.videoViewTop = 0;
        this.seekPosition = 0;
        this.seekStartPosition = 0;
        this.videoViewLeft = 0;
    }

    @Subscribe
    public void onScaleVideoEvent(ScaleVideoViewEvent event) {
        if (getView() != null) {
            getView().setScaleVideoView(event.isScaleLarge());
        }
    }

    @Subscribe
    public void onViewActionDownEvent(ViewActionDownEvent event) {
        if (getView() == null) {
            return;
        }
        // A touch-down inside the view is fed to the gesture view, but the event is always marked
        // not consumed, so other subscribers still act on it. A touch-down outside the view is not
        // fed to it at all.
        if (isPointInView(getView(), (int) event.getEvent().getRawX(), (int) event.getEvent().getRawY())) {
            getView().handleTouchEvent(event.getEvent());
            event.setConsumed(false);
        }
    }

    @Subscribe
    public void onViewActionUpEvent(ViewActionUpEvent event) {
        if (getView() != null) {
            if (isPointInView(getView(), (int) event.getEvent().getRawX(), (int) event.getEvent().getRawY())) {
                event.setConsumed(getView().handleTouchEvent(event.getEvent()));
            } else if (getView().isGestureActive()) {
                event.setConsumed(true);
                onGestureEnd(getView().getState());
            } else {
                event.setConsumed(false);
            }
            LogUtils.logDebug("PlayerGestureController", "ViewActionUpEvent consumed= " + event.getConsumed());
        }
    }

    @Subscribe
    public void onViewActionMoveEvent(ViewActionMoveEvent event) {
        if (getView() != null) {
            if (isPointInView(getView(), (int) event.getEvent().getRawX(), (int) event.getEvent().getRawY())) {
                event.setConsumed(getView().handleTouchEvent(event.getEvent()));
                LogUtils.logDebug("PlayerGestureController", "ViewActionMoveEvent consumed= " + event.getConsumed());
            } else if (getView().isGestureActive()) {
                event.setConsumed(true);
                LogUtils.logDebug("PlayerGestureController", "isNotIdle,ViewActionMoveEvent consumed= " + event.getConsumed());
            } else {
                event.setConsumed(false);
            }
        }
    }

    /**
     * Compares raw screen coordinates with the view's rectangle on screen, built from
     * getLocationOnScreen and the measured size, with all edges inclusive. For example, a view at
     * (0, 200) sized 1080x600 contains y = 800 but not y = 801. The result is also false when
     * getLocalVisibleRect reports that no part of the view is visible.
     */
    private boolean isPointInView(View view, int touchX, int touchY) {
        if (view == null) {
            return false;
        }
        Rect localRect = new Rect();
        boolean localVisibleRect = view.getLocalVisibleRect(localRect);
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        int right = left + view.getMeasuredWidth();
        int bottom = top + view.getMeasuredHeight();
        LogUtils.logDebug("PlayerGestureController", "left=" + left + " top=" + top + "right=" + right + " bottom=" + bottom + " x=" + touchX + " y=" + touchY + " visible" + localVisibleRect);
        return localVisibleRect && touchY >= top && touchY <= bottom && touchX >= left && touchX <= right;
    }

    @Override
    public void onGestureMove() {
    }

    @Override
    public void onGestureStart(int gestureType) {
        // Type 1 is reported as "volume" and type 2 as "light". Other types send no report here.
        if (gestureType == 1) {
            postEvent(new ReportVirtualViewEvent("volume"));
        } else if (gestureType == 2) {
            postEvent(new ReportVirtualViewEvent("light"));
        }
        // Recorded for every gesture type, but only the seek path in onGestureEnd reads it later.
        this.seekStartPosition = (int) getPlayerInfo().getBufferedPosition();
        // Type 3 starts the play-list swipe and passes whether the controller is shown. Every
        // other type posts StartSeekEvent with its type, and that event opens the tips panel.
        if (gestureType != 3) {
            postEvent(new StartSeekEvent(gestureType));
        } else {
            postEvent(new VerticalShowPlayListStartEvent(getPlayerInfo().isControllerShown()));
        }
    }

    @Override
    public void onTap() {
        // When the video is not scaled large, a tap clears the flag and scales the video view. All other
        // branches below apply only while isScaleLarge is true.
        if (!getPlayerInfo().isScaleLarge()) {
            getPlayerInfo().setScaleLarge(false);
            postEvent(new ScaleVideoViewEvent(true, true, true));
        } else if (shouldHandle(getVideoInfo())) {
            // The single-click handling below runs on non-television panels, on television panels
            // that are showing neither resident tips nor the completion board, or in full-screen mode.
            if (!isTelevisionPanel() || (!getPlayerInfo().isResidentTipsShown() && !getPlayerInfo().isCompletionShown()) || getPlayerInfo().isFullScreenMode()) {
                // In the Cinema UI a tap posts both the single-click and the center-operate
                // events, reports, and returns before any controller toggling.
                if (isCurrentUIType(UIType.Cinema)) {
                    postEvent(new SingleClickEvent());
                    postEvent(new CenterOperateClickEvent());
                    reportCinemaClick();
                    return;
                }
                postEvent(new SingleClickEvent());
                if (getPlayerInfo().isControllerShown()) {
                    // With the play list shown, a tap clears the flag and ends the playlist swipe instead of
                    // toggling controls.
                    if (getPlayerInfo().isPlayListShown()) {
                        getPlayerInfo().setPlayListShown(false);
                        postEvent(new VerticalShowPlayListEndEvent(false));
                        return;
                    } else if (!isTelevisionControlEnabled() || getPlayerInfo().isFullScreenMode() || getPlayerInfo().isVideoPlaying()) {
                        postEvent(new HideControllerEvent());
                    } else {
                        postEvent(new CenterOperateClickEvent());
                    }
                } else {
                    // A hidden controller is shown, with the player type resolved from the current
                    // player info.
                    postEvent(new ShowControllerEvent(true, PlayerModeUtils.resolvePlayerType(getPlayerInfo())));
                }
            } else {
                // A television panel showing tips or the completion board outside full screen gets
                // only SingleClickEvent.
                postEvent(new SingleClickEvent());
            }
        }
    }

    private boolean isTelevisionPanel() {
        // Holds the same UI types as isTelevisionControlEnabled plus FireLive. This is why
        // FireLive blocks taps while tips are shown but still hides the controller on tap.
        return isCurrentUIType(UIType.ManualPlayTelevision) || isCurrentUIType(UIType.VideoDetail) || isCurrentUIType(UIType.VideoUnlockTelevision) || isCurrentUIType(UIType.TeenagerManualPlayTelevision) || isCurrentUIType(UIType.FireLive);
    }

    private boolean isTelevisionControlEnabled() {
        return isCurrentUIType(UIType.ManualPlayTelevision) || isCurrentUIType(UIType.VideoDetail) || isCurrentUIType(UIType.VideoUnlockTelevision) || isCurrentUIType(UIType.TeenagerManualPlayTelevision);
    }

    private void reportCinemaClick() {
        if (getVideoInfo() != null) {
            // Without an extra there is nothing to attach, so no click is reported.
            if (getVideoInfo().getExtra() != null) {
                ActionReporter.reportUserAction(UserActionParamBuilder.create().area("2").smallPosition("4").actionId(100101).type(2), getVideoInfo().getExtra().reportExtra);
            }
        }
    }

    @Override
    public void onDoubleTapAt(float x, float y) {
        // Double taps are handled only while the player is locked and are otherwise ignored. Raw
        // coordinates are made relative to the view by subtracting its screen location: a tap at
        // (500, 900) on a view at (0, 300) becomes (500, 600).
        if (getPlayerInfo().isLocked()) {
            int[] location = new int[2];
            getView().getLocationOnScreen(location);
            postEvent(new DoubleClickEvent(x - ((float) location[0]), y - ((float) location[1]), this.videoViewTop, this.videoViewLeft, true));
            if (isCurrentUIType(UIType.VideoDetail) && getVideoInfo() != null && getVideoInfo().getExtra() != null) {
                // Like the other branch, this one reports only when the video info and its extra
                // are present.
                ActionReporter.reportUserAction(UserActionParamBuilder.create().area("2").bigPosition("1").smallPosition("4").actionId(100501).type(6), getVideoInfo().getExtra().reportExtra);
                return;
            } else if (!(getVideoInfo() == null || getVideoInfo().getExtra() == null)) {
                ActionReporter.reportUserAction(UserActionParamBuilder.create().smallPosition("4").actionId(100501).type(6), getVideoInfo().getExtra().reportExtra);
                return;
            }
        }
        return;
    }

    @Override
    public void onSeekRelative(float percent, boolean forward, float scale) {
        // getLastPosition serves as the upper bound, and the buffered position is the start point,
        // with negative values clamped to 0.
        long duration = getPlayerInfo().getLastPosition();
        long bufferedPosition = getPlayerInfo().getBufferedPosition();
        long previewPosition = 0;
        if (bufferedPosition < 0) {
            bufferedPosition = 0;
        }
        long targetPosition;
        // The swipe fraction is scaled by 3/2 after completion and by 2/3 otherwise. Example:
        // duration 60000, percent 0.3, buffered 10000 gives 22000 normally and 37000 when
        // in horizontal screen.
        if (getPlayerInfo().isHorizontalScreen()) {
            // The 3/2 factor applies whenever isHorizontalScreen is true.
            targetPosition = (long) (bufferedPosition + percent * duration * 3.0d / 2.0d);
        } else {
            targetPosition = (long) (bufferedPosition + percent * duration * 2.0d / 3.0d);
        }
        // The target is capped at the upper bound. A negative target leaves the preview at 0:
        // buffered 5000, percent -0.5 and bound 60000 in the 2/3 case give -15000, so the preview
        // is 0.
        if (targetPosition > duration) {
            targetPosition = duration;
        }
        if (targetPosition >= 0) {
            previewPosition = targetPosition;
        }
        // Cast to int and kept for onGestureEnd, which seeks to this last previewed position.
        this.seekPosition = (int) previewPosition;
        postEvent(new SeekPreviewEvent(previewPosition, duration, forward));
    }

    @Override
    public boolean isPlayListShowing() {
        // Allows the play-list gesture only while the video is playing and the UI is not
        // VideoUnlockTelevision.
        return getPlayerInfo().isVideoPlaying() && !isCurrentUIType(UIType.VideoUnlockTelevision);
    }

    @Override
    public void onPlayListScroll(int scrollRange, int totalRange) {
        float ratio;
        // A scroll larger than the total range in either direction is dropped, and no event is
        // posted.
        if (Math.abs(scrollRange) > totalRange) {
            return;
        }
        // With the play list shown only upward (non-positive) scrolls count, and the ratio falls from 1: -30 of
        // 120 gives 0.75. Otherwise only downward scrolls count: 30 of 120 gives 0.25.
        if (getPlayerInfo().isPlayListShown()) {
            if (scrollRange <= 0) {
                ratio = 1.0f - (float) (-scrollRange * 1.0d / totalRange);
                LogUtils.logDebugFormat("PlayerGestureController", "distance<0,ration=%f", Float.valueOf(ratio));
            } else {
                ratio = 0.0f;
            }
        } else if (scrollRange < 0) {
            ratio = 0.0f;
        } else {
            ratio = (float) (scrollRange * 1.0d / totalRange);
            LogUtils.logDebugFormat("PlayerGestureController", "distance>0,ration=%f", Float.valueOf(ratio));
        }
        postEvent(new VerticalShowPlayListSeekEvent(ratio));
    }

    @Override
    public void onSeekEnd(boolean isForward) {
        // Reports the slide first, then moves forward to the next item or back to the previous
        // one.
        postEvent(new ReportVirtualViewEvent(isForward ? "slide_next" : "slide_prev"));
        if (isForward) {
            postEvent(new PlayNextEvent(true));
        } else {
            postEvent(new PlayPreviousEvent(true));
        }
    }

    @Override
    public void onGestureEnd(int gestureType) {
        // The gesture type is classified by the view. Types that are neither seek, brightness nor
        // play list end without any event.
        if (getView().isSeekGesture(gestureType)) {
            postEvent(new EndSeekEvent());
            // Seeks to the last preview position. Playback resumes unless the video is playing or the
            // target equals the last position.
            if (this.seekPosition >= 0) {
                postEvent(new SeekEvent(this.seekPosition));
                if (!(getPlayerInfo().isVideoPlaying() || this.seekPosition == getPlayerInfo().getLastPosition())) {
                    getPlayerInfo().setUserTriggerPause(false);
                    postEvent(new ResumeEvent());
                }
                reportSeekAction(this.seekStartPosition, this.seekPosition);
            }
            // Cleared so that a later seek without a fresh onGestureStart is not reported against
            // a stale start.
            this.seekStartPosition = -1;
            this.seekPosition = 0;
        } else if (getView().isBrightnessGesture(gestureType)) {
            // Only closes the tips, with no seek.
            postEvent(new EndSeekEvent());
        } else if (getView().isPlayListGesture(gestureType)) {
            // The flag follows the swipe direction, so a backward swipe shows the play list.
            getPlayerInfo().setPlayListShown(getView().isSeekBackward());
            postEvent(new VerticalShowPlayListEndEvent(getPlayerInfo().isPlayListShown()));
        }
    }

    @Override
    public void onBrightnessChanged(int newBrightness, int max) {
        // Forwards brightness changes to the tips controller, which shows type 2.
        postEvent(new SeekBrightnessEvent(newBrightness, max));
    }

    @Override
    public void onVolumeChanged(int newVolume, int max) {
        // Forwards volume changes to the tips controller, which shows type 1.
        postEvent(new SeekVolumeEvent(newVolume, max));
    }

    @Override
    public IFirePlayerInfo getPlayerInfo2() {
        // Gives the gesture view access to the player info through the listener interface.
        return getPlayerInfo();
    }

    @Override
    protected void onFocus() {
    }

    @Override
    protected void onUnFocus() {
    }

    private void reportSeekAction(int startPosition, int finalPosition) {
        // Reports only when the position changed and a start was recorded. Action 100805 is used
        // for forward and 100806 for backward. The extra text is in seconds with three decimals,
        // so 12000 to 15500 gives "12.000-15.500".
        if (startPosition != finalPosition && startPosition != -1) {
            int actionId;
            if (finalPosition > startPosition) {
                actionId = 100805;
            } else {
                actionId = 100806;
            }
            // The VideoDetail report carries area, big position and the extra's reportExtra. The
            // other report is sent without reportExtra.
            if (isCurrentUIType(UIType.VideoDetail) && getVideoInfo() != null && getVideoInfo().getExtra() != null) {
                ActionReporter.reportUserAction(UserActionParamBuilder.create().area("2").bigPosition("1").smallPosition("4").actionId(actionId).actionExtra(StringUtils2.format("%.3f-%.3f", Float.valueOf(((float) startPosition) / 1000.0f), Float.valueOf(((float) finalPosition) / 1000.0f))).type(6), getVideoInfo().getExtra().reportExtra);
            } else {
                ActionReporter.reportUserAction(UserActionParamBuilder.create().smallPosition("4").type(6).actionId(actionId).actionExtra(StringUtils2.format("%.3f-%.3f", Float.valueOf(((float) startPosition) / 1000.0f), Float.valueOf(((float) finalPosition) / 1000.0f))));
            }
        }
    }
}
