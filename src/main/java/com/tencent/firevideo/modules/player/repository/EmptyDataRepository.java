package com.tencent.firevideo.modules.player.repository;

/**
 * A plain observable list that never pages. hasMore and hasPreviousPage are always false, and
 * loadNextPage and loadPreviousPage do nothing.
 */
public class EmptyDataRepository<T> extends ObservableArrayList<T> implements PageableList<T> {
    @Override
    public void loadNextPage() {

    }

    @Override
    public boolean hasMore() {
        return false;
    }

    @Override
    public void loadPreviousPage() {

    }

    @Override
    public boolean hasPreviousPage() {
        return false;
    }
}
