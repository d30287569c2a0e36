/*
 * Holds barrage items in insertion order and tells RecyclerView about each add, remove and clear
 * through the matching notify call.
 */
package com.tencent.firevideo.modules.player.barrage.adapter;

import android.support.v7.widget.RecyclerView;

import com.tencent.firevideo.modules.player.barrage.item.BarrageItem;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseBarrageAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private final Object lock = new Object();
    final List<BarrageItem> barrages = new ArrayList<>();

    @Override
    public int getItemCount() {
        return size();
    }

    protected boolean addItem(BarrageItem barrage) {
        // Read before the add, so it is the new item's index: with three items listed it is 3.
        int position = barrages.size();
        // Duplicates are judged by equals, through a linear contains scan.
        if (containsItem(barrage) || !barrages.add(barrage)) {
            return false;
        }
        notifyItemInserted(position);
        return true;
    }

    public BarrageItem removeItem(int index) {
        BarrageItem removedBarrage;
        removedBarrage = barrages.remove(index);
        notifyItemRemoved(index);
        return removedBarrage;
    }

    public void clear() {
        // Read before clearing. An empty list sends no notification, and three items send a range
        // removal of (0, 3).
        int count = barrages.size();
        if (count > 0) {
            barrages.clear();
            notifyItemRangeRemoved(0, count);
        }
    }

    public int size() {
        return barrages.size();
    }

    public boolean containsItem(BarrageItem barrage) {
        return barrages.contains(barrage);
    }
}
