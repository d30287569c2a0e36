/*
 * Picks a wrapper for a scrolling view. An ONARecyclerView becomes an OnaRecyclerContainer, a
 * PullToRefreshRecyclerView becomes a PullToRefreshContainer, and anything else gives null, so
 * callers must check the result.
 */
package com.tencent.firevideo.modules.player.attachable.container;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.tencent.qqlive.pulltorefresh.PullToRefreshRecyclerView;
import com.tencent.qqlive.pulltorefresh.recyclerview.ONARecyclerView;

public class ContainerFactory {

    /**
     * The ONARecyclerView check comes first, so a view matching both types would be wrapped as an
     * OnaRecyclerContainer.
     */
    public static ContainerWrapper create(ViewGroup viewGroup) {
        if (viewGroup instanceof ONARecyclerView) {
            // Defaults to vertical. Only a LinearLayoutManager or a subclass of it supplies its
            // own orientation.
            int orientation = LinearLayoutManager.VERTICAL;
            RecyclerView recyclerView = (RecyclerView) viewGroup;
            if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                orientation = ((LinearLayoutManager) recyclerView.getLayoutManager()).getOrientation();
            }
            return new OnaRecyclerContainer<ONARecyclerView>((ONARecyclerView) viewGroup, orientation);

        } else if (viewGroup instanceof PullToRefreshRecyclerView) {
            PullToRefreshRecyclerView pullToRefreshRecyclerView = (PullToRefreshRecyclerView) viewGroup;

            int orientation = LinearLayoutManager.VERTICAL;
            // The orientation is taken from the layout manager of the inner refreshable
            // RecyclerView.
            RecyclerView recyclerView = pullToRefreshRecyclerView.getRefreshableView();
            if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                orientation = ((LinearLayoutManager) recyclerView.getLayoutManager()).getOrientation();
            }


            return new PullToRefreshContainer<PullToRefreshRecyclerView>(pullToRefreshRecyclerView, orientation);
        }

        return null;
    }
}
