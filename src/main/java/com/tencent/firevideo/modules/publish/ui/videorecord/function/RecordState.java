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
    /** The publish scene of this recording (PublishContext.SCENE_*). */
    public int scene;
    /** Where this publish flow started from, for the page's reports. */
    public com.tencent.firevideo.modules.publish.source.PublishSource.Info publishInfo;
    /** The template whose part is recorded; null for free recording. */
    public com.tencent.firevideo.protocol.qqfire_jce.TemplateInfo templateInfo;
    /** Which actions the bottom bar offers (RecordSetting.BOTTOM_*). */
    public int bottomConfig;
}
