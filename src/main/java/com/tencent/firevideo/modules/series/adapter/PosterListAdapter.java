/*
 * Shows TelevisionBoard posters, one SeriesPosterItemView per entry, and applies the list's
 * styleType as every item's ratio mode. setPosterList stores the style and passes the entries to
 * setBoards. setBoards copies them into the adapter's own list and asks for a full rebind.
 */
package com.tencent.firevideo.modules.series.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.tencent.firevideo.common.component.holder.TagViewHolder;
import com.tencent.firevideo.modules.series.view.SeriesPosterItemView;
import com.tencent.firevideo.protocol.qqfire_jce.ONASeriesPosterList;
import com.tencent.firevideo.protocol.qqfire_jce.TelevisionBoard;
import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;
import com.tencent.qqlive.utils.BaseUtils;

import java.util.ArrayList;

public class PosterListAdapter extends RecyclerView.Adapter {

    private ArrayList<TelevisionBoard> boards = new ArrayList<>();
    private int styleType = 0;
    private Context context;

    public PosterListAdapter(Context context) {
        this.context = context;
    }

    /**
     * styleType is updated even when tvList is empty. In that case no rebind is requested, so the
     * new style appears only when items are next bound.
     */
    public void setPosterList(ONASeriesPosterList posterList) {
        styleType = posterList.styleType;
        setBoards(posterList.tvList);
    }

    /**
     * Empty input is ignored and the old items stay. Otherwise the entries are copied, so later
     * changes to the caller's list do not affect this adapter.
     */
    public void setBoards(ArrayList<TelevisionBoard> boards) {
        if (BaseUtils.isEmpty(boards)) {
            return;
        }
        this.boards.clear();
        this.boards.addAll(boards);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        SeriesPosterItemView view = new SeriesPosterItemView(context);
        return new TagViewHolder(view);
    }

    /**
     * Each bind applies the current styleType before setting the data.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder.itemView instanceof SeriesPosterItemView) {
            SeriesPosterItemView itemView = (SeriesPosterItemView) holder.itemView;
            itemView.setRatioMode(styleType);
            itemView.setData(boards.get(position));
        }
        VideoReportAgent.getInstance().onBindViewHolder(holder, position, getItemId(position));
    }

    @Override
    public int getItemCount() {
        return boards.size();
    }
}
