package com.tencent.firevideo.modules.publish.ui.videorecord.record;

import android.app.Activity;

import com.tencent.firevideo.modules.publish.ui.videorecord.RecordSetting;
import com.tencent.firevideo.modules.publish.ui.videorecord.function.RecordState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The record button's takes as the record page wires them (RecordController over
 * VideoRecordPresenter): a held press keeps one clip, a take ends itself at the longest length,
 * delete drops the last clip's file, a template part is handed on once full, and the countdown
 * runs 3, 2, 1 before a take starts.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordControllerTest {
    private final List<Long> countdowns = new ArrayList<>();
    private final List<String> states = new ArrayList<>();
    private String[] confirmedPaths;
    private long confirmedMs = -1;
    private RecordState state;
    private VideoRecordPresenter presenter;
    private RecordController controller;

    private final VideoRecordView view = new VideoRecordView() {
        @Override
        public void switchToRecordPreview2() {
            states.add("preview");
        }

        @Override
        public void switchToCountdown2() {
            states.add("countdown");
        }

        @Override
        public void switchToRecording2() {
            states.add("recording");
        }

        @Override
        public void showCountdown(long currentDownTime) {
            countdowns.add(currentDownTime);
        }

        @Override
        public void confirmRecordClips2(String[] videoPathArray, long videoMsTotalDuration) {
            confirmedPaths = videoPathArray;
            confirmedMs = videoMsTotalDuration;
        }

        @Override
        public Activity getHostActivity() {
            return null;
        }

        @Override
        public void showMicPermissionDialog() {
            states.add("mic");
        }
    };

    private void open(RecordSetting setting) {
        state = new RecordState();
        state.durationMs = setting.getDurationMs();
        state.maxDurationMs = setting.getMaxDurationMs();
        presenter = new VideoRecordPresenter(view, state, setting);
        controller = new RecordController(view, presenter, state);
    }

    private static void wait(int ms) {
        ShadowLooper.idleMainLooper(ms, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    @Before
    public void setUp() {
        open(RecordSetting.free(0, 0));
    }

    @Test
    public void heldPressKeepsOneClipThatFinishHandsOn() {
        controller.onLongPressChanged(true);
        assertTrue(state.isRecording);
        wait(1500);
        controller.onLongPressChanged(false);

        assertFalse(state.isRecording);
        assertTrue(controller.isRecorded());
        presenter.onFinishClicked();
        assertEquals(1, confirmedPaths.length);
        assertTrue(new File(confirmedPaths[0]).exists());
        assertEquals(1500, confirmedMs);
        assertEquals(List.of("recording", "preview"), states);
    }

    @Test
    public void takeEndsAtLongestLengthAndDeleteDropsItsFile() {
        open(RecordSetting.free(0, 1000));
        controller.onSingleTap();
        wait(1500);

        assertFalse(state.isRecording);
        assertEquals(1000, presenter.getTotalDurationMs());
        // The clips are full: another tap starts no take.
        controller.onSingleTap();
        assertFalse(state.isRecording);

        presenter.onFinishClicked();
        File clip = new File(confirmedPaths[0]);
        presenter.onDeleteClicked();
        assertFalse(controller.isRecorded());
        assertFalse(clip.exists());
        assertEquals(0, presenter.getTotalDurationMs());
    }

    @Test
    public void templatePartIsHandedOnOnceItIsFull() {
        open(RecordSetting.template(null, 1000, -1, null));
        controller.onSingleTap();
        wait(900);
        assertEquals(-1, confirmedMs);
        wait(200);

        assertFalse(state.isRecording);
        assertEquals(1, confirmedPaths.length);
        assertEquals(1000, confirmedMs);
    }

    @Test
    public void countdownRunsThreeSecondsBeforeTheTake() {
        state.countdownEnabled = true;
        controller.onSingleTap();
        wait(2000);
        assertTrue(state.isCountingDown);
        assertFalse(state.isRecording);
        wait(1000);

        assertEquals(List.of(3L, 2L, 1L), countdowns);
        assertFalse(state.isCountingDown);
        assertTrue(state.isRecording);
        // A tap during the take ends it.
        wait(500);
        controller.onSingleTap();
        assertEquals(500, presenter.getTotalDurationMs());
        assertEquals(List.of("countdown", "recording", "preview"), states);
    }
}
