/*
 * Manages Android audio focus on the music stream for one player. requestAudioFocus gets the
 * AudioManager from the application on first use and asks for full focus, recording the grant in
 * hasAudioFocus. One listener, built on first use, reacts to focus changes: it pauses the player,
 * halves the stream volume, or restores volume and posts ResumeEvent on regain. releaseAudioFocus
 * restores volume, abandons focus and drops both the manager and the listener, so the next request
 * starts fresh; onReset calls it and clears the remaining flags.
 */
package com.tencent.firevideo.modules.player.controller.plugin;

import android.content.Context;
import android.media.AudioManager;

import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.player.IFirePlayerInfo;
import com.tencent.firevideo.modules.player.controller.base.PlayerController;
import com.tencent.firevideo.modules.player.event.playerevent.PauseEvent;
import com.tencent.firevideo.modules.player.event.playerevent.ResumeEvent;

/**
 * 注意：
 * 这里的AudioManager控制的音量是对应着默认(最常用)的流类型：STREAM_MUSIC
 */

public class BaseAudioController extends PlayerController {

    protected static final String TAG = "BaseAudioController";

    private AudioManager audioManager;
    /**
     * Stream volume saved by lowerVolume before halving it, and written back by resumeVolume. It
     * stays zero until the first duck.
     */
    private int streamVolume;
    /**
     * True from a granted request until a permanent loss or a release. While it is set,
     * requestAudioFocus does nothing.
     */
    private boolean hasAudioFocus = false;
    /**
     * Set only when lowerVolume actually changed the system volume, so resumeVolume restores it
     * only after a real duck.
     */
    private boolean needResumeVolume = false;
    /**
     * Records whether playback was running at a transient loss. On the next full gain it decides
     * whether ResumeEvent is posted, and is then cleared.
     */
    private boolean resumeAfterFocusLoss = false;

    public BaseAudioController(IFirePlayerInfo playerInfo) {
        super(playerInfo);

    }

    @Override
    protected void onFocus() {

    }

    @Override
    protected void onReset() {
        // releaseAudioFocus does nothing when no manager exists, so the flags are cleared again
        // here for the case where focus was never requested.
        releaseAudioFocus();
        hasAudioFocus = false;
        needResumeVolume = false;
        streamVolume = 0;
        resumeAfterFocusLoss = false;
    }

    @Override
    protected void onVideoInfoReady() {

    }

    @Override
    protected void onUnFocus() {

    }

    /**
     * Built once and kept, so that abandonAudioFocus receives the same listener instance that
     * requestAudioFocus registered.
     */
    private AudioManager.OnAudioFocusChangeListener audioFocusListener;

    // 唤醒音乐焦点
    protected void requestAudioFocus() {
        ensureAudioManager();
        if (!hasAudioFocus) {
            int result = audioManager.requestAudioFocus(getAudioFocusListener(), AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            // Any result other than granted leaves hasAudioFocus false, so the next PlayEvent
            // tries again.
            hasAudioFocus = (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED);
            LogUtils.logDebugFormat(TAG, "mIsAudioFocus = %b, result = %d, mStreamVolume = %d,hasCode= %s", hasAudioFocus, result, streamVolume, this.hashCode());
        }
    }

    private AudioManager.OnAudioFocusChangeListener getAudioFocusListener() {
        if (audioFocusListener == null) {
            // Focus values not listed fall through and are only logged. Any exception inside is
            // caught and logged, so it does not escape the system callback.
            audioFocusListener = focusChange -> {

                try {
                    LogUtils.logInfoFormat(TAG, "onAudioFocusChange: mIsAudioFocus = %b, focusChange = %d,"
                                    + "mIsNeedResumeVolume = %b, mStreamVolume = %d, isPlaying = %b, hashCode= %s",
                            hasAudioFocus, focusChange, needResumeVolume, streamVolume,
                            getPlayerInfo().isVideoPlaying(), this.hashCode());

                    if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {  // 长日子失去焦点，需要暂停音频播放。
                        LogUtils.logInfoFormat(TAG, "AudioManager.AUDIOFOCUS_LOSS");
                        onAudioFocusLoss(false);
                    } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
                        LogUtils.logInfoFormat(TAG, "AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK");
                        // Ducking keeps focus and lets playback continue. Only the volume drops.
                        lowerVolume();
                    } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                        // 暂时失去焦点，适合重新播放短暂的失去焦点的音频
                        LogUtils.logInfoFormat(TAG, "AudioManager.AUDIOFOCUS_LOSS_TRANSIENT");
                        onAudioFocusLoss(true);
                    } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
                        LogUtils.logInfoFormat(TAG, "AudioManager.AUDIOFOCUS_GAIN");
                        hasAudioFocus = true;
                        // Passing false clears needResumeVolume once the saved volume is written
                        // back, so a later gain does not restore it a second time.
                        resumeVolume(false);
                        if (resumeAfterFocusLoss) {
                            postEvent(new ResumeEvent());
                        }

                        // Cleared on every full gain, so a resume decision is used at most once.
                        resumeAfterFocusLoss = false;
                    } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN_TRANSIENT) {
                        //音频焦点暂时收益
                        LogUtils.logInfoFormat(TAG, "AudioManager.AUDIOFOCUS_GAIN_TRANSIENT");
                    } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK) {
                        LogUtils.logInfoFormat(TAG, "AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK");
                    }
                } catch (Exception e) {
                    LogUtils.logErrorWithThrowable(TAG, "onAudioFocusChange: ", e);
                }

            };
        }

        return audioFocusListener;
    }

    private void onAudioFocusLoss(boolean isTransient) {
        LogUtils.logInfoFormat(TAG, "onAudioFocusLoss: isPlaying = %b", getPlayerInfo().isVideoPlaying());

        // A permanent loss abandons focus; a transient one keeps it and records whether to resume
        // on regain. Either way the player is paused while isVideoPlaying is true.
        if (!isTransient) {
            // This runs only from the listener, which exists only after requestAudioFocus has
            // called ensureAudioManager.
            audioManager.abandonAudioFocus(audioFocusListener);
            hasAudioFocus = false;
        } else {
            resumeAfterFocusLoss = getPlayerInfo().isVideoPlaying();
        }

        if (getPlayerInfo().isVideoPlaying()) {
            postEvent(new PauseEvent());
        }
    }


    // 降低音量
    private void lowerVolume() {
        // Ducks only while playing. A paused player leaves the volume and needResumeVolume
        // untouched.
        if (getPlayerInfo().isVideoPlaying()) {
            needResumeVolume = true;
            streamVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            LogUtils.logInfoFormat(TAG, "lowerVolume: mStreamVolume = " + streamVolume);
            // Uses integer halving. For example, a saved volume of 7 becomes 3 and is later
            // restored to 7, while a volume of 1 becomes 0.
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, streamVolume / 2, 0);
        }
    }


    // 恢复音量
    private void resumeVolume(boolean needResume) {
        ensureAudioManager();
        LogUtils.logInfoFormat(TAG, "resumeVolume: mIsAudioFocus = %b, mIsNeedResumeVolume = %b,"
                        + "mStreamVolume = %d, getStreamMaxVolume() = %d",
                hasAudioFocus, needResumeVolume, streamVolume,
                audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));

        // Both conditions are needed: without focus the saved volume is not written back, and
        // without a prior duck streamVolume holds no value from this session.
        if (hasAudioFocus && needResumeVolume) {
            needResumeVolume = needResume;
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, streamVolume, 0);
        }
    }

    private void ensureAudioManager() {
        if (audioManager == null) {
            // Fetched from the application instance on first use and reused until
            // releaseAudioFocus clears it.
            audioManager = (AudioManager) FireApplication.getInstance().getSystemService(Context.AUDIO_SERVICE);
        }
    }


    protected void releaseAudioFocus() {
        // A null manager means no request since the last release, so there is nothing to restore
        // or abandon.
        if (audioManager != null) {
            // Volume is restored before hasAudioFocus is cleared, because resumeVolume restores
            // only while focus is held.
            resumeVolume(false);
            audioManager.abandonAudioFocus(audioFocusListener);
            audioManager = null;
            // Dropping the listener makes the next request build a new one, which becomes the
            // instance later abandoned.
            audioFocusListener = null;
            hasAudioFocus = false;
            needResumeVolume = false;
        }
    }


}
