/*
 * Event whose enlarged flag makes the activity set or clear its drag-close offset.
 */
package com.tencent.firevideo.modules.bottompage.track.model;

/**
 * 视频缩放事件
 */

public class VideoScaleEvent {
    public boolean enlarged;

    public VideoScaleEvent(boolean enlarged) {
        this.enlarged = enlarged;
    }
}
