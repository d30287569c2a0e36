/*
 * Adapts the library's share item adapter to this app's layout, view ids and sizing. Items are
 * sized so that a fixed column count fills the screen width between margins. Each bind hands the
 * item view and its icon to the listener and is also passed to the video report agent.
 */
package com.tencent.firevideo.common.base.share;

import android.support.v7.widget.RecyclerView;

import com.tencent.firevideo.R;
import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;
import com.tencent.qqlive.share.ShareConfig;
import com.tencent.qqlive.share.ui.ShareActionListener;
import com.tencent.qqlive.share.util.AppUtils2;

public abstract class ShareItemAdapter extends com.tencent.qqlive.share.ui.ShareItemAdapter {

    /**
     * Margins and spacing are read once, when the adapter is created.
     */
    private int itemMarginStart = AppUtils2.getDimensionPixelSafe(R.dimen.hd);
    private int itemMarginEnd = AppUtils2.getDimensionPixelSafe(R.dimen.he);
    private int itemSpacing = AppUtils2.getDimensionPixelSafe(R.dimen.hc);

    private ShareActionListener listener;

    public ShareItemAdapter(ShareActionListener listener) {
        this.listener = listener;
    }

    // Splits the screen width, minus margins and spacing, evenly among the items of one row.
    @Override
    public int getItemWidth() {
        // With screen width 1080, margins 30 and 30, spacing 20 and 5 columns: (1080 − 60 − 80) /
        // 5 = 188; integer division drops any remainder.
        return (AppUtils2.getScreenWidth() - itemMarginStart - itemMarginEnd -
                itemSpacing * (ShareConfig.getColumnCount() - 1)) / ShareConfig.getColumnCount();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder must be a ShareItemViewHolder, or this cast throws.
        bindViewHolder((ShareItemViewHolder) holder, position);
    }

    @Override
    public void bindViewHolder(ShareItemViewHolder holder, int position) {
        super.bindViewHolder(holder, position);
        if (listener != null) {
            // Called on every bind, not on a click, so the listener receives the view again each
            // time a row is rebound.
            listener.onItemViewClick(holder.itemView, getIcon(position));
        }

        // videoreport
        VideoReportAgent.getInstance().onBindViewHolder(holder, position, getItemId(position));
    }

    @Override
    public int getLayoutRes() {
        return R.layout.iq;
    }

    @Override
    public boolean hasTitle() {
        return true;
    }

    @Override
    public int getTitleId() {
        return R.id.a5r;
    }

    @Override
    public int getIconId() {
        return R.id.a5p;
    }

    @Override
    public boolean hasExtraIcon() {
        return false;
    }

    @Override
    public int getExtraIconId() {
        return R.id.a5q;
    }
}
