/*
 * Adapts a one-shot IconGridItemListModel to a single-view-type RecyclerView list. The constructor
 * builds the model from the source and category ids and registers this adapter as its listener.
 * refresh starts a load, and onLoadFinish copies a successful, non-empty item list into items. It
 * then tells OnStateChangeListener whether the list is empty, with the error code, and redraws.
 * Each row is an AllChannelCategoryItemView bound to one IconGridItem.
 */
package com.tencent.firevideo.modules.channelcategory.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.modules.channelcategory.model.IconGridItemListModel;
import com.tencent.firevideo.modules.channelcategory.view.AllChannelCategoryItemView;
import com.tencent.firevideo.protocol.qqfire_jce.IconGridItem;
import com.tencent.firevideo.protocol.qqfire_jce.IconGridItemListResponse;
import com.tencent.qqlive.model.AbstractModel;
import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;

import java.util.ArrayList;
import java.util.List;

public class AllChannelCategoryAdapter extends RecyclerView.Adapter implements AbstractModel
        .IModelListener {

    private static final String TAG = "AllChannelCategoryAdapter";

    /**
     * Called once after every load, before the list is redrawn.
     */
    public interface OnStateChangeListener {
        void onListStateChanged(boolean isEmpty, int errCode);
    }

    private OnStateChangeListener listener;
    private IconGridItemListModel model;
    /**
     * Returned as-is by getItems, so callers see later changes. It is only ever cleared and
     * refilled, never replaced.
     */
    private List<IconGridItem> items;

    public AllChannelCategoryAdapter(String sourceId, ArrayList<String> firstCategoryIds) {
        model = new IconGridItemListModel(sourceId, firstCategoryIds);
        // No load starts here; the owner must call refresh.
        model.register(this);

        items = new ArrayList<>();
    }

    public void refresh() {
        LogUtils.logInfoFormat(TAG, "refresh: ");
        model.refresh();
    }

    public void setListener(OnStateChangeListener listener) {
        this.listener = listener;
    }

    public List<IconGridItem> getItems() {
        return items;
    }

    @Override
    public void onLoadFinish(AbstractModel abstractModel, int errCode, boolean isReturnSucc,
                             Object object) {
        LogUtils.logInfoFormat(TAG, "onLoadFinish: errCode=" + errCode + ", info=" + object);
        // Items are replaced only on errCode 0 with a non-empty IconGridItemListResponse;
        // otherwise the previous items stay. For example, if a first load gives 5 items and a
        // retry fails with code -1, the listener gets isEmpty=false and errCode -1.
        if (errCode == 0 && object instanceof IconGridItemListResponse) {
            IconGridItemListResponse response = (IconGridItemListResponse) object;
            if (!MiscUtils.isEmpty(response.itemList)) {
                items.clear();
                items.addAll(response.itemList);
            }
        }
        if (this.listener != null) {
            listener.onListStateChanged(items.isEmpty(), errCode);
        }
        // Runs after the listener, so the listener sees the new items before the rows are rebound.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // There is only one view type, so the type argument does not change the row view.
        return createItemViewHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        bindItemViewHolder((ItemViewHolder) viewHolder, i);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        ItemViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    @NonNull
    public ItemViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemViewHolder(new AllChannelCategoryItemView(parent.getContext()));
    }

    public void bindItemViewHolder(@NonNull ItemViewHolder holder, int position) {
        AllChannelCategoryItemView itemView = (AllChannelCategoryItemView) holder.itemView;
        IconGridItem data = items.get(position);
        itemView.setData(data);
        // Notifies the report agent after the row data is set.
        VideoReportAgent.getInstance().onBindViewHolder(holder, position, getItemId(position));
    }
}
