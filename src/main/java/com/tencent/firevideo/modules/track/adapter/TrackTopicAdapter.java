/*
 * Shows a list of TrackTopicActor entries, one TrackTopicView per row, with a single view type.
 * The caller hands in the list with setTopicActors and triggers any redraw itself, because the
 * setter does not notify the adapter.
 */
package com.tencent.firevideo.modules.track.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.tencent.firevideo.common.component.holder.TagViewHolder;
import com.tencent.firevideo.modules.track.view.TrackTopicView;
import com.tencent.firevideo.modules.view.onaview.ViewTypeTools;
import com.tencent.firevideo.protocol.qqfire_jce.TrackTopicActor;
import com.tencent.qqlive.pulltorefresh.recyclerview.HeaderFooterAdapter;

import java.util.List;

public class TrackTopicAdapter extends HeaderFooterAdapter {

    private List<TrackTopicActor> topicActors;

    @Override
    public RecyclerView.ViewHolder onCreateInnerViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same view class, whatever the view type.
        return new TagViewHolder(new TrackTopicView(parent.getContext()));
    }

    @Override
    public void onBindInnerViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        TrackTopicView topicView = (TrackTopicView) viewHolder.itemView;
        // The list must be set and must cover the position being bound.
        topicView.setData(topicActors.get(position));
    }

    public void setTopicActors(List<TrackTopicActor> actors) {
        // Keeps the caller's list itself and does not notify, so the change shows only after the
        // next notify.
        topicActors = actors;
    }

    @Override
    public int getInnerItemCount() {
        // A list that was never set counts as zero rows.
        return topicActors == null ? 0 : topicActors.size();
    }

    @Override
    public int getInnerItemViewType(int i) {
        return 0;
    }

    @Override
    public int getLocalRecyclerHeaderViewType() {
        return ViewTypeTools.LOCAL_RECYCLER_HEADER_VIEW;
    }

    @Override
    public int getLocalRecyclerFooterViewType() {
        return ViewTypeTools.LOCAL_RECYCLER_FOOTER_VIEW;
    }

    @Override
    public int getInnerViewTypeCount() {
        return 1;
    }


}
