/*
 * Carries an insert position and a raw list of items in public mutable fields; the list is kept by
 * reference.
 */
package com.tencent.firevideo.modules.player.event.pluginevent;

import java.util.List;

public class PlayerListInsertEvent {
    public int insertPosition;
    public List data;

    public PlayerListInsertEvent(int insertPosition, List data) {
        this.insertPosition = insertPosition;
        this.data = data;
    }
}
