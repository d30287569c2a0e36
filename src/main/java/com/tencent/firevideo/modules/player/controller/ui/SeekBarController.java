/*
 * Runs the controller's seek bar together with its current-time and total-time labels. The bar
 * uses a fixed 0..1000 scale, so a time maps to time / duration * 1000 and back. A drag updates
 * the time label and posts SeekPreviewEvents with a direction. Touch start posts StartSeekEvent
 * and schedules a 50 ms delayed switch into a dragging state with another thumb. Touch stop
 * cancels that switch, restores the thumb, posts SeekEvent and EndSeekEvent, resumes playback if
 * it is stopped, and reports the seek span. Refresh and controller-shown events redraw the
 * progress from the player info while the view is visible, and touches are swallowed while
 * resident tips are shown.
 */
package com.tencent.firevideo.modules.player.controller.ui;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.logreport.ActionReporter;
import com.tencent.firevideo.common.base.logreport.UserActionParamBuilder;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.helper.AppUiUtils;
import com.tencent.firevideo.common.utils.helper.DensityUtils;
import com.tencent.firevideo.common.utils.helper.StringUtils2;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.player.IFirePlayerInfo;
import com.tencent.firevideo.modules.player.PlayerInfo;
import com.tencent.firevideo.modules.player.UIType;
import com.tencent.firevideo.modules.player.controller.base.ViewBoundController;
import com.tencent.firevideo.modules.player.event.guestureevent.EndSeekEvent;
import com.tencent.firevideo.modules.player.event.guestureevent.SeekEvent;
import com.tencent.firevideo.modules.player.event.guestureevent.SeekPreviewEvent;
import com.tencent.firevideo.modules.player.event.guestureevent.StartDragEvent;
import com.tencent.firevideo.modules.player.event.guestureevent.StartSeekEvent;
import com.tencent.firevideo.modules.player.event.playerevent.RefreshEvent;
import com.tencent.firevideo.modules.player.event.playerevent.ReleaseEvent;
import com.tencent.firevideo.modules.player.event.playerevent.ResumeEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.ShowControllerEvent;
import com.tencent.firevideo.modules.report2.ReportUtil2;
import com.tencent.firevideo.modules.view.TimeTextView;

import org.greenrobot.eventbus.Subscribe;

public class SeekBarController extends ViewBoundController<RelativeLayout> implements SeekBar
        .OnSeekBarChangeListener {

    private TimeTextView currentTimeView;
    private TimeTextView totalTimeView;
    private SeekBar seekBar;
    /**
     * Bar value at the last recorded direction change, starting from the value at touch start.
     */
    private int lastProgress;
    /**
     * Direction sent with each preview. It changes only when the bar has moved far enough from
     * lastProgress.
     */
    private boolean seekingForward;

    /**
     * Seek position captured at touch start. The value -1 means no drag start has been recorded,
     * and it is reset to -1 after each stop.
     */
    private long pendingSeekTime = -1;

    //拖动开始的时候替换滑块
    private boolean dragging = false;
    //延迟执行，进入拖动状态
    private Runnable dragStartRunnable = () -> {
        // dragging is set only when this runnable actually runs, so touch stop restores the thumb
        // only if the drag lasted past the delay.
        dragging = true;
        postEvent(new StartDragEvent());
        setThumbDrawable(R.drawable.ec);
    };

    public SeekBarController(IFirePlayerInfo playerInfo, int bindView) {
        super(playerInfo, bindView);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    protected void onViewBound() {
        currentTimeView = (TimeTextView) getView().findViewById(R.id.a1o);
        totalTimeView = (TimeTextView) getView().findViewById(R.id.a1q);
        seekBar = (SeekBar) getView().findViewById(R.id.a1p);
        ReportUtil2.reportElementId(seekBar, "progress");
        ReportUtil2.setClickPolicy(seekBar);
        // Every progress and time conversion in this class assumes this max of 1000.
        seekBar.setMax(1000);
        // 处于禁用状态时，拦截touch事件
        seekBar.setOnTouchListener((v, event) -> !canSeek());
        // Touch listener and change listener are separate: the touch listener can swallow touches,
        // and the change listener turns drags into events.
        seekBar.setOnSeekBarChangeListener(this);
        //扩大触摸区域
        AppUiUtils.expandTouchArea(seekBar, R.dimen.dw, R.dimen.dl, R.dimen.dx,
                R.dimen.dl, true);
    }

    @Override
    protected void onFocus() {

    }

    private boolean canSeek() {
        //音频的时候要禁用seekbar
        return !getPlayerInfo().isResidentTipsShown();
    }

    @Override
    protected void onReset() {
        // A reset shows 0 for both times and clears progress and secondary progress.
        updateProgress(0, 0, 0);
    }

    @Override
    protected void onUnFocus() {

    }

    @Subscribe
    public void onReleaseEvent(ReleaseEvent event) {
        // Removing the pending runnable on release keeps it from posting StartDragEvent or
        // changing the thumb afterwards.
        FireApplication.removeCallbacks(dragStartRunnable);
    }

    @Override
    protected void onVideoInfoReady() {
        // The total-time label's right margin changes only for the TrackBottom and
        // TeenagerManualPlayTelevision UI types.
        if (isTrackBottomLayout()) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)
                    totalTimeView.getLayoutParams();
            params.rightMargin = AppUiUtils.getDimenPixelSize(R.dimen.c9);
            totalTimeView.setLayoutParams(params);
        }
        if (isLargeLayout()) {
            // The large layouts add a 12 dp left padding to the current-time label.
            currentTimeView.setPadding(DensityUtils.dipToPx(getContext(), 12.0f), 0, 0, 0);
        }
    }

    private boolean isTrackBottomLayout() {
        return getPlayerInfo().getUiType() == UIType.TrackBottom || getPlayerInfo().getUiType() == UIType
                .TeenagerManualPlayTelevision;
    }

    private boolean isLargeLayout() {
        return getPlayerInfo().getUiType() == UIType.VideoDetail || getPlayerInfo().getUiType()
                == UIType.ManualPlayTelevision || getPlayerInfo().getUiType() == UIType.Cinema || getPlayerInfo().getUiType() == UIType.TeenagerManualPlayTelevision || getPlayerInfo().getUiType() == UIType.VideoUnlockTelevision;
    }

    /**
     * Notification that the progress level has changed.
     *
     * @param seekBar   The SeekBar whose progress has changed
     * @param progress  The current progress level. This will be in the range 0..max where max
     *                  was set by {@link android.widget.ProgressBar#setMax(int)}. (The default value
     *                  for max is 100.)
     * @param fromUser  True if the progress change was initiated by the user.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            // The bar value is converted back to time: progress 250 with duration 200000 gives
            // 50000.
            long time = (long) (progress / 1000f * getPlayerInfo().getTotalDuration());
            setCurrentTime(time);
            // The direction changes only when the move is at least 0.5% of max, that is 5 of 1000.
            // Going from 400 to 403 keeps the old direction, while going to 406 sets it forward
            // and moves the baseline.
            if ((float) Math.abs(progress - lastProgress) / seekBar.getMax() >= 0.005f) {
                seekingForward = progress > lastProgress;
                lastProgress = progress;
            }
            postEvent(new SeekPreviewEvent(time, getPlayerInfo().getTotalDuration(), seekingForward));
        }
    }

    /**
     * Notification that the user has started a touch gesture. Clients may want to use this
     * to disable advancing the seekbar.
     *
     * @param seekBar The SeekBar in which the touch gesture began
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // The start position is taken from the bar before any drag changes it, for the later seek
        // report.
        pendingSeekTime = getSeekPosition(seekBar);
        postEvent(new StartSeekEvent(0));
        // Sets the baseline for the direction check in onProgressChanged.
        lastProgress = seekBar.getProgress();
        // A touch that ends within 50 ms has this runnable cancelled in onStopTrackingTouch, so it
        // never enters the dragging state or swaps the thumb.
        FireApplication.postDelayed(dragStartRunnable, 50);
    }

    /**
     * Notification that the user has finished a touch gesture. Clients may want to use this
     * to re-enable advancing the seekbar.
     *
     * @param seekBar The SeekBar in which the touch gesture began
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Cancelled first, so a drag-start cannot fire after the touch has ended.
        FireApplication.removeCallbacks(dragStartRunnable);
        if (dragging) {
            dragging = false;
            setThumbDrawable(R.drawable.eb);
        }
        // The bar value is converted to a time, for example 500 of 1000 with duration 60000 gives
        // 30000.
        long endSeekPosition = getSeekPosition(seekBar);
        // SeekEvent is posted before EndSeekEvent, and playback resumes only when the video is not
        // playing.
        postEvent(new SeekEvent(endSeekPosition));
        postEvent(new EndSeekEvent());
        // Clears the user-pause flag before the resume check.
        getPlayerInfo().setUserTriggerPause(false);
        if (!getPlayerInfo().isVideoPlaying()) {
            postEvent(new ResumeEvent());
        }
        final long startSeekPosition = pendingSeekTime;
        pendingSeekTime = -1;
        // A report is sent only when a start position was captured and video info exists.
        if (startSeekPosition != -1 && getVideoInfo() != null) {
            reportSeek(getVideoInfo(), startSeekPosition, endSeekPosition);
        }

        com.tencent.qqlive.module.videoreport.agent.VideoReportAgent.getInstance().onViewClicked(seekBar);

    }

    private void reportSeek(PlayerInfo playerInfo, long startSeekPosition, long endSeekPosition) {
        // Seeks are never reported for the ManualPlayTelevision UI type.
        if (isCurrentUIType(UIType.ManualPlayTelevision)) {
            return;
        }
        // The UI types differ in big position: TrackBottom sends "7", VideoDetail sends "1", and
        // the rest send none. The extra text is both positions divided by 1000 with three
        // decimals, so 12500 and 30000 become "12.500-30.000".
        if (isCurrentUIType(UIType.TrackBottom)) {
            ActionReporter.reportUserAction(
                    UserActionParamBuilder.create().area("2").smallPosition("102").bigPosition("7").actionId(100811).type(6).actionExtra(StringUtils2.format("%.3f-%.3f", startSeekPosition / 1000f, endSeekPosition / 1000f)),
                    playerInfo.getExtra().actionReportData
            );
        } else if (isCurrentUIType(UIType.VideoDetail)) {
            ActionReporter.reportUserAction(
                    UserActionParamBuilder.create().area("2").bigPosition("1").smallPosition("102").actionId(100811).actionExtra(StringUtils2.format("%.3f-%.3f", startSeekPosition / 1000f, endSeekPosition / 1000f)).type(6),
                    playerInfo.getExtra().actionReportData
            );
        } else {
            ActionReporter.reportUserAction(
                    UserActionParamBuilder.create().area("2").smallPosition("102").actionId(100811).type(6).actionExtra(StringUtils2.format("%.3f-%.3f", startSeekPosition / 1000f, endSeekPosition / 1000f)),
                    getVideoInfo().getExtra().actionReportData
            );
        }
    }

    private long getSeekPosition(SeekBar seekBar) {
        // Bar value to time: progress 250 with duration 80000 gives 20000.
        return (long) (seekBar.getProgress() * 1.0f / 1000 * getPlayerInfo().getTotalDuration());
    }


    @Subscribe
    public void onControllerShowEvent(ShowControllerEvent event) {
        // Only normal controller-shown events trigger a redraw.
        if (event.isNormal()) {
            // For looping playback while not playing, the refresh is marked auto-end so the
            // bar is drawn at the full duration.
            if (getPlayerInfo().isLooping() && !getPlayerInfo().isVideoPlaying()) {
                onRefreshEvent(new RefreshEvent(getPlayerInfo(), true));
            } else {
                onRefreshEvent(null);
            }
        }
    }

    @Subscribe
    public void onRefreshEvent(RefreshEvent event) {
        // A null event, as passed from onControllerShowEvent, is treated as not auto-ended.
        refreshProgress(event != null && event.getAutoEnd());
    }

    @Subscribe
    public void onSeekPreviewEvent(SeekPreviewEvent event) {
        setCurrentTime(event.getCurrentTime());
        // This guard keeps setProgressValue from dividing by a zero duration.
        if (getPlayerInfo().getTotalDuration() > 0) {
            setProgressValue(event.getCurrentTime(), getPlayerInfo().getTotalDuration());
        }
    }

    private void refreshProgress(boolean autoJump) {
        if (getView() == null) {
            return;
        }

        // A hidden seek view is not redrawn, so it may show old values until the next refresh
        // while it is visible.
        if (getView().getVisibility() != View.VISIBLE) {
            return;
        }

        // The buffered position from the player info is used as the current time.
        long currentTime = getPlayerInfo().getBufferedPosition();
        long bufferPercent = getPlayerInfo().getBufferPercent();
        LogUtils.logInfoFormat("PlayerSeekOperateController", "hasCode=,"
                        + hashCode() + ",currentTime="
                        + currentTime
                        + ",totalTime=" + getPlayerInfo().getTotalDuration());
        // The buffer percent is used as a percentage of the bar max: 40 gives a secondary
        // progress of 400 out of 1000.
        updateProgress(autoJump ? getPlayerInfo().getTotalDuration() : currentTime,
                getPlayerInfo().getTotalDuration(),
                (int)(bufferPercent* getMax() / 100));
    }

    /**
     * Returns 1000 once the view is bound, because onViewBound sets that max.
     */
    public long getMax() {
        return seekBar.getMax();
    }

    public void setProgressValue(long currentTime, long maxTime) {
        // maxTime must be above 0. For example, currentTime 15000 with maxTime 60000 gives
        // progress 250.
        seekBar.setProgress((int) (currentTime * 1.0 / maxTime * 1000));
    }

    private void setCurrentTime(long time) {
        currentTimeView.setTime(time);
    }

    //设置播放进度
    public void updateProgress(long seekTime, long totalTime, long bufferPercent) {
        currentTimeView.setTime(seekTime);
        totalTimeView.setTime(totalTime);
        // A zero total shows progress 0 instead of dividing by zero.
        if (totalTime == 0) {
            seekBar.setProgress(0);
        } else {
            seekBar.setProgress((int) (seekTime * 1.0 / totalTime * 1000));
        }
        // The third argument is used directly as secondary progress, so callers pass it in bar
        // units (0..1000), as refreshProgress does.
        seekBar.setSecondaryProgress((int) (bufferPercent));
    }

    /**
     * 滑动时seekbar的效果
     *
     * @param value 配置资源文件
     */
    public void setThumbDrawable(@DrawableRes final int value) {
        Drawable drawable = ContextCompat.getDrawable(getContext(), value);
        seekBar.setThumb(drawable);
        if (value != R.drawable.eb) {
            // Any thumb other than R.drawable.eb is offset by half the width difference from it:
            // widths 40 and 24 give an offset of 8.
            int offset = (drawable.getIntrinsicWidth() -
                    ContextCompat.getDrawable(getContext(), R.drawable.eb).getIntrinsicWidth()) / 2;
            seekBar.setThumbOffset(offset);
        } else {
            // Going back to R.drawable.eb clears the offset set during a drag.
            seekBar.setThumbOffset(0);
        }
    }
}
