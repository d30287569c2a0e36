package com.tencent.firevideo.modules.publish.ui.videorecord.event;

/**
 * The length recorded so far changed.
 */
public class RecordDurationEvent {
    private final long duration;

    public RecordDurationEvent(long duration) {
        this.duration = duration;
    }

    public long getDuration() {
        return duration;
    }
}
