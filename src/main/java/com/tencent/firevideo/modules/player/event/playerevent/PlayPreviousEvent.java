/*
 * Reuses PlayNextEvent's manual flag; the no-argument constructor passes false.
 */
package com.tencent.firevideo.modules.player.event.playerevent;

public class PlayPreviousEvent extends PlayNextEvent{


    public PlayPreviousEvent() {
        super(false);
    }

    public PlayPreviousEvent(boolean isManual) {
        super(isManual);
    }
}
