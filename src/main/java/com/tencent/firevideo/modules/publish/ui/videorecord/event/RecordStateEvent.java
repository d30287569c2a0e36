package com.tencent.firevideo.modules.publish.ui.videorecord.event;

/**
 * The recorder's state changed.
 */
public class RecordStateEvent {
    private final int state;

    public RecordStateEvent(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
