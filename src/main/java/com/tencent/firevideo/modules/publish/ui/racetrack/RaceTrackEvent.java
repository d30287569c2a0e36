package com.tencent.firevideo.modules.publish.ui.racetrack;

/**
 * Posted on the event bus when the race track screen closes with a choice (action 1); the data is
 * the chosen track, or null for none.
 */
public class RaceTrackEvent<T> {
    private final int action;
    private final T data;

    public RaceTrackEvent(int action, T data) {
        this.action = action;
        this.data = data;
    }

    public int getAction() {
        return action;
    }

    public T getData() {
        return data;
    }
}
