/*
 * Carries a double-click point together with the video view's top offset and height, so a receiver
 * gets all four values in one object.
 */
package com.tencent.firevideo.player.event.guestureevent;

public class DoubleClickEvent {
    public float x;
    public float y;
    public int videoViewTop;
    public int videoHeight;

    public DoubleClickEvent(float x, float y, int videoViewTop, int videoHeight) {
        this.x = x;
        this.y = y;
        this.videoViewTop = videoViewTop;
        this.videoHeight = videoHeight;
    }
}
