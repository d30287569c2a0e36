/*
 * Drives the thin progress bar at the bottom of the player, fed by events from the player's
 * EventBus: prepare and refresh events copy position, duration and buffer level into it, and other
 * events show or hide it. A volume-change broadcast receiver briefly reuses the same bar to show
 * music-stream volume. It sets volumeChanging, swaps the drawable and bar range, and posts a
 * restore on mainHandler two seconds later. While that flag is set, refresh events are ignored.
 * The receiver is registered on player start and unregistered on stop, page pause, release and
 * reset.
 */
package com.tencent.firevideo.modules.player.controller.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewStub;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.Logger;
import com.tencent.firevideo.common.utils.helper.CollectionUtils;
import com.tencent.firevideo.common.utils.helper.ExceptionUtils;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.player.IFirePlayerInfo;
import com.tencent.firevideo.modules.player.PlayerModel;
import com.tencent.firevideo.modules.player.attachable.log.PlayerLog;
import com.tencent.firevideo.modules.player.controller.BasePlayerController;
import com.tencent.firevideo.modules.player.event.guestureevent.SeekEvent;
import com.tencent.firevideo.modules.player.event.guestureevent.SeekPreviewEvent;
import com.tencent.firevideo.modules.player.event.pageevent.PagePauseEvent;
import com.tencent.firevideo.modules.player.event.pageevent.PageResumeEvent;
import com.tencent.firevideo.modules.player.event.playerevent.RefreshEvent;
import com.tencent.firevideo.modules.player.event.playerevent.ReleaseEvent;
import com.tencent.firevideo.modules.player.event.playerevent.VideoPreparedEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.HideBottomProgressBarEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.ScaleVideoViewEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.ShowBottomProgressBarEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.ShowControllerEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.ref.WeakReference;

/**
 * 视频播放底部的进度条控制器
 */

public class PlayerProgressBarController extends BasePlayerController {


    /**
     * Inflated from the stub. It is shared by the playback display and the volume display, and
     * VolumeReceiver holds it only weakly.
     */
    private ProgressBar progressBar;

    private ViewStub progressBarStub;
    private VolumeReceiver volumeReceiver;
    private IntentFilter intentFilter;
    private Handler mainHandler;

    /**
     * True from a volume broadcast until restoreProgressDrawable runs; while set, onRefreshEvent
     * leaves the bar alone so playback values do not overwrite the volume reading.
     */
    private boolean volumeChanging; // 是否正在改变音量
    /**
     * Set only after registerReceiver returns, and cleared before unregistering, so a failing
     * unregister is logged once and not retried.
     */
    private boolean receiverRegistered;  //广播是否注册的标记

    public PlayerProgressBarController(EventBus eventBus, IFirePlayerInfo playerProxy, RelativeLayout container) {
        super(eventBus, playerProxy, container);
    }

    @Override
    protected void initView(RelativeLayout parent) {
        // mainHandler runs on the main looper and only carries the delayed volume restore, so
        // clearing all of its callbacks cancels just that.
        progressBarStub = (ViewStub) parent.findViewById(R.id.a5h);
        mainHandler = new Handler(Looper.getMainLooper());

        initProgressBar();
    }

    private void initProgressBar() {
        // ViewStub.inflate can run only once; the null check keeps a second initView from
        // inflating again.
        if (progressBar == null) {
            progressBar = (ProgressBar) progressBarStub.inflate();
        }
    }

    @Override
    protected void onPlayerReset(PlayerModel playerModel) {

    }

    @Override
    protected void resetState() {
        // Order matters: stop new volume broadcasts, cancel the pending restore, restore right
        // away if volume was showing, then zero and hide. The restore inside hideProgressBar is
        // then a no-op because the flag is already cleared.
        unregisterVolumeReceiver();
        mainHandler.removeCallbacksAndMessages(null);
        restoreProgressDrawable(FireApplication.getAppContext());

        resetProgress();

        hideProgressBar();
    }

    @Override
    protected void onPlayerStart(PlayerModel playerModel) {

        registerVolumeReceiver();
    }

    @Override
    protected void onStop() {
        unregisterVolumeReceiver();
    }

    private void registerVolumeReceiver() {
        // Any earlier receiver is dropped before a new one is made, so repeated starts replace the
        // receiver instead of stacking them.
        if (!getPlayerInfo().isVolumeBarDisabled()) {
            unregisterVolumeReceiver();
            volumeReceiver = new VolumeReceiver(FireApplication.getAppContext(), progressBar);
            intentFilter = new IntentFilter();
            // Listens for the system volume-change broadcast; onReceive checks the same action
            // again.
            intentFilter.addAction("android.media.VOLUME_CHANGED_ACTION");
            FireApplication.getAppContext().registerReceiver(volumeReceiver, intentFilter);
            receiverRegistered = true;
        }
    }

    @Subscribe
    public void onVideoPreparedEvent(VideoPreparedEvent event) {
        // Positions and durations are long milliseconds cast to int for the bar. The bar becomes
        // visible only if it is enabled and not locked.
        long time = getPlayerInfo().getCurrentPosition();
        progressBar.setProgress((int) time);
        progressBar.setMax((int) getPlayerInfo().getDuration());
        if (getPlayerInfo().isProgressBarEnabled() && !getPlayerInfo().isProgressBarLocked()) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe
    public void onPagePauseEvent(PagePauseEvent event) {
        unregisterVolumeReceiver();
    }

    @Subscribe
    public void onPageResumeEvent(PageResumeEvent event) {
    }

    @Subscribe
    public void onReleaseEvent(ReleaseEvent event) {
        unregisterVolumeReceiver();
        mainHandler.removeCallbacksAndMessages(null);
    }

    private void unregisterVolumeReceiver() {
        // The double check avoids unregistering a receiver that was never registered, which would
        // throw.
        if (receiverRegistered && volumeReceiver != null) {
            receiverRegistered = false;
            try {
                FireApplication.getAppContext().unregisterReceiver(volumeReceiver);
            } catch (Exception e) {
                Logger.log("PlayerProgressBarController", ExceptionUtils.getStackTraceString(e));
            }
        }
    }

    @Subscribe
    public void onSeekEvent(SeekEvent event) {
        // Only a seek back to zero resets the bar here; any other target is picked up by the next
        // refresh.
        if (progressBar != null && event.getTime() == 0) {
            progressBar.setProgress(0);
        }
    }

    private void resetProgress() {
        progressBar.setMax(0);
        progressBar.setProgress(0);
        progressBar.setSecondaryProgress(0);
    }

    @Subscribe
    public void onRefreshEvent(RefreshEvent event) {
        // Skips while the bar is hidden or volume is on show. A null event is allowed because the
        // event is never read.
        if (progressBar != null && progressBar.getVisibility() == View.VISIBLE && !volumeChanging) {
            long bufferPercent = getPlayerInfo().getBufferPercent();
            PlayerLog.log("MobileLog", "%08x, onRefresh: bufferPercent = %d, time = %d", getPlayerInfo().hashCode(), bufferPercent, (bufferPercent * getPlayerInfo().getDuration()) / 100);

            long currentPos = getPlayerInfo().getCurrentPosition();
            long duration = getPlayerInfo().getDuration();
            progressBar.setProgress((int) currentPos);
            progressBar.setMax((int) duration);
            // bufferPercent is a long, so the product is computed in long; e.g. 40% of max 60000
            // gives secondary progress 24000.
            progressBar.setSecondaryProgress((int) (bufferPercent * progressBar.getMax() / 100));
        }
    }

    @Subscribe
    public void onSeekPreviewEvent(SeekPreviewEvent event) {
        if (progressBar != null) {
            // Moves the bar to the preview time while the user drags, before the real seek.
            progressBar.setProgress((int) event.getCurrentTime());
        }
    }

    @Subscribe
    public void onScaleVideoEvent(ScaleVideoViewEvent event) {
        if (progressBar != null) {
            // When the bar is locked neither branch runs, so its visibility stays as it was.
            if (event.isScaleLarge() && !getPlayerInfo().isProgressBarLocked()) {
                progressBar.setVisibility(View.VISIBLE);
            } else if (!getPlayerInfo().isProgressBarLocked()){
                progressBar.setVisibility(View.GONE);
            }
        }
    }

    @Subscribe
    public void onControllerShowEvent(ShowControllerEvent event) {
        // When the full controller shows, the bottom bar is hidden, which also ends any volume
        // display.
        hideProgressBar();
    }

    private void hideProgressBar() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        // Hiding always ends a volume display at once, not after the two-second timeout.
        restoreProgressDrawable(FireApplication.getAppContext());
    }

    @Subscribe
    public void onHideProgressBarEvent(HideBottomProgressBarEvent event) {
        hideProgressBar();
    }

    @Subscribe
    public void onShowProgressBarEvent(ShowBottomProgressBarEvent event) {
        // Calling onRefreshEvent right after making the bar visible fills it with current values
        // instead of waiting for the next tick.
        if (progressBar != null && getPlayerInfo().isProgressBarEnabled()) {
            progressBar.setVisibility(View.VISIBLE);
            onRefreshEvent(null);
        }
    }

    private void restoreProgressDrawable(Context appContext) {
        // Acts only while volume is shown. The flag must be cleared before onRefreshEvent, or that
        // call would skip the refresh.
        if (progressBar != null && volumeChanging) {
            progressBar.setProgressDrawable(appContext.getResources().getDrawable(R.drawable.ck));
            progressBar.setMax((int) getPlayerInfo().getDuration());
            volumeChanging = false;
            onRefreshEvent(null);
        }
    }

    private class VolumeReceiver extends BroadcastReceiver {
        /**
         * How long, in milliseconds, the volume display stays after the last volume change.
         */
        private static final int TIME_OUT = 2000; //2s

        private AudioManager mAudioManager;
        private int mMaxVolume;
        /**
         * If the bar has been collected, a broadcast sets volumeChanging but draws nothing and
         * schedules no restore.
         */
        private WeakReference<ProgressBar> mWeakProgressBar;

        public VolumeReceiver(Context context, ProgressBar progressBar) {
            mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            if (mAudioManager != null) {
                // mMaxVolume stays 0 when no AudioManager is available.
                mMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            }
            mWeakProgressBar = new WeakReference<>(progressBar);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // volume changed
            if (!CollectionUtils.isEmpty((CharSequence) intent.getAction()) && intent.getAction().equals("android.media.VOLUME_CHANGED_ACTION")) {
                // Example: volume 7 with mMaxVolume 15 gives bar max 15 and progress 7, with no
                // secondary progress.
                int volume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

                volumeChanging = true;
                // Clearing pending callbacks restarts the timer on each step, so the volume
                // display stays until two seconds after the last change.
                mainHandler.removeCallbacksAndMessages(null);
                ProgressBar progressBar = mWeakProgressBar.get();
                if (progressBar != null) {
                    progressBar.setMax(mMaxVolume);
                    progressBar.setProgress(volume);
                    progressBar.setSecondaryProgress(0);
                    progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.cm));
                    // The restore runs on the main thread through mainHandler and passes the
                    // broadcast's context for resource lookup.
                    mainHandler.postDelayed(() -> restoreProgressDrawable(context), TIME_OUT);
                }
            }
        }
    }
}
