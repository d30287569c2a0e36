/*
 * Carries the single float ration as given, with no range check.
 */
package com.tencent.firevideo.modules.player.event.guestureevent;

public class VerticalShowPlayListSeekEvent {
    public VerticalShowPlayListSeekEvent(float ration) {
        this.ration = ration;
    }

    public float ration;
}
