/*
 * Carries the position of a double tap with the video view's top offset and height; all five
 * values sit in public, mutable fields.
 */
package com.tencent.firevideo.modules.player.event.guestureevent;

public class DoubleClickEvent {

    public DoubleClickEvent(float x, float y, int videoViewTop, int videoHeight, boolean fromDoubleGesture) {
        this.x = x;
        this.y = y;
        this.videoViewTop = videoViewTop;
        this.videoHeight = videoHeight;
        this.fromDoubleGesture = fromDoubleGesture;
    }

    public float x;
    public float y;
    /**
     * Stored as given, with no conversion between tap coordinates and these view bounds.
     */
    public int videoViewTop;
    public int videoHeight;
    public boolean fromDoubleGesture;
}
