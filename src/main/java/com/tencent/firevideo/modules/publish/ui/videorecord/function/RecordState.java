package com.tencent.firevideo.modules.publish.ui.videorecord.function;

/**
 * The state of the record page that its views read: whether controls take taps, which features
 * are on, whether it is recording or counting down, and the recorded and longest length (ms).
 */
public class RecordState {
    public boolean controlsEnabled = true;
    public boolean aspectMenuExpanded;
    public boolean beautyEnabled;
    public boolean countdownEnabled;
    public boolean isRecording;
    public boolean isCountingDown;
    public long durationMs;
    public long maxDurationMs;
}
