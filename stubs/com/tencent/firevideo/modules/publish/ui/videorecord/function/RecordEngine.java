// Stand-in for the record engine (camera capture and video encoding, a device): it times each take and writes an empty clip file where the encoder would write the video; this device supports beauty.
package com.tencent.firevideo.modules.publish.ui.videorecord.function;

import android.os.SystemClock;

import java.io.File;
import java.io.IOException;

public class RecordEngine {
    private static final RecordEngine INSTANCE = new RecordEngine();

    private RecordState recordState;
    private String outputPath;
    private long startTime = -1;

    public static RecordEngine getInstance() {
        return INSTANCE;
    }

    public void init(RecordState recordState) {
        this.recordState = recordState;
        recordState.beautyEnabled = true;
    }

    public void applyConfig() {
    }

    public boolean startRecord(String path) {
        outputPath = path;
        startTime = SystemClock.elapsedRealtime();
        return true;
    }

    public boolean isRecording() {
        return startTime >= 0;
    }

    /** The length of the take now running (ms), 0 when none runs. */
    public long getRecordingMs() {
        return startTime < 0 ? 0 : SystemClock.elapsedRealtime() - startTime;
    }

    /** Ends the take and returns its length (ms); -1 when none was running. */
    public long stopRecord() {
        if (startTime < 0) {
            return -1;
        }
        long duration = getRecordingMs();
        startTime = -1;
        try {
            File file = new File(outputPath);
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            file.createNewFile();
        } catch (IOException ignored) {
        }
        return duration;
    }

    public void stop() {
        stopRecord();
    }

    public void release() {
        startTime = -1;
        recordState = null;
    }
}
