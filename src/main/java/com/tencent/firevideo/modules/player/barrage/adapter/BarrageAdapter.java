/*
 * Feeds barrage items to a RecyclerView, building each row's view from the item's type and passing
 * in a shared click listener. getItemViewType returns that type, onCreateViewHolder hands it to
 * FeedViewFactory, and onBindViewHolder loads the item at the position into the holder's view.
 * Items live in the list from BaseBarrageAdapter, which addBarrage fills and which refuses
 * duplicates. Detaching a row clears its view animation.
 */
package com.tencent.firevideo.modules.player.barrage.adapter;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.firevideo.modules.player.barrage.item.BarrageItem;
import com.tencent.firevideo.modules.player.barrage.ui.AbsFeedView;
import com.tencent.firevideo.modules.player.barrage.ui.BarrageView;
import com.tencent.firevideo.modules.player.barrage.ui.FeedViewFactory;
import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;

/**
 * Each item's getType() is the view type handed to FeedViewFactory. Every type must therefore
 * yield a view that is also a BarrageView.
 */
public class BarrageAdapter extends BaseBarrageAdapter<BarrageAdapter.BarrageViewHolder> {

    /**
     * Handed to each view at bind time, so a new listener only reaches rows bound after it is set.
     */
    private BarrageView.OnBarrageClickListener barrageClickListener;


    @Override
    public void onBindViewHolder(@NonNull BarrageViewHolder holder, int position) {
        bindBarrageViewHolder(holder, position);
    }

    @NonNull
    @Override
    public BarrageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createBarrageViewHolder(parent, viewType);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull BarrageViewHolder holder) {
        recycleBarrageViewHolder(holder);
    }

    public void setBarrageClickListener(BarrageView.OnBarrageClickListener barrageClickListener) {
        this.barrageClickListener = barrageClickListener;
    }

    /**
     * Returns false, with no insert notification, when an equal item is already listed.
     */
    public boolean addBarrage(BarrageItem barrage) {
        return addItem(barrage);
    }


    @NonNull
    public BarrageViewHolder createBarrageViewHolder(@NonNull ViewGroup parent, int viewType) {
        AbsFeedView barrageView = FeedViewFactory.create(viewType, parent.getContext());
        return new BarrageViewHolder(barrageView);
    }

    public void bindBarrageViewHolder(@NonNull BarrageViewHolder holder, int position) {
        // Throws IndexOutOfBoundsException for a position outside the list.
        BarrageItem barrage = barrages.get(position);
        holder.barrageView.bind(barrage);
        holder.barrageView.setOnBarrageClickListener(barrageClickListener);
        holder.barrageView.reset();
        VideoReportAgent.getInstance().onBindViewHolder(holder, position, getItemId(position));
    }

    @Override
    public int getItemViewType(int position) {
        // RecyclerView reuses a holder only for items of the same view type, so an item must
        // report the same type each time it is asked.
        return barrages.get(position).getType();
    }

    /**
     * Runs the base detach handling first, then clears any Animation still set on the row view.
     */
    public void recycleBarrageViewHolder(@NonNull BarrageViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        holder.itemView.clearAnimation();
    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    static class BarrageViewHolder extends com.tencent.firevideo.modules.player.barrage.update.BarrageViewHolder {

        final BarrageView barrageView;

        BarrageViewHolder(View itemView) {
            super(itemView);
            // This cast throws ClassCastException if the factory returns a view that is not a
            // BarrageView.
            barrageView = (BarrageView) itemView;
        }
    }
}
