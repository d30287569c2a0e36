/*
 * Horizontal tab strip built on a CommonRecyclerTabWidget. setTabs copies a list of TabItem into
 * this view's own list and into the inner TabAdapter, which inflates one row per item and colors
 * each title with a ColorStateList of the focus and normal colors. selectTab marks the current tab
 * in the widget, moves its indicator and then scrolls to that tab, smoothly through a
 * CenterSmoothScroller that centers the target. setScrollProgress only moves the indicator. The
 * layout and row resources come from overridable getters that initView reads during construction.
 */
package com.tencent.firevideo.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PointF;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class RecyclerHorizontalScrollNav extends RelativeLayout {

    /**
     * Plain data for one tab: key is matched by updateItem, title is shown and sizes the tab, and
     * a badge above zero shows the row's indicator view.
     */
    public static class TabItem {
        public String key;
        public String title;
        public int badge;
    }

    protected View contentView;

    protected CommonRecyclerTabWidget tabWidget;
    protected TabAdapter tabAdapter;
    /**
     * Copy of the last list passed to setTabs; the adapter keeps its own separate list.
     */
    protected List<TabItem> tabItems = new ArrayList<>();

    protected int tabPadding;

    /**
     * Zero means unset: getFocusColor and getNormalColor fall back to resource colors when these
     * hold 0, so a color value of 0 cannot be stored.
     */
    private int focusColor;
    private int normalColor;

    /**
     * Scroller of the smooth scroll in progress, if any; scrollToCurrentTab stops and drops it
     * before starting another.
     */
    protected CenterSmoothScroller scroller;

    public RecyclerHorizontalScrollNav(Context context) {
        super(context);
        initView(context, null);
    }

    public RecyclerHorizontalScrollNav(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public void setFocusColor(int focusColor) {
        this.focusColor = focusColor;
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
    }

    /**
     * Must finish before any other method runs, since they all use tabWidget or tabAdapter. The
     * layout is inflated into this view itself, and the tab widget starts with a transparent
     * indicator and the selected-tab background shown.
     */
    protected void initView(Context context, AttributeSet attrs) {
        focusColor = getResources().getColor(R.color.fg);
        contentView = LayoutInflater.from(context).inflate(getLayoutResId(), this);
        tabWidget = (CommonRecyclerTabWidget) contentView.findViewById(R.id.s4);
        tabAdapter = new TabAdapter(LayoutInflater.from(getContext()));
        tabWidget.setFocusColor(focusColor);
        tabWidget.setIndicatorColor(Color.TRANSPARENT);
        tabWidget.setShowSelectedBg(true);
        tabWidget.setAdapter(tabAdapter);
        tabPadding = ViewUtils.dpToPx(context, 5);
    }

    public TabAdapter getTabAdapter() {
        return tabAdapter;
    }

    /**
     * Returns false and changes nothing on null input. The selected background is shown only when
     * there are two or more tabs.
     */
    public boolean setTabs(ArrayList<TabItem> tabs) {
        if (tabAdapter == null || tabs == null) {
            return false;
        }
        tabItems.clear();
        tabItems.addAll(tabs);
        tabAdapter.setItems(tabs);
        tabWidget.setShowSelectedBg(tabs.size() > 1 ? true : false);
        return true;
    }

    /**
     * Replaces each adapter item whose key equals tab.key; returns true even when no key matched.
     */
    public boolean updateTab(TabItem tab) {
        if (tabAdapter == null || tab == null) {
            return false;
        }
        tabAdapter.updateItem(tab);
        return true;
    }

    /**
     * The current tab is set first because scrollToCurrentTab reads it back from the widget; the
     * indicator is placed with zero offset.
     */
    public void selectTab(int position, boolean isSmoothScroll) {
        tabWidget.setCurrentTab(position);
        updateIndicator(position, 0);
        scrollToCurrentTab(isSmoothScroll);
    }

    /**
     * For pager scroll callbacks: moves the indicator part way from position by offsetPercent
     * without changing the current tab or scrolling.
     */
    public void setScrollProgress(int position, float offsetPercent) {
        updateIndicator(position, offsetPercent);
    }

    private void updateIndicator(int position, float offsetPercent) {
        if (position < 0) {
            return;
        }

        tabWidget.updateIndicator(position, offsetPercent);
    }

    public void scrollToCurrentTab(boolean isSmoothScroll) {
        // Posted so it runs after pending layout, when the children and the current tab have
        // settled.
        post(() -> {
            int currentTab = tabWidget.getCurrentTab();
            if (currentTab < 0) {
                return;
            }
            if (scroller != null) {
                scroller.stopScroll();
                scroller = null;
            }
            if (isSmoothScroll) {
                // The farther the target is from the visible tabs, the faster the scroll
                float offset = currentTab - (tabWidget.getChildAdapterPosition(tabWidget.getChildAt(0)) + 2);
                CenterSmoothScroller.setSpeedFactor(Math.abs(offset) / 3);
                scroller = new CenterSmoothScroller(getContext(), tabWidget);
                tabWidget.getLayoutManager().smoothScrollToPosition(tabWidget, null, currentTab, scroller);
            } else {
                // A plain jump only brings the item into view; it is not centered.
                tabWidget.getLayoutManager().scrollToPosition(currentTab);
            }
        });
    }

    /**
     * Overridable nav layout; it must contain a CommonRecyclerTabWidget with id R.id.s4.
     */
    protected int getLayoutResId() {
        return R.layout.jk;
    }

    /**
     * Row layout inflated per tab; TabViewHolder expects a TextView R.id.ah and a view R.id.s8 in
     * it.
     */
    protected int getRecyclerItemLayoutResId() {
        return R.layout.gg;
    }

    public CommonRecyclerTabWidget getMyTabRecyclerView(){
        return tabWidget;
    }

    /**
     * Holds its own item list, separate from tabItems, and is the click listener of every row it
     * inflates.
     */
    public class TabAdapter extends RecyclerDrawBgTabWidget.TabAdapter implements OnClickListener {

        private LayoutInflater inflater;
        final ArrayList<TabItem> items;

        TabAdapter(LayoutInflater inflater) {
            items = new ArrayList<>();
            this.inflater = inflater;
        }

        @NonNull
        public TabViewHolder createTabViewHolder(@NonNull ViewGroup parent, int viewType) {
            View tabView = inflater.inflate(getRecyclerItemLayoutResId(), parent, false);
            tabView.setOnClickListener(this);
            TabViewHolder tab = new TabViewHolder(tabView);
            return tab;
        }

        /**
         * Width measure is the title's character count, or 0 for a null item or title; a title
         * "Music" gives 5.
         */
        @Override
        public int getItemWidth(int position) {
            TabItem item = items.get(position);
            if (item == null || item.title == null) {
                return 0;
            }
            return item.title.length();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            TabViewHolder viewHolder = (TabViewHolder) holder;
            bindTabViewHolder(viewHolder, position);
        }

        /**
         * Selection is read live from the widget, so a rebind after setCurrentTab shows the new
         * selected state.
         */
        public void bindTabViewHolder(@NonNull TabViewHolder holder, int position) {
            TabItem item = items.get(position);
            holder.bindItem(position, tabWidget.getCurrentTab() == position, item, items.size());
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        void updateItem(TabItem tab) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).key.equals(tab.key)) {
                    items.set(i, tab);
                    notifyItemChanged(i);
                }
            }
        }

        /**
         * Copies the list, so later changes to the caller's list do not reach the adapter;
         * triggers a full rebind.
         */
        void setItems(List<TabItem> items) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }

        @Override
        public void onClick(View v) {
            // getChildLayoutPosition gives -1 for a view with no layout position; such clicks skip
            // selection but still hide the row's indicator.
            int position = tabWidget.getChildLayoutPosition(v);
            if (position >= 0) {
                tabWidget.selectTab(position, true);
            }
            TabViewHolder holder = (TabViewHolder) tabWidget.getChildViewHolder(v);
            // Hides the badge indicator on screen only; the item's badge value is unchanged, so a
            // rebind shows it again.
            holder.hideIndicator();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return createTabViewHolder(parent, viewType);
        }
    }

    class TabViewHolder extends BaseRecyclerTabWidget.TabViewHolder {

        TextView titleView;

        View indicatorView;

        TabViewHolder(View view) {
            super(view);

            titleView = (TextView) view.findViewById(R.id.ah);
            indicatorView = view.findViewById(R.id.s8);

            ViewUtils.applyTextStyle(titleView);
        }

        void hideIndicator() {
            indicatorView.setVisibility(INVISIBLE);
        }

        /**
         * Pressed, selected, focused and checked take the focus color, and the empty state set,
         * listed last, matches everything else and takes the normal color. The first matching
         * entry wins, so the order matters. It is built on every bind, so color changes show on
         * the next rebind.
         */
        private ColorStateList buildTextColor() {
            int focusColor = RecyclerHorizontalScrollNav.this.getFocusColor();
            int[] colors = new int[]{focusColor, focusColor,focusColor,focusColor,RecyclerHorizontalScrollNav.this.getNormalColor()};
            int[][] status = {
                    new int[]{android.R.attr.state_pressed},
                    new int[]{android.R.attr.state_selected},
                    new int[]{android.R.attr.state_focused},
                    new int[]{android.R.attr.state_checked},
                    new int[]{}};
            return new ColorStateList(status, colors);
        }

        @Override
        public void setTabSelected(boolean selected) {
            titleView.setSelected(selected);
        }

        void bindItem(int index, boolean selected, TabItem item, int size) {
            titleView.setText(item.title);
            titleView.setTextColor(buildTextColor());
            if (item.badge > 0) {
                indicatorView.setVisibility(VISIBLE);
            } else {
                indicatorView.setVisibility(GONE);
            }
            // A lone tab is never drawn as selected, so its title keeps the normal color.
            if (index == 0 && size == 1) {
                titleView.setSelected(false);
                titleView.setHintTextColor(Color.BLACK);
            } else {
                setTabSelected(selected);
            }
        }

    }

    /**
     * 0 falls back to R.color.fg.
     */
    int getFocusColor() {
        if (focusColor != 0) {
            return focusColor;
        } else {
            return getResources().getColor(R.color.fg);
        }
    }

    int getNormalColor() {
        if (normalColor != 0) {
            return normalColor;
        } else {
            return getResources().getColor(R.color.fs);
        }
    }

    /**
     * LinearSmoothScroller that centers the target, with a static speed factor shared by all
     * instances; scrollToCurrentTab sets it just before creating each scroller.
     */
    static class CenterSmoothScroller extends LinearSmoothScroller {
        static float speedFactor = 1f;

        static void setSpeedFactor(float factor) {
            // Zero or negative factors become 1, so the division in calculateSpeedPerPixel never
            // divides by zero or goes negative.
            speedFactor = factor <= 0F ? 1F : factor;
        }

        private CommonRecyclerTabWidget tabWidget;

        CenterSmoothScroller(Context context, CommonRecyclerTabWidget tabWidget) {
            super(context);
            this.tabWidget = tabWidget;
        }

        /**
         * Marks stops requested through stopScroll, as opposed to the scroll ending on its own.
         */
        private boolean stopped;

        public void stopScroll() {
            this.stopped = true;
            super.stop();
        }

        @Override
        protected void onStop() {
            super.onStop();
            if (!stopped) {
            }
        }

        // Scrolls so that the target view ends up centered in the box
        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
            // Box center minus view center: a box of 0..1000 and a view of 600..800 give 500 - 700
            // = -200, moving the view so its center lands at 500.
            return (boxEnd - boxStart) / 2 + boxStart - ((viewEnd - viewStart) / 2 + viewStart);
        }

        @Override
        public PointF computeScrollVectorForPosition(int targetPosition) {
            // Delegates to the widget's layout manager for the direction toward a position not yet
            // laid out.
            return tabWidget.getLayoutManager().computeScrollVectorForPosition(targetPosition);
        }

        @Override
        protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
            // 200 over densityDpi is milliseconds per pixel: 480 dpi gives about 0.417, and a
            // factor of 2 halves it to about 0.208.
            return (200 / (float) displayMetrics.densityDpi) / speedFactor;
        }

    }
}
