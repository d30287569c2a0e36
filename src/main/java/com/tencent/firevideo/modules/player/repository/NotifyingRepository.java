/*
 * Base for list sources that keep a set of ListChangeListener2 observers. It gives subclasses
 * protected methods that send range-inserted, range-removed and all-changed events to each
 * observer.
 */
package com.tencent.firevideo.modules.player.repository;

import com.tencent.qqlive.module.videoreport.util.WeakListenerList;

public abstract class NotifyingRepository<T> implements ListDataSource<T> {
    private WeakListenerList<ListChangeListener2> listeners = new WeakListenerList<ListChangeListener2>();
    @Override
    public void addObserver(ListChangeListener2 listener) {
        listeners.register(listener);
    }

    @Override
    public void removeObserver(ListChangeListener2 listener) {
        listeners.unregister(listener);
    }
    /**
     * Subclasses such as TransactionalRepository override these three methods to defer dispatch.
     */
    protected void notifyRangeRemoved(int start, int count) {
        listeners.dispatch(l -> l.notifyRemoved(start, count));
    }

    protected void notifyDataChanged() {
        listeners.dispatch(ListChangeListener2::notifyAllChanged);
    }

    protected void notifyRangeInserted(int start, int count) {
        listeners.dispatch(l -> l.notifyInserted(start, count));
    }
}
