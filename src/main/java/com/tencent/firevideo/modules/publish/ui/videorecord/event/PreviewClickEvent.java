package com.tencent.firevideo.modules.publish.ui.videorecord.event;

/**
 * A tap on the camera preview at (x, y): the camera focuses there.
 */
public class PreviewClickEvent {
    public final float x;
    public final float y;

    public PreviewClickEvent(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
