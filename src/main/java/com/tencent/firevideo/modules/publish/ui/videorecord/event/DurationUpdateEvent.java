package com.tencent.firevideo.modules.publish.ui.videorecord.event;

/**
 * The length recorded so far changed (milliseconds).
 */
public class DurationUpdateEvent {
    private final long durationMs;

    public DurationUpdateEvent(long durationMs) {
        this.durationMs = durationMs;
    }

    public long getDurationMs() {
        return durationMs;
    }
}
