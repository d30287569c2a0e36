package com.tencent.firevideo.modules.publish.ui.videorecord.helper;

import android.content.Context;
import android.media.AudioManager;

import com.tencent.firevideo.modules.publish.ui.videorecord.function.RecordState;

/**
 * Holds the audio focus while the record page is open, so music playing elsewhere stops and is
 * not recorded; release gives it back.
 */
public class RecordLifecycleHelper implements AudioManager.OnAudioFocusChangeListener {
    private final AudioManager audioManager;

    public RecordLifecycleHelper(Context context, RecordState recordState) {
        this.audioManager = context == null ? null : (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
    }

    public void release() {
        if (audioManager != null) {
            audioManager.abandonAudioFocus(this);
        }
    }
}
