package com.tencent.firevideo.modules.publish.ui.videorecord.event;

/**
 * A recorded clip was added (action 242) or removed (action 243): its progress mark, the progress
 * after the change, and whether the aspect ratio may still change (only while nothing is recorded).
 */
public class RecordClipsEvent {
    private final int action;
    private final int markId;
    private final long progress;
    private final boolean ratioChangeable;

    public RecordClipsEvent(int action, int markId, long progress, boolean ratioChangeable) {
        this.action = action;
        this.markId = markId;
        this.progress = progress;
        this.ratioChangeable = ratioChangeable;
    }

    public int getAction() {
        return action;
    }

    public int getMarkId() {
        return markId;
    }

    public long getProgress() {
        return progress;
    }

    public boolean isRatioChangeable() {
        return ratioChangeable;
    }
}
