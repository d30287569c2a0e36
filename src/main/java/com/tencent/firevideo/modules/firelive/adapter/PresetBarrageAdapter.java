/*
 * Feeds preset barrage choices, each an ActionBarInfo, to a plain RecyclerView. Each row is a
 * LivePresetBarrageItemView, sized to wrap its content on every bind and filled from the item at
 * that position. Every bind is also reported to VideoReportAgent.
 */
package com.tencent.firevideo.modules.firelive.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.tencent.firevideo.common.component.holder.TagViewHolder;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.modules.firelive.view.LivePresetBarrageItemView;
import com.tencent.firevideo.protocol.qqfire_jce.ActionBarInfo;
import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;

import java.util.ArrayList;
import java.util.List;

public class PresetBarrageAdapter extends RecyclerView.Adapter {
    private ArrayList<ActionBarInfo> presetItems = new ArrayList<>();
    private Context context;

    public PresetBarrageAdapter(Context context) {
        this.context = context;
    }

    /**
     * Empty input is ignored and the current items stay; otherwise the list is replaced in full.
     */
    public void setPresetItems(List<ActionBarInfo> items) {
        if (MiscUtils.isEmpty(items)) {
            return;
        }

        presetItems.clear();
        presetItems.addAll(items);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LivePresetBarrageItemView itemView = new LivePresetBarrageItemView(context);
        return new TagViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder.itemView instanceof LivePresetBarrageItemView) {
            // The item view is built in code without a parent, so wrap-content layout params are
            // set here before binding.
            holder.itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            ((LivePresetBarrageItemView) holder.itemView).setData(presetItems.get(position));
        }
        // getItemId is not overridden, so the id reported is the adapter default.
        VideoReportAgent.getInstance().onBindViewHolder(holder, position, getItemId(position));
    }

    @Override
    public int getItemCount() {
        return MiscUtils.isEmpty(presetItems) ? 0 : presetItems.size();
    }
}
