package com.tencent.firevideo.modules.publish.ui.videorecord.event;

/**
 * A tap on the camera preview at (x, y): the camera focuses there.
 */
public class CameraClickEvent {
    public final float x;
    public final float y;

    public CameraClickEvent(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
