/*
 * Backs a RecyclerNav with a list of NavItemData, creating holders through a pluggable factory and
 * binding each with the current selected position. addItem, removeItem, moveItem and updateItem
 * change the list and then send the matching notify call so RecyclerView animates the edit;
 * updateAdapterInnerDataSet replaces everything. Clicks are resolved to the item's current
 * position before reaching the listener, and clicks and binds are also reported to
 * VideoReportAgent.
 */
package com.tencent.firevideo.recyclernav;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;

import java.util.ArrayList;

public class NavAdapter extends RecyclerView.Adapter<NavViewHolder> {

    private ArrayList<NavItemData> mInnerDataSet = new ArrayList<>();
    private NavViewHolderFactory mInnerViewHolderFactory = null;
    private RecyclerNav mRecyclerView = null;
    private RecyclerNav.INavItemClickListener mNavItemClickListener = null; //点击事件

    public NavAdapter(RecyclerNav view) {
        mRecyclerView = view;
    }

    // 当前选中项的索引是哪一个
    private int mSelectedPosition = RecyclerView.NO_POSITION;

    @NonNull
    @Override
    public NavViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Without a factory no holder is created and null is returned.
        if (mInnerViewHolderFactory != null) {
            final NavViewHolder viewHolder = mInnerViewHolderFactory.getNavViewHolder(parent, viewType);
            // 点击事件处理
            if (viewHolder.itemView != null) {
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mNavItemClickListener != null) {
                            // Read at click time because holders are reused; while a change is
                            // pending it can be NO_POSITION, in which case data stays null but the
                            // listener is still called.
                            int dataPosition = viewHolder.getAdapterPosition();
                            NavItemData data = null;
                            if (NavUtils.inRange(mInnerDataSet, dataPosition)) {
                                data = mInnerDataSet.get(dataPosition);
                            }
                            mNavItemClickListener.onNavItemClick(dataPosition, data, view);
                        }
                        // 上报事件处理
                        VideoReportAgent.getInstance().onViewClicked(view);
                    }
                });
            }
            return viewHolder;
        }
        return null;
    }

    @Override
    public void onBindViewHolder(NavViewHolder holder, int position) {
        // An out-of-range position skips filling the view but is still reported to
        // VideoReportAgent.
        if (holder != null && NavUtils.inRange(mInnerDataSet, position)) {
            holder.fillDataToView(mInnerDataSet.get(position), holder, getSelectedPosition(), mRecyclerView);
        }
        VideoReportAgent.getInstance().onBindViewHolder(holder, position, getItemId(position));
    }

    @Override
    public int getItemCount() {
        return mInnerDataSet.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (NavUtils.inRange(mInnerDataSet, position)) {
            return mInnerDataSet.get(position).getItemType();
        }
        return super.getItemViewType(position);
    }

    public void addItem(int position, NavItemData itemData) {
        // No range check here: a position outside 0 to size makes ArrayList.add throw
        // IndexOutOfBoundsException.
        mInnerDataSet.add(position, itemData);
        notifyItemInserted(position);
    }

    public void removeItem(int position) {
        if (NavUtils.inRange(mInnerDataSet, position)) {
            mInnerDataSet.remove(position);
            notifyItemRemoved(position);
        }
    }

    public void moveItem(int fromPosition, int toPosition) {
        if (fromPosition != toPosition) {
            if (NavUtils.inRange(mInnerDataSet, fromPosition) && NavUtils.inRange(mInnerDataSet, toPosition)) {
                NavItemData data = mInnerDataSet.remove(fromPosition);
                // The removal leaves the list one shorter, so the index is clamped; with three
                // items, moving 0 to 2 removes index 0 and inserts at min(2, 2) = 2, the end.
                mInnerDataSet.add(Math.min(toPosition, mInnerDataSet.size()), data);
                notifyItemMoved(fromPosition, toPosition);
            }
        }
    }

    public void updateItem(int position, NavItemData itemData) {
        if (NavUtils.inRange(mInnerDataSet, position)) {
            mInnerDataSet.set(position, itemData);
            notifyItemChanged(position);
        }
    }

    public void setViewHolderFactory(NavViewHolderFactory factory) {
        mInnerViewHolderFactory = factory;
    }

    public void updateAdapterInnerDataSet(ArrayList<NavItemData> newDataList) {
        mInnerDataSet.clear();
        // Null entries are dropped, so the item count can be smaller than newDataList's size.
        for (NavItemData data : newDataList) {
            if (data != null) {
                mInnerDataSet.add(data);
            }
        }
        notifyDataSetChanged();
    }

    public ArrayList<NavItemData> getNavDatas() {
        // Returns the live backing list; changing it directly skips the notify calls, so the view
        // is not refreshed.
        return mInnerDataSet;
    }

    @Nullable
    public NavItemData getItemData(int position) {
        if (NavUtils.inRange(mInnerDataSet, position)) {
            return mInnerDataSet.get(position);
        }
        return null;
    }

    public void setOnNavItemClickListener(RecyclerNav.INavItemClickListener listener) {
        mNavItemClickListener = listener;
    }

    public void setSelectedPosition(int selectedPosition) {
        mSelectedPosition = selectedPosition;
    }

    public int getSelectedPosition() {
        return mSelectedPosition;
    }
}
