/*
 * Describes a removal as a start position plus an item count, both public mutable ints.
 */
package com.tencent.firevideo.modules.player.event.pluginevent;

public class PlayerListRemoveEvent {
    public int removePosition;
    public int removeCount;

    public PlayerListRemoveEvent(int removePosition, int removeCount) {
        this.removePosition = removePosition;
        this.removeCount = removeCount;
    }
}
