/*
 * Adapts list-change callbacks to a RecyclerView adapter. Each insert, remove or full-change event
 * becomes the matching adapter notification, with the same start index and count.
 */
package com.tencent.firevideo.modules.player.repository;

import android.support.v7.widget.RecyclerView;

public class AdapterNotifier implements ListChangeListener2{
    private RecyclerView.Adapter adapter;

    public AdapterNotifier(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void notifyAllChanged() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void notifyInserted(int startIndex, int count) {
        adapter.notifyItemRangeInserted(startIndex, count);
    }

    @Override
    public void notifyRemoved(int startIndex, int count) {
        adapter.notifyItemRangeRemoved(startIndex, count);
    }
}
