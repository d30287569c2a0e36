/*
 * Feeds track cards into a RecyclerView through RecyclerViewDataNotifier's mDataList. Callers set
 * the topic actor first, load board entries with setTrackItems and later attach live follow info
 * with setLiveAttentInfos, which rebinds every row. Each bound card view receives the shared actor
 * and follow list as well as its own ItemHolder. View types come from ViewTypeTools, with two
 * types folded into one.
 */
package com.tencent.firevideo.modules.track.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.firevideo.common.component.holder.TagViewHolder;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.modules.track.model.TelevisionBoardHolder;
import com.tencent.firevideo.modules.track.view.ONAYooTrackCardItem;
import com.tencent.firevideo.modules.view.onaview.IONAView;
import com.tencent.firevideo.modules.view.onaview.ItemHolder;
import com.tencent.firevideo.modules.view.onaview.ONAView;
import com.tencent.firevideo.modules.view.onaview.ONAViewTools;
import com.tencent.firevideo.modules.view.onaview.ViewTypeTools;
import com.tencent.firevideo.modules.view.recycler.RecyclerViewDataNotifier;
import com.tencent.firevideo.protocol.qqfire_jce.LiveAttentInfo;
import com.tencent.firevideo.protocol.qqfire_jce.TrackTopicActor;
import com.tencent.qqlive.common_interface.IItemData;

import java.util.ArrayList;
import java.util.List;

public class TrackCardAdapter extends RecyclerViewDataNotifier {

    /**
     * The actor and the follow list are shared by every bound card; they are not stored per item.
     */
    private TrackTopicActor topicActor;
    private ArrayList<LiveAttentInfo> liveAttentInfos;

    @Override
    public RecyclerView.ViewHolder onCreateInnerViewHolder(ViewGroup parent, int viewType) {
        // Builds the row view from the view type through ONAViewTools and wraps it in a
        // TagViewHolder.
        View trackItem = (View) ONAViewTools.getONAView(viewType, parent.getContext());
        return new TagViewHolder(trackItem);
    }

    @Override
    public void onBindInnerViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Missing items, holders or views leave the row unbound.
        ItemHolder holder = (ItemHolder) getItem(position);
        if (holder == null || viewHolder == null) {
            return;
        }
        if (viewHolder.itemView == null) {
            return;
        }
        // Rows whose view is an ONAView are left unbound. Every other view is cast to
        // ONAYooTrackCardItem and IONAView.
        if (viewHolder.itemView instanceof ONAView) {
            return;
        }

        ((ONAYooTrackCardItem) (viewHolder.itemView)).setTopicActor(topicActor);
        ((ONAYooTrackCardItem) (viewHolder.itemView)).setAttentInfos(liveAttentInfos);
        ((IONAView) viewHolder.itemView).setItemHolder(holder);
    }

    @Override
    public int getInnerItemCount() {
        return mDataList.size();
    }

    @Override
    public int getInnerItemViewType(int index) {
        // Returns -1 for an index outside mDataList.
        IItemData data = (IItemData) getItem(index);
        if (data == null) {
            return -1;
        }

        // For example, a converted type of 2514 or 2515 becomes 100010. Any other type passes
        // through unchanged.
        int viewType = ViewTypeTools.convertViewType(data.getViewType(), data.getData());
        // Both live pair types are shown with the track card view
        if(viewType == 2514 || viewType ==
                2515) {
            viewType = 100010;
        }
        return viewType;
    }

    @Override
    public int getInnerViewTypeCount() {
        // Only one inner view type is reported here.
        return 1;
    }

    @Override
    public int getLocalRecyclerHeaderViewType() {
        return 0;
    }

    @Override
    public int getLocalRecyclerFooterViewType() {
        return 0;
    }

    /**
     * Returns null for out-of-range indexes instead of throwing.
     */
    private Object getItem(int index) {
        return MiscUtils.isValidIndex(mDataList, index) ? mDataList.get(index) : null;
    }

    public void setTopicActor(TrackTopicActor topicActor) {
        this.topicActor = topicActor;
    }

    /**
     * A null list leaves the current data untouched. An empty list replaces it with nothing.
     */
    public void setTrackItems(List<TelevisionBoardHolder> items) {
        if(items == null) {
            return;
        }

        // Each entry is wrapped in an ItemHolder whose viewType is 100011; getInnerItemViewType
        // later converts this through ViewTypeTools.
        ArrayList itemHolders = new ArrayList<>();
        for(int i = 0; i < items.size(); i++) {
            ItemHolder itemHolder = new ItemHolder();
            itemHolder.data = items.get(i);
            itemHolder.viewType = 100011;
            itemHolders.add(itemHolder);
        }

        doNotifyDataSetChanged(itemHolders);
    }

    /**
     * Keeps the caller's list itself and rebinds all rows so visible cards pick it up.
     */
    public void setLiveAttentInfos(ArrayList<LiveAttentInfo> attentInfos) {
        this.liveAttentInfos = attentInfos;
        doNotifyDataSetChanged();

    }

}
