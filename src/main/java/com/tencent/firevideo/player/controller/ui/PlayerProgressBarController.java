/*
 * Drives a thin progress bar showing play position and buffered amount, inflated from a ViewStub
 * on the first prepared or video-info event. Refresh, seek and preview events move the bar, and
 * controller and scale events toggle its visibility. In Cinema or YooLiveDetail non-live playback,
 * a volume broadcast receiver is registered while playing and unregistered on pause, completion or
 * release. Each volume change turns the bar into a volume meter for two seconds, with
 * volumeChanging blocking refreshes, and then a main-thread task restores the play-progress
 * drawable, maximum and position.
 */
package com.tencent.firevideo.player.controller.ui;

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
import com.tencent.firevideo.base.FireApplication;
import com.tencent.firevideo.player.IFirePlayerInfo;
import com.tencent.firevideo.player.UIType;
import com.tencent.firevideo.player.controller.BasePlayerController2;
import com.tencent.firevideo.player.core.log.PlayerLogger;
import com.tencent.firevideo.player.event.guestureevent.SeekEvent;
import com.tencent.firevideo.player.event.guestureevent.SeekPreviewEvent;
import com.tencent.firevideo.player.event.playerevent.CompletionEvent;
import com.tencent.firevideo.player.event.playerevent.NetVideoInfoEvent;
import com.tencent.firevideo.player.event.playerevent.PauseEvent;
import com.tencent.firevideo.player.event.playerevent.PlayEvent;
import com.tencent.firevideo.player.event.playerevent.RefreshEvent;
import com.tencent.firevideo.player.event.playerevent.ReleaseEvent;
import com.tencent.firevideo.player.event.playerevent.VideoPreparedEvent;
import com.tencent.firevideo.player.event.pluginevent.HideControllerEvent;
import com.tencent.firevideo.player.event.pluginevent.ScaleVideoViewEvent;
import com.tencent.firevideo.player.event.pluginevent.ShowBottomProgressBarEvent;
import com.tencent.firevideo.player.event.pluginevent.ShowControllerEvent;
import com.tencent.firevideo.utils.ExceptionUtils;
import com.tencent.firevideo.utils.Logger;
import com.tencent.firevideo.utils.StringUtils2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.ref.WeakReference;

public class PlayerProgressBarController extends BasePlayerController2 {
    private ViewStub progressStub;
    private ProgressBar progressBar;

    private Handler handler;
    private VolumeReceiver volumeReceiver;
    private IntentFilter volumeFilter;
    /**
     * Guards against registering twice or unregistering a receiver that was never registered.
     */
    private boolean receiverRegistered;
    /**
     * True while the bar shows volume; onRefreshEvent skips updates until resetProgressState
     * clears it.
     */
    private boolean volumeChanging;

    public PlayerProgressBarController(EventBus eventBus, IFirePlayerInfo playerInfo, RelativeLayout container) {
        super(eventBus, playerInfo, container);
    }

    @Override
    protected void initViews(RelativeLayout container) {
        progressStub = (ViewStub) container.findViewById(R.id.yg);
        // Main-looper handler used only to schedule the restore after a volume change.
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * The first call inflates the bar and decides on the receiver; later calls do nothing.
     */
    private void ensureProgressBar() {
        if (progressBar == null) {
            progressBar = (ProgressBar) progressStub.inflate();
            setupVolumeReceiver();
        }
    }

    private void setupVolumeReceiver() {
        // Decided once, at inflation; for other UI types or live playback, the receiver and filter
        // stay null and registerVolumeReceiver is a no-op.
        if ((getPlayerInfo().getUiType() == UIType.Cinema || getPlayerInfo().getUiType() == UIType.YooLiveDetail) && !getPlayerInfo().isLive()) {
            volumeReceiver = new VolumeReceiver(FireApplication.getInstance(), progressBar);
            volumeFilter = new IntentFilter();
            volumeFilter.addAction("android.media.VOLUME_CHANGED_ACTION");
        }
    }

    @Subscribe
    public void onVideoPreparedEvent(VideoPreparedEvent event) {
        ensureProgressBar();

        long position = getPlayerInfo().getCurrentPosition();
        // Position is narrowed to int; max comes from onNetVideoInfoEvent or resetProgressState.
        progressBar.setProgress((int) position);

        // Shown only at a volume of exactly 1.0f in landscape; otherwise the visibility is left
        // unchanged.
        if (getPlayerInfo().getVolume() == 1.0f && !getPlayerInfo().isPortrait()) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe
    public void PlayEvent(PlayEvent event) {
        registerVolumeReceiver();
    }

    @Subscribe
    public void onPauseEvent(PauseEvent event) {
        unregisterVolumeReceiver();
    }

    @Subscribe
    public void onCompletionEvent(CompletionEvent event) {
        unregisterVolumeReceiver();
    }

    @Subscribe
    public void onReleaseEvent(ReleaseEvent event) {
        unregisterVolumeReceiver();
    }

    private void registerVolumeReceiver() {
        if (!receiverRegistered && volumeReceiver != null && volumeFilter != null) {
            // The flag is set before registering, so repeated play events register at most once.
            receiverRegistered = true;
            FireApplication.getInstance().registerReceiver(volumeReceiver, volumeFilter);
        }
    }

    private void unregisterVolumeReceiver() {
        if (receiverRegistered && volumeReceiver != null) {
            // Cleared before the call, so a failed unregister is only logged, never retried.
            receiverRegistered = false;

            try {
                FireApplication.getInstance().unregisterReceiver(volumeReceiver);
            } catch (Exception e) {
                Logger.e("PlayerProgressBarController", ExceptionUtils.getStackTrace(e));
            }
        }
    }

    @Subscribe
    public void onNetVideoInfoEvent(NetVideoInfoEvent event) {
        ensureProgressBar();

        // Seconds scaled to milliseconds, e.g. 90 s gives a max of 90000; above about 2,147,483
        // seconds the int product overflows.
        int duration = event.getNetVideoInfo().getDurationSeconds() * 1000;
        progressBar.setMax(duration);
    }

    @Subscribe
    public void onSeekEvent(SeekEvent event) {
        // Only a seek to 0 resets the bar here; other seek targets wait for the next refresh.
        if (progressBar != null && event.getTime() == 0) {
            progressBar.setProgress(0);
        }
    }

    @Subscribe
    public void onRefreshEvent(RefreshEvent event) {
        // Skipped while hidden or while the bar is showing volume.
        if (progressBar != null && progressBar.getVisibility() == View.VISIBLE && !volumeChanging) {
            // Read as a percentage of the bar's maximum for the secondary progress.
            long bufferPercent = getPlayerInfo().getStartPosition();
            // Logs the player's hash as 8-digit hex, the value, and duration scaled by it.
            PlayerLogger.log("MobileLog", "%08x, onRefresh: bufferPercent = %d, time = %d",
                    getPlayerInfo().hashCode(),
                    bufferPercent,
                    getPlayerInfo().getDuration() * bufferPercent / 100);

            long currentPosition = getPlayerInfo().getCurrentPosition();
            // The primary progress shows the play position.
            long progress = currentPosition;
            progressBar.setProgress((int) progress);
            // Example: max 90000 and a value of 40 gives secondary progress 36000.
            progressBar.setSecondaryProgress((int) (progressBar.getMax() * bufferPercent / 100));
        }
    }

    @Subscribe
    public void onSeekPreviewEvent(SeekPreviewEvent event) {
        if (progressBar != null) {
            // Follows the gesture preview time while dragging, before the seek is applied.
            progressBar.setProgress((int) event.getCurrentTime());
        }
    }

    @Subscribe
    public void onScaleVideoEvent(ScaleVideoViewEvent event) {
        if (progressBar != null) {
            // In landscape, a large scale shows the bar and any other scale hides it; in portrait,
            // visibility is left alone.
            if (event.isScaleLarge() && !getPlayerInfo().isPortrait()) {
                progressBar.setVisibility(View.VISIBLE);
            } else {
                if (!getPlayerInfo().isPortrait()) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        }
    }

    @Subscribe
    public void onControllerShowEvent(ShowControllerEvent event) {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Subscribe
    public void onHideProgressBarEvent(ShowBottomProgressBarEvent event) {
        if (progressBar != null) {
            if (getPlayerInfo().getVolume() == 1.0f) {
                progressBar.setVisibility(View.VISIBLE);
                // Passes null because onRefreshEvent never reads its argument; this fills the bar
                // right away instead of waiting for the next refresh.
                onRefreshEvent(null);
            }
        }
    }

    private class VolumeReceiver extends BroadcastReceiver {
        private static final int TIME_OUT = 2000;
        private AudioManager mAudioManager;
        private int mMaxVolume;
        /**
         * Weak reference to the bar handed in at construction.
         */
        private WeakReference<ProgressBar> mWeakProgressBar;

        public VolumeReceiver(Context context, ProgressBar progressBar) {
            // initiate audio manager
            mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            if (mAudioManager != null) {
                // Max of the music stream, used as the bar's max while showing volume; stays 0 if
                // no AudioManager was returned.
                mMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            }

            mWeakProgressBar = new WeakReference<>(progressBar);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Intents with an empty action are ignored.
            if (StringUtils2.isEmpty(intent.getAction())) {
                return;
            }

            if (intent.getAction().equals("android.media.VOLUME_CHANGED_ACTION")) {

                if (getPlayerInfo().isPortrait()) {
                    // In portrait, the player controller is hidden when the volume changes.
                    postEvent(new HideControllerEvent());
                }
                int volume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                // The flag stops refreshes from overwriting the volume display; clearing every
                // callback on the handler cancels any earlier restore.
                volumeChanging = true;
                handler.removeCallbacksAndMessages(null);
                ProgressBar progressBar = mWeakProgressBar.get();
                if (progressBar != null) {
                    // Swaps to the volume drawable and rescales to the music stream, with no
                    // secondary progress.
                    progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.cl));
                    progressBar.setMax(mMaxVolume);
                    progressBar.setProgress(volume);
                    progressBar.setSecondaryProgress(0);

                    // Restores after 2000 ms; a new volume change cancels and restarts it, e.g.
                    // changes at 0 s and 1.5 s restore at 3.5 s.
                    handler.postDelayed(() -> resetProgressState(context), 2 * 1000);
                }
            }
        }
    }

    /**
     * Undoes the volume display: restores the playback drawable and duration max, clears
     * volumeChanging, then refreshes immediately.
     */
    private void resetProgressState(Context context) {
        if (progressBar != null) {
            progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.ck));
            progressBar.setMax((int) getPlayerInfo().getDuration());
            volumeChanging = false;
            onRefreshEvent(null);
        }
    }
}
