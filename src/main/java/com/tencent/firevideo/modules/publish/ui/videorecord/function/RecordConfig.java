package com.tencent.firevideo.modules.publish.ui.videorecord.function;

/**
 * The settings of a recording that the record page's views read and change: its shortest and
 * longest length (ms), speed, aspect ratio, whether the controls take taps and which menu shows.
 */
public class RecordConfig {
    public long minMs;
    public long maxMs;
    public float speed = 1f;
    public float aspectRatio;
    public boolean enabled = true;
    public boolean beautyMenuShown;
    public boolean aspectRatioMenuShowing;
}
