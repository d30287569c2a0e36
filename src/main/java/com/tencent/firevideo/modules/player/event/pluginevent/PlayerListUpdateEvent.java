/*
 * Packages one page of list data with paging flags: whether it is the first page, whether it goes
 * before existing items, and whether earlier or later pages remain. The raw list is kept by
 * reference.
 */
package com.tencent.firevideo.modules.player.event.pluginevent;

import java.util.List;

public class PlayerListUpdateEvent {

    public boolean isFirstPage;
    public boolean insertPrevious;
    public boolean hasPreviousPage;
    public boolean hasNextPage;
    public List data;

    public PlayerListUpdateEvent(boolean isFirstPage, boolean insertPrevious, boolean hasPreviousPage,
                                 boolean hasNextPage, List data) {
        this.isFirstPage = isFirstPage;
        this.insertPrevious = insertPrevious;
        this.hasPreviousPage = hasPreviousPage;
        this.hasNextPage = hasNextPage;
        this.data = data;
    }
}
