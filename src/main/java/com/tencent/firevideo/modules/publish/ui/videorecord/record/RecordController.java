package com.tencent.firevideo.modules.publish.ui.videorecord.record;

import android.os.Handler;
import android.os.Looper;

import com.tencent.firevideo.common.global.eventbus.GlobalEventBus;
import com.tencent.firevideo.modules.publish.ui.videorecord.event.DurationUpdateEvent;
import com.tencent.firevideo.modules.publish.ui.videorecord.function.RecordEngine;
import com.tencent.firevideo.modules.publish.ui.videorecord.function.RecordState;
import com.tencent.firevideo.modules.publish.ui.videorecord.view.RecordButton;

/**
 * The record button's takes: a tap starts a take (after a 3 second countdown when it is on) or
 * ends the one running, a long press records while it is held. A take ends by itself once the
 * clips reach the longest length allowed, and a template part, once recorded, is handed on.
 */
public class RecordController implements RecordButton.RecordCallback {
    static final int COUNTDOWN_SECONDS = 3;
    private static final long TICK_MS = 100;

    private final VideoRecordView view;
    private final VideoRecordPresenter presenter;
    private final RecordState recordState;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String clipPath;
    private int countdown;

    public RecordController(VideoRecordView view, VideoRecordPresenter presenter, RecordState recordState) {
        this.view = view;
        this.presenter = presenter;
        this.recordState = recordState;
    }

    @Override
    public void onSingleTap() {
        if (recordState.isRecording) {
            stopRecord(false);
        } else if (!recordState.isCountingDown) {
            if (recordState.countdownEnabled) {
                startCountdown();
            } else {
                startRecord();
            }
        }
    }

    @Override
    public void onLongPressChanged(boolean pressing) {
        if (pressing) {
            if (!recordState.isRecording && !recordState.isCountingDown) {
                startRecord();
            }
        } else {
            stopRecord(false);
        }
    }

    public boolean isRecorded() {
        return presenter.hasClips();
    }

    private void startCountdown() {
        if (!recordState.controlsEnabled || isFull()) {
            return;
        }
        recordState.isCountingDown = true;
        countdown = COUNTDOWN_SECONDS;
        view.switchToCountdown2();
        view.showCountdown(countdown);
        handler.postDelayed(countdownTick, 1000);
    }

    private final Runnable countdownTick = new Runnable() {
        @Override
        public void run() {
            if (--countdown > 0) {
                view.showCountdown(countdown);
                handler.postDelayed(this, 1000);
            } else {
                recordState.isCountingDown = false;
                startRecord();
            }
        }
    };

    private void startRecord() {
        if (!recordState.controlsEnabled || isFull()) {
            view.switchToRecordPreview2();
            return;
        }
        clipPath = presenter.nextClipPath();
        if (!RecordEngine.getInstance().startRecord(clipPath)) {
            view.switchToRecordPreview2();
            view.showMicPermissionDialog();
            return;
        }
        recordState.isRecording = true;
        view.switchToRecording2();
        handler.postDelayed(durationTick, TICK_MS);
    }

    private final Runnable durationTick = new Runnable() {
        @Override
        public void run() {
            long total = presenter.getTotalDurationMs() + RecordEngine.getInstance().getRecordingMs();
            GlobalEventBus.post(new DurationUpdateEvent(total));
            if (total >= maxDurationMs()) {
                stopRecord(false);
            } else {
                handler.postDelayed(this, TICK_MS);
            }
        }
    };

    /**
     * Ends the countdown or the take now running; a discarded take is not kept as a clip.
     */
    public void stopRecord(boolean discard) {
        handler.removeCallbacks(countdownTick);
        handler.removeCallbacks(durationTick);
        if (recordState.isCountingDown) {
            recordState.isCountingDown = false;
            view.switchToRecordPreview2();
            return;
        }
        if (!recordState.isRecording) {
            return;
        }
        recordState.isRecording = false;
        long clipMs = RecordEngine.getInstance().stopRecord();
        if (discard || clipMs <= 0) {
            view.switchToRecordPreview2();
            return;
        }
        presenter.addClip(clipPath, Math.min(clipMs, maxDurationMs() - presenter.getTotalDurationMs()));
        view.switchToRecordPreview2();
        if (isFixedLength() && isFull()) {
            presenter.onFinishClicked();
        }
    }

    /** A template part: it is exactly as long as its longest length. */
    private boolean isFixedLength() {
        return recordState.durationMs > 0 && recordState.durationMs >= recordState.maxDurationMs;
    }

    private boolean isFull() {
        return presenter.getTotalDurationMs() >= maxDurationMs();
    }

    private long maxDurationMs() {
        return recordState.maxDurationMs > 0 ? recordState.maxDurationMs : Long.MAX_VALUE;
    }
}
