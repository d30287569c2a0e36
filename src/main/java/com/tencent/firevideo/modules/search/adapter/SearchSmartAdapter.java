/*
 * Shows search suggestions, each a title rendered as HTML with an optional icon. setItems and
 * clearItems replace the whole list. Binding reports each item's action and attaches a
 * SmartItemClickListener. That listener calls back into onItemClicked, which reports the click and
 * posts a SearchEvent carrying the title as plain text.
 */
package com.tencent.firevideo.modules.search.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.logreport.ActionReporter;
import com.tencent.firevideo.common.global.eventbus.EventBus;
import com.tencent.firevideo.common.utils.helper.AppUiUtils;
import com.tencent.firevideo.imagelib.view.TXImageView;
import com.tencent.firevideo.imagelib.view.TXImageViewBuilder;
import com.tencent.firevideo.modules.report2.ReportUtil2;
import com.tencent.firevideo.modules.search.event.SearchEvent;
import com.tencent.firevideo.protocol.qqfire_jce.SearchSmartItem;

import java.util.ArrayList;
import java.util.List;

public class SearchSmartAdapter extends RecyclerView.Adapter {

    private ArrayList<SearchSmartItem> smartItems = new ArrayList<>();

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((SmartViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createSmartViewHolder(parent, viewType);
    }

    public void setItems(List<SearchSmartItem> smartItems) {
        // A null list is ignored and the current suggestions stay; an empty list clears them.
        if (smartItems != null) {
            this.smartItems.clear();
            this.smartItems.addAll(smartItems);
            notifyDataSetChanged();
        }
    }

    public void clearItems() {
        smartItems.clear();
        notifyDataSetChanged();
    }

    @NonNull
    public SmartViewHolder createSmartViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View itemView = LayoutInflater.from(context).inflate(R.layout.ih, parent, false);
        return new SmartViewHolder(itemView);
    }

    public void bindViewHolder(@NonNull SmartViewHolder holder, int position) {
        // A null entry still binds: the title helpers return an empty string and the icon is
        // hidden.
        SearchSmartItem smartItem = smartItems.get(position);
        bindItem(holder, smartItem);
        if (smartItem != null && smartItem.iconTagText != null) {
            ReportUtil2.reportAction(holder.itemView, smartItem.iconTagText.action);
        }
        // A new listener is attached on every bind because holders are reused, so a click always
        // carries the item now bound to the row.
        holder.itemView.setOnClickListener(new SmartItemClickListener(this, smartItem));
        com.tencent.qqlive.module.videoreport.agent.VideoReportAgent.getInstance().onBindViewHolder(holder, position, getItemId(position));
    }

    final void onItemClicked(SearchSmartItem item, View view) {
        // Reports the action's reportParams string, which is empty when any link from item to
        // reportParams is null, and then posts the search.
        ActionReporter.reportUserAction(getItemReportParams(item));
        // The search word is the title with its HTML markup parsed away, so tags used for
        // formatting are not sent as text.
        EventBus.post(new SearchEvent(getSpannedTitle(item), 4, null));
    }

    private void bindItem(@NonNull SmartViewHolder holder, SearchSmartItem smartItem) {
        AppUiUtils.setHtmlText(holder.getTitleView(), getItemTitle(smartItem));

        TXImageView imageView = holder.getImageView();
        // The icon view is set to GONE when there is no image URL, so a recycled row does not keep
        // an old icon or the space it took.
        if (smartItem != null && smartItem.iconTagText != null && !TextUtils.isEmpty(smartItem.iconTagText.imgUrl)) {
            imageView.setVisibility(View.VISIBLE);
            imageView.updateImageView(new TXImageViewBuilder()
                    .url(smartItem.iconTagText.imgUrl)
                    .config(Bitmap.Config.ARGB_8888));
        } else {
            imageView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return smartItems.size();
    }

    private String getItemTitle(SearchSmartItem smartItem) {
        // A null item, tag text or text yields an empty string rather than null.
        if (smartItem != null && smartItem.iconTagText != null && smartItem.iconTagText.text != null) {
            return smartItem.iconTagText.text;
        }
        return "";
    }

    private String getSpannedTitle(SearchSmartItem smartItem) {
        if (smartItem != null && smartItem.iconTagText != null && smartItem.iconTagText.text != null) {
            // Parses the HTML and keeps only the resulting text, which is what gets searched.
            CharSequence spanned = AppUiUtils.parseHtml(smartItem.iconTagText.text);
            return spanned.toString();
        }
        return "";
    }

    private String getItemReportParams(SearchSmartItem smartItem) {
        if (smartItem != null
                && smartItem.iconTagText != null
                && smartItem.iconTagText.action != null
                && smartItem.iconTagText.action.reportParams != null) {
            return smartItem.iconTagText.action.reportParams;
        }
        return "";
    }

    /**
     * Looks up the title and icon views once per inflated row.
     */
    public static class SmartViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private TXImageView imageView;

        public SmartViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.a5_);
            imageView = (TXImageView) itemView.findViewById(R.id.a59);
        }

        public TextView getTitleView() {
            return titleView;
        }

        public TXImageView getImageView() {
            return imageView;
        }
    }
}
