/*
 * Keeps ListChangeListener observers for a playable data source and turns subclass calls into
 * listener events: state flags, a full page load, changed items, inserted ranges and error
 * messages. PlayableDataUtils decides readiness for this instance.
 */
package com.tencent.firevideo.modules.player.repository;

import com.tencent.firevideo.modules.player.attachable.manager.PlayableDataSource;
import com.tencent.firevideo.modules.player.attachable.manager.PlayableDataUtils;
import com.tencent.qqlive.module.videoreport.util.WeakListenerList;

import java.util.List;

/**
 * 通知播放器,数据的当前的各种状态
 */

public abstract class PlayerStateNotifier implements PlayableDataSource {

    private WeakListenerList<ListChangeListener> listeners = new WeakListenerList<ListChangeListener>();

    @Override
    public void addListener(ListChangeListener listener) {
        listeners.register(listener);
    }

    @Override
    public void removeListener(ListChangeListener listener) {
        listeners.unregister(listener);
    }
    protected void notifyStateChanged(boolean hasData,boolean hasNexPage,boolean  curHasData ) {
        listeners.dispatch(l -> l.onStateChanged(hasData,hasNexPage,curHasData));
    }
    /**
     * hasNextPage and insertPrevious reach onDataLoaded in each other's positions, as
     * onDataLoaded orders its parameters differently.
     */
    protected void notifyFullState(boolean isRefresh, boolean hasNextPage, boolean hasPreviousPage, boolean insertPrevious, List list) {
        listeners.dispatch(l -> l.onDataLoaded(isRefresh,insertPrevious,hasPreviousPage,hasNextPage,list));
    }
    /**
     * start and data are passed to onItemsChanged unchanged, so each listener receives the same
     * list instance.
     */
    protected void notifyListChanged(int start,List data) {
        listeners.dispatch(l -> l.onItemsChanged(start,data));
    }
    /**
     * curIndex and total are passed as onItemRangeInserted's two arguments, in that order.
     */
    protected void notifyIndexChanged(int curIndex,int total) {
        listeners.dispatch(l -> l.onItemRangeInserted(curIndex,total));
    }
    protected void notifyMessage(String msg) {
        // Only the message string reaches each listener's onError, with nothing else about the
        // failure.
        listeners.dispatch(l -> l.onError(msg));
    }

    @Override
    public boolean isReady() {
        return PlayableDataUtils.isAllowed(this);
    }
}
