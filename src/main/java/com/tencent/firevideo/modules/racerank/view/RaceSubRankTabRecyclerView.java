/*
 * Shows a horizontally scrolling row of text tabs with one selected, and reports taps to a
 * RaceSubRankTabView.TabSelectListener. setTabs turns a list of titles and a selected index into
 * TabItem records, which TabAdapter copies into its own list before rebinding every row. Each
 * bound tab colors its text by its selected flag. A tap either reports a reselect, or moves the
 * selection to that tab, redraws every row and then reports the new index. The selection lives
 * only in the TabItem flags, so the adapter's item list is the one state that binding and clicks
 * share.
 */
package com.tencent.firevideo.modules.racerank.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.firevideo.R;

import java.util.ArrayList;

public class RaceSubRankTabRecyclerView extends RecyclerView {

    private TabAdapter adapter;

    public RaceSubRankTabRecyclerView(Context context) {
        super(context);
        initView();
    }

    public RaceSubRankTabRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public RaceSubRankTabRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * Called from every constructor, so the horizontal layout manager and the single adapter exist
     * before setTabs can run; the adapter is never replaced afterwards.
     */
    private void initView() {
        LinearLayoutManager lm = new LinearLayoutManager(getContext());
        lm.setOrientation(LinearLayoutManager.HORIZONTAL);

        setLayoutManager(lm);

        adapter = new TabAdapter();
        setAdapter(adapter);
    }

    public void setTabs(RaceSubRankTabView.TabSelectListener listener, ArrayList<String> tabs, int selectedIndex) {
        adapter.update(listener, buildItems(tabs, selectedIndex));
    }

    /**
     * Marks at most one item as selected, so an index outside 0..size-1, such as 3 for two tabs,
     * leaves every tab unselected. With tabs [A, B, C] and index 1, only B gets selected = true.
     */
    private ArrayList<TabItem> buildItems(ArrayList<String> tabs, int selectedIndex) {
        ArrayList<TabItem> items = new ArrayList<>(tabs.size());
        for (int i = 0; i < tabs.size(); i++) {
            TabItem item = new TabItem();
            item.selected = i == selectedIndex;
            item.title = tabs.get(i);
            items.add(item);
        }

        return items;
    }

    class TabItem {
        String title;
        boolean selected;

        private TabItem() {
        }
    }

    private static class ItemHolder extends RecyclerView.ViewHolder {
        ItemHolder(View itemView) {
            super(itemView);
        }
    }

    static class TabAdapter extends Adapter {

        private RaceSubRankTabView.TabSelectListener listener;
        private ArrayList<TabItem> items = new ArrayList<>();

        private TabAdapter() {
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Copies the given items into the adapter's own list instead of keeping the caller's list,
         * and replaces the listener, which may be null.
         */
        private void update(RaceSubRankTabView.TabSelectListener listener, ArrayList<TabItem> items) {
            this.listener = listener;
            this.items.clear();
            this.items.addAll(items);

            // A full refresh is used because both the count and every selection state may have
            // changed.
            notifyDataSetChanged();
        }

        @Override
        @NonNull
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return inflateItem(parent, viewType);
        }

        @NonNull
        public ItemHolder inflateItem(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.d7, parent, false);
            return new ItemHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            bindItem((ItemHolder) holder, position);
        }

        public void bindItem(@NonNull ItemHolder holder, int position) {
            TextView view = (TextView) holder.itemView;
            TabItem item = items.get(position);
            view.setText(item.title);
            // The color is applied again on every bind, because a recycled view still carries the
            // color of the tab it showed before.
            view.setTextColor(view.getContext().getResources().getColor(item.selected ? R.color.b : R.color.l));
            view.setOnClickListener(v -> onItemClick(item, position, v));

            // Reports each bind to the VideoReportAgent singleton; getItemId is not overridden, so
            // the adapter's default id is passed.
            com.tencent.qqlive.module.videoreport.agent.VideoReportAgent.getInstance().onBindViewHolder(holder, position, getItemId(position));
        }

        final void onItemClick(TabItem item, int position, View view) {
            if (item.selected) { // 已经选中的再点击单独抛出
                if (listener != null) {
                    listener.onTabReselected(position);
                }
                return;
            }

            clearSelection(); // 重置所有item的选中
            item.selected = true; // 把当前item选中
            // Every row is rebound so that the previously selected tab loses its color too;
            // notifying only the tapped row would leave the old one highlighted.
            notifyItemRangeChanged(0, getItemCount()); // 通知adapter改变

            if (listener != null) {
                listener.onTabSelected(position);
            }
        }

        private void clearSelection() {
            for (TabItem item : items) {
                item.selected = false;
            }
        }
    }
}
