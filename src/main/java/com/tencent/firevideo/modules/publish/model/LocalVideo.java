package com.tencent.firevideo.modules.publish.model;

import java.io.Serializable;

/**
 * A video file on the device as the choosing, recording and editing pages pass it on: its path and
 * length in milliseconds, and for its cover the time of the frame to show and the turn to apply.
 */
public class LocalVideo implements Serializable {
    public String path;
    public long duration;
    public boolean selected;
    public String thumbPath;
    public long frameTime;
    public int degree;

    public LocalVideo(String path, long duration, boolean selected, String thumbPath) {
        this(path, duration, selected, thumbPath, 0L, 0);
    }

    public LocalVideo(String path, long duration, boolean selected, String thumbPath, long frameTime) {
        this(path, duration, selected, thumbPath, frameTime, 0);
    }

    public LocalVideo(String path, long duration, boolean selected, String thumbPath, long frameTime, int degree) {
        this.path = path;
        this.duration = duration;
        this.selected = selected;
        this.thumbPath = thumbPath;
        this.frameTime = frameTime;
        this.degree = degree;
    }
}
