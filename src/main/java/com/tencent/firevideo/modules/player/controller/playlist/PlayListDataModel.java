/*
 * Keeps the play list's entries and paging flags in step with list events. An update replaces the
 * whole list on the first page and otherwise prepends or appends the page. Remove and insert
 * events edit ranges in place.
 */
package com.tencent.firevideo.modules.player.controller.playlist;

import com.tencent.firevideo.modules.player.event.pluginevent.PlayerListInsertEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.PlayerListRemoveEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.PlayerListUpdateEvent;
import com.tencent.firevideo.modules.player.repository.ObservableArrayList;

public class PlayListDataModel extends ObservableArrayList<Object> {

    private boolean hasNext;
    private boolean hasPrevious;


    public void onListUpdate(PlayerListUpdateEvent event) {
        if (event.isFirstPage) {
            setItems(event.data);
        } else {
            insertAll(event.insertPrevious ? 0 : size(), event.data);
        }

        // Every update overwrites both flags, first page or not, so the latest page decides them.
        hasNext = event.hasNextPage;
        hasPrevious = event.hasPreviousPage;
    }

    public void onListRemove(PlayerListRemoveEvent event) {
        removeRange(event.removePosition, event.removeCount);
    }

    public void onListInsert(PlayerListInsertEvent event) {
        insertAll(event.insertPosition, event.data);
    }

    public boolean hasNextPage() {
        return hasNext;
    }

    public boolean hasPreviousPage() {
        return hasPrevious;
    }
}
