/*
 * Wraps a PullToRefreshRecyclerView but takes children and touch events from its inner
 * ONARecyclerView. Layout, global-layout and bounds listeners, size and index in parent come from
 * the base class and so apply to the outer view. getChildCount, getChildAt and the down, move and
 * up callbacks go to the inner recycler view.
 */
package com.tencent.firevideo.modules.player.attachable.container;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.qqlive.common_interface.INotifyMoveUpEventView;
import com.tencent.qqlive.pulltorefresh.PullToRefreshRecyclerView;
import com.tencent.qqlive.pulltorefresh.recyclerview.ONARecyclerView;

public class PullToRefreshContainer<T extends PullToRefreshRecyclerView> extends AbstractContainerWrapper<T> implements MoveUpEventSource {

    /**
     * Captured once from getRefreshableView in the constructor. If the outer view later returns a
     * different refreshable view, this field still points at the first one.
     */
    public ONARecyclerView recyclerView;

    public PullToRefreshContainer(T container, int orientation) {
        super(container, orientation);
        recyclerView = container.getRefreshableView();
    }

    @Override
    public int getChildCount() {
        // Counts only the item views the inner layout manager has laid out, and reports 0 before a
        // layout manager is set. getChildAt likewise returns null in that case.
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        return layoutManager == null ? 0 : layoutManager.getChildCount();
    }

    @Override
    public View getChildAt(int i) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        return layoutManager == null ? null : layoutManager.getChildAt(i);
    }

    @Override
    public void addUpEventCallback(INotifyMoveUpEventView.IUpEventCallback callback) {
        if (recyclerView != null) {
            recyclerView.addUpListener(callback);
        }
    }

    @Override
    public void removeUpEventCallback(INotifyMoveUpEventView.IUpEventCallback callback) {
        if (recyclerView != null) {
            recyclerView.removeUpListener(callback);
        }
    }

    @Override
    public void addMoveEventCallback(INotifyMoveUpEventView.IMoveEventCallback callback) {
        if (recyclerView != null) {
            recyclerView.addMoveListener(callback);
        }
    }

    @Override
    public void removeMoveEventCallback(INotifyMoveUpEventView.IMoveEventCallback callback) {
        if (recyclerView != null) {
            recyclerView.removeMoveListener(callback);
        }
    }

    @Override
    public void addDownEventCallback(INotifyMoveUpEventView.IDownEventCallback callback) {
        if (recyclerView != null) {
            recyclerView.addDownListener(callback);
        }
    }

    @Override
    public void removeDownEventCallback(INotifyMoveUpEventView.IDownEventCallback callback) {
        if (recyclerView != null) {
            recyclerView.removeDownListener(callback);
        }
    }

    @Override
    public ViewGroup getParentView() {
        // Returns the parent of the outer pull-to-refresh view, not of the inner recycler view.
        return (ViewGroup) container.getParent();
    }
}
