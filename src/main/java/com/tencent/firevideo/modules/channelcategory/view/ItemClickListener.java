package com.tencent.firevideo.modules.channelcategory.view;

import android.view.View;

import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;

/**
 * Runs the item view's show-all handler first, then passes the clicked view to VideoReportAgent.onViewClicked.
 */
final class ItemClickListener implements View.OnClickListener {

    private final AllChannelCategoryItemView itemView;

    ItemClickListener(AllChannelCategoryItemView itemView) {
        this.itemView = itemView;
    }

    @Override
    public void onClick(View v) {
        itemView.onShowAllClick(v);
        VideoReportAgent.getInstance().onViewClicked(v);
    }
}
