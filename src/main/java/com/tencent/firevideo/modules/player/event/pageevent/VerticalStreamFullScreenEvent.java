/*
 * Carries one full-screen flag, passed to the constructor and kept in a public field.
 */
package com.tencent.firevideo.modules.player.event.pageevent;

public class VerticalStreamFullScreenEvent {
    public VerticalStreamFullScreenEvent(boolean isFullScreen) {
        this.isFullScreen = isFullScreen;
    }

    public boolean isFullScreen;

}
