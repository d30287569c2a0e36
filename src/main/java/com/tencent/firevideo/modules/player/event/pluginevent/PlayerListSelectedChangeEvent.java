/*
 * Carries the vid of the newly selected item in a public mutable field.
 */
package com.tencent.firevideo.modules.player.event.pluginevent;

public class PlayerListSelectedChangeEvent {
    public String vid;

    public PlayerListSelectedChangeEvent(String vid) {
        this.vid = vid;
    }
}
