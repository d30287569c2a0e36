/*
 * Enumerates video sources with fixed integer values: 0 online, 1 local, 2 online live.
 */
package com.tencent.firevideo.modules.player;

public enum VideoType {

    OnLine(0),
    LocalVideo(1),
    OnLineLive(2); //在线直播

    private int value;

    VideoType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
