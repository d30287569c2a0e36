package com.tencent.firevideo.modules.channelcategory.view;

import android.view.View;

import com.tencent.qqlive.module.videoreport.a.b;

/**
 * Runs the item view's show-all handler first, then passes the clicked view to b.a().a.
 */
final class ItemClickListener implements View.OnClickListener {

    private final AllChannelCategoryItemView itemView;

    ItemClickListener(AllChannelCategoryItemView itemView) {
        this.itemView = itemView;
    }

    @Override
    public void onClick(View v) {
        itemView.onShowAllClick(v);
        b.a().a(v);
    }
}
