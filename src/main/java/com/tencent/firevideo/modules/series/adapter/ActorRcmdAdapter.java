/*
 * Shows a list of TelevisionBoard entries in a RecyclerView, one SeriesActorRcmdItemView per
 * entry. setBoards swaps in the list and asks for a full rebind. Each bind hands the entry at that
 * position to its item view, then reports the bind to VideoReportAgent.
 */
package com.tencent.firevideo.modules.series.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.tencent.firevideo.common.component.holder.TagViewHolder;
import com.tencent.firevideo.modules.series.view.SeriesActorRcmdItemView;
import com.tencent.firevideo.protocol.qqfire_jce.TelevisionBoard;
import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;
import com.tencent.qqlive.utils.BaseUtils;

import java.util.ArrayList;

public class ActorRcmdAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<TelevisionBoard> boards = new ArrayList<>();
    private Context context;

    public ActorRcmdAdapter(Context context) {
        this.context = context;
    }

    /**
     * Input that BaseUtils.isEmpty reports as empty is ignored, so the old items stay. A non-empty
     * list is kept by reference, not copied, so later changes the caller makes to it show on the
     * next bind.
     */
    public void setBoards(ArrayList<TelevisionBoard> boards) {
        if (BaseUtils.isEmpty(boards)) {
            return;
        }
        this.boards = boards;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        SeriesActorRcmdItemView view = new SeriesActorRcmdItemView(context);
        return new TagViewHolder(view);
    }

    /**
     * Every holder is built with this view type, so the instanceof check only guards the cast. The
     * report call runs either way.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder.itemView instanceof SeriesActorRcmdItemView) {
            SeriesActorRcmdItemView itemView = (SeriesActorRcmdItemView) holder.itemView;
            itemView.setData(boards.get(position));
        }
        VideoReportAgent.getInstance().onBindViewHolder(holder, position, getItemId(position));
    }

    @Override
    public int getItemCount() {
        return boards.size();
    }
}
