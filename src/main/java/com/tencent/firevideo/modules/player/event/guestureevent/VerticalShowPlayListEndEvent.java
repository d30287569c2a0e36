/*
 * Carries one flag, fixed by the constructor, telling whether the play list shows.
 */
package com.tencent.firevideo.modules.player.event.guestureevent;

public class VerticalShowPlayListEndEvent {
    public boolean showPlayList;

    public VerticalShowPlayListEndEvent(boolean showPlayList) {
        this.showPlayList = showPlayList;
    }
}
