/*
 * Carries one flag, controllerShow, taken from the constructor into a public field.
 */
package com.tencent.firevideo.modules.player.event.guestureevent;

public class VerticalShowPlayListStartEvent {
    public VerticalShowPlayListStartEvent(boolean controllerShow) {
        this.controllerShow = controllerShow;
    }

    public boolean controllerShow;
}
