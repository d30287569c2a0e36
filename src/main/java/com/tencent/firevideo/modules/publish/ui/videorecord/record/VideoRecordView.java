package com.tencent.firevideo.modules.publish.ui.videorecord.record;

import android.app.Activity;

/**
 * What the record page's presenter and controller show on the page: the preview, the countdown,
 * a take running, and the clips confirmed.
 */
public interface VideoRecordView {
    void switchToRecordPreview2();

    void switchToCountdown2();

    void switchToRecording2();

    void showCountdown(long currentDownTime);

    void confirmRecordClips2(String[] videoPathArray, long videoMsTotalDuration);

    Activity getHostActivity();

    void showMicPermissionDialog();
}
