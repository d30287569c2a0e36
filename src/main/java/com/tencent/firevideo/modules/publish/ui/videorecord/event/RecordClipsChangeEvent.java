package com.tencent.firevideo.modules.publish.ui.videorecord.event;

/**
 * A recorded clip was added (action 242) or removed (action 243), or the clips were reset: which
 * clip, its length, and the total length of the clips left.
 */
public class RecordClipsChangeEvent {
    private final int action;
    private final int clipId;
    private final long clipDuration;
    private final long duration;
    private final boolean reset;

    public RecordClipsChangeEvent(int action, int clipId, long clipDuration, long duration, boolean reset) {
        this.action = action;
        this.clipId = clipId;
        this.clipDuration = clipDuration;
        this.duration = duration;
        this.reset = reset;
    }

    public int getAction() {
        return action;
    }

    public int getClipId() {
        return clipId;
    }

    public long getClipDuration() {
        return clipDuration;
    }

    /**
     * Total length of the recorded clips.
     */
    public long getDuration() {
        return duration;
    }

    public long getTotalDurationMs() {
        return duration;
    }

    public boolean isReset() {
        return reset;
    }

    /**
     * No recorded clip is left.
     */
    public boolean isEmpty() {
        return duration <= 0;
    }
}
