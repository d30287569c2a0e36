/*
 * Puts a PageableList chosen at runtime behind the ListAdapter interface, so a consumer can hold
 * one object before the real source exists and swap sources later. Reads and paging go through
 * NullSafe to the current source. Change events from that source reach this object's observers
 * through a dispatcher registered on it.
 */
package com.tencent.firevideo.modules.player.repository;

import com.tencent.firevideo.common.utils.Consumer;
import com.tencent.firevideo.common.utils.NullSafe;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Forwards every call to a PageableList set later. With no source it acts empty: size 0, null
 * items, new empty lists, hasMore and hasPreviousPage false, and paging does nothing.
 */
public class DelegatingRepository<T> extends ListAdapter<T> {
    private PageableList<T> dataSource;
    /**
     * Created once with this wrapper and registered on every source passed to setDataSource, so
     * events keep flowing after a swap.
     */
    private AdapterObserverDispatcher dataObserver = new AdapterObserverDispatcher(this);

    public void setDataSource(PageableList<T> dataSource) {
        // The source must not be null, because the next line calls addObserver on it.
        this.dataSource = dataSource;
        this.dataSource.addObserver(dataObserver);
    }

    @Override
    public void setItems(Collection<? extends T> items) {
        NullSafe.ifPresent(dataSource, ds -> ds.setItems(items));
    }

    @Override
    public T getItem(int position) {
        return NullSafe.mapNonNullOr(dataSource, null, ds -> ds.getItem(position));
    }

    @Override
    public int size() {
        return NullSafe.mapNonNullOr(dataSource, 0, ListDataSource::size);
    }

    @Override
    public T getItemOrNull(int position) {
        return NullSafe.mapNonNullOr(dataSource, null, ds -> ds.getItemOrNull(position));
    }

    @Override
    public List<T> getItems(int start, int count) {
        return NullSafe.mapNonNullOr(dataSource, new ArrayList<>(), ds -> ds.getItems(start, count));
    }

    @Override
    public List<T> getAllItems() {
        return NullSafe.mapNonNullOr(dataSource, new ArrayList<>(), ListDataSource::getAllItems);
    }

    @Override
    public void loadNextPage() {
        // The Consumer cast gives the method reference an explicit target type for ifPresent.
        NullSafe.ifPresent(dataSource, (Consumer<PageableList<T>>) PageableList::loadNextPage);
    }

    @Override
    public boolean hasMore() {
        return NullSafe.mapNonNullOr(dataSource, false, PageableList::hasMore);
    }

    @Override
    public void loadPreviousPage() {
        NullSafe.ifPresent(dataSource, (Consumer<PageableList<T>>) PageableList::loadPreviousPage);
    }

    @Override
    public boolean hasPreviousPage() {
        return NullSafe.mapNonNullOr(dataSource, false, PageableList::hasPreviousPage);
    }
}
