/*
 * Kinds of video source, each tied to a fixed integer code that getValue returns.
 */
package com.tencent.firevideo.player;

public enum VideoType {
    OnLine(0),
    LocalVideo(1),
    OnLineLive(2);

    /**
     * Set once per constant in the constructor and never changed.
     */
    private int value;

    VideoType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
