/*
 * Abstract horizontal tab strip: a subclass supplies the container and item layouts, and initView
 * inflates the container, finds the CommonRecyclerTabWidget and binds a TabAdapter to it. setTabs
 * pushes items into the adapter, selectTab or a tab click marks the current tab, and
 * scrollToCurrentTab then brings that tab into view, either by jumping or by a TabScroller that
 * centres it at a speed scaled to the distance. The widget's current tab is shared state: the
 * adapter reads it when binding to decide each holder's selected look. Tab text colours come from
 * getFocusColor and getNormalColor each time a holder is bound.
 */
package com.tencent.firevideo.modules.view;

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
import com.tencent.firevideo.common.utils.helper.DensityUtils;
import com.tencent.firevideo.modules.report2.ReportUtil2;
import com.tencent.firevideo.protocol.qqfire_jce.ElementReportData;
import com.tencent.firevideo.protocol.qqfire_jce.PageReportData;
import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;

import java.util.ArrayList;
import java.util.List;

public abstract class RecyclerHorizontalScrollNav extends RelativeLayout {
    @NonNull
    protected View rootView;
    @NonNull
    protected CommonRecyclerTabWidget tabWidget;

    protected TabAdapter tabAdapter;
    /**
     * Holds its own copy of the last list given to setTabs, separate from the adapter's list;
     * updateTab changes only the adapter's list, not this one.
     */
    protected List<TabItem2> tabItems = new ArrayList<>();
    protected int tabSpacing;

    /**
     * Scroller of the current smooth scroll, or null; created lazily by smoothScrollToTab and
     * cancelled and dropped by clearScroller before each new scroll.
     */
    protected TabScroller scroller;
    private int focusColor;
    private int normalColor;

    public RecyclerHorizontalScrollNav(Context context) {
        super(context);
        initView(context, null);
    }

    public RecyclerHorizontalScrollNav(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    /**
     * Rebinds every tab so the new colour reaches their ColorStateLists; setNormalColor only
     * stores its value, so that change shows on the next bind.
     */
    public void setFocusColor(int color) {
        focusColor = color;
        if (tabAdapter != null) {
            tabAdapter.notifyDataSetChanged();
        }
    }

    public void setNormalColor(int color) {
        normalColor = color;
    }

    protected void initView(Context context, AttributeSet attrs) {
        focusColor = getResources().getColor(R.color.ez);

        // The subclass layout must contain a CommonRecyclerTabWidget with id R.id.wi, because the
        // following lines use tabWidget directly.
        rootView = LayoutInflater.from(context).inflate(getLayoutResId(), this);
        tabWidget = rootView.findViewById(R.id.wi);
        tabAdapter = new TabAdapter(LayoutInflater.from(getContext()));

        tabWidget.setFocusColor(focusColor);
        tabWidget.setShowSelectedBg(true);
        tabWidget.setAdapter(tabAdapter);
        // Without an item animator, notifyItemChanged from updateTab rebinds the tab in place with
        // no change animation.
        tabWidget.setItemAnimator(null);
        tabSpacing = DensityUtils.dipToPx(context, 5);
    }

    protected abstract int getLayoutResId();

    public TabAdapter getTabAdapter() {
        return tabAdapter;
    }

    /**
     * Returns false and changes nothing when items is null. The selected background is drawn only
     * with at least two tabs; a single tab is also shown unselected in bindTab.
     */
    public boolean setTabs(ArrayList<TabItem2> items) {
        if (tabAdapter != null && items != null) {
            tabItems.clear();
            tabItems.addAll(items);
            tabAdapter.setItems(items);
            tabWidget.setShowSelectedBg(items.size() > 1 ? true : false);
            return true;
        }
        return false;
    }

    public boolean updateTab(TabItem2 tabItem) {
        if (tabAdapter != null && tabItem != null) {
            tabAdapter.updateItem(tabItem);
            return true;
        }
        return false;
    }

    /**
     * Moves the background onto the tab with zero offset before scrolling; the scroll itself runs
     * later because scrollToCurrentTab posts it.
     */
    public void selectTab(int tabIndex, boolean scrollTo) {
        tabWidget.setCurrentTab(tabIndex);
        applyTabOffset(tabIndex, 0);
        scrollToCurrentTab(scrollTo);
    }

    /**
     * @param tabIndex       tab 索引
     * @param positionOffset tab水平方向偏移量
     */
    public void setTabOffset(int tabIndex, float positionOffset) {
        applyTabOffset(tabIndex, positionOffset);
    }

    private void applyTabOffset(final int tabIndex, final float positionOffset) {
        // Negative indexes are ignored and never reach the widget.
        if (tabIndex < 0) {
            return;
        }
        tabWidget.updateBgPosition(tabIndex, positionOffset);
    }

    public void scrollToCurrentTab(boolean smoothScroll) {
        // Posted so it runs after pending layout, when the attached children and their adapter
        // positions match the current data.
        post(() -> {
            int currentTab = tabWidget.getCurrentTab();
            if (currentTab >= 0) {
                // Any running smooth scroll is cancelled first so two scrollers never compete.
                clearScroller();
                if (smoothScroll) {
                    int firstVisiblePosition = (tabWidget.getChildAdapterPosition(tabWidget.getChildAt(0)));
                    applyScrollSpeed(currentTab, firstVisiblePosition);
                    scrollToTab(currentTab, firstVisiblePosition);
                } else {
                    scrollToPosition(currentTab);
                }
            }
        });
    }

    private void clearScroller() {
        if (scroller != null) {
            scroller.cancelScroll();
            scroller = null;
        }
    }

    /**
     * 根据要滚动到的位置的距离计算滚动速度因子
     *
     * @param toPosition         滚动到的位置
     * @param firstVisiblePosition 当前第一个可见的View的位置
     */
    private void applyScrollSpeed(int toPosition, int firstVisiblePosition) {
        // Distance in tabs from the target to the slot two places right of the first visible tab,
        // divided by three: first 2 and target 10 give |10 - 4| / 3 = 2, twice the base speed; a
        // target at exactly first + 2 gives 0, which setSpeedFactor turns into 1.
        float factor = (float) Math.abs(toPosition - (firstVisiblePosition + 2)) / 3.0f;
        TabScroller.setSpeedFactor(factor);
    }

    private void scrollToTab(final int toPosition, int firstVisiblePosition) {
        int lastVisiblePosition = tabWidget
                .getChildAdapterPosition(tabWidget.getChildAt(tabWidget.getChildCount() - 1));
        // A target outside the attached children has no view yet, so it is jumped to first and the
        // smooth scroll is posted for after that layout; a visible target is smooth-scrolled
        // directly.
        if (toPosition > lastVisiblePosition || toPosition < firstVisiblePosition) {
            scrollToPosition(toPosition);
            // 目标不在可见范围内：先直接滚动过去，再 post 平滑滚动
            tabWidget.post(new Runnable() {
                @Override
                public void run() {
                    smoothScrollToTab(toPosition);
                }
            });
        } else {
            smoothScrollToTab(toPosition);
        }
    }

    private void scrollToPosition(int position) {
        tabWidget.getLayoutManager().scrollToPosition(position);
    }

    private void smoothScrollToTab(int position) {
        if (scroller == null) {
            // Reused for later scrolls until clearScroller drops it.
            scroller = new TabScroller(getContext(), tabWidget);
        }
        tabWidget.getLayoutManager().smoothScrollWithScroller(tabWidget,
                null, position, scroller);
    }

    public CommonRecyclerTabWidget getMyTabRecyclerView() {
        return tabWidget;
    }

    protected TabViewHolder createTabViewHolder(View view) {
        return new TabViewHolder(view);
    }

    public static class TabItem2 {
        public String key;
        public String title;
        public PageReportData pageReport;
        public ElementReportData elementReport;
        public int badgeCount;
    }

    public class TabAdapter extends RecyclerDrawBgTabWidget.Adapter implements View.OnClickListener {
        final ArrayList<TabItem2> items = new ArrayList<>();
        private LayoutInflater inflater;

        TabAdapter(LayoutInflater inflater) {
            this.inflater = inflater;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        @Override
        public int getItemWeight(int position) {
            TabItem2 title = items.get(position);
            // A null item or null title weighs 0.
            if (title == null || title.title == null) {
                return 0;
            }
            // 根据文字长度返回的权重
            return title.title.length();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindHolder((TabViewHolder) holder, position);
        }

        public void bindHolder(@NonNull TabViewHolder holder, int position) {
            TabItem2 item = items.get(position);
            // Selection is read from the widget's current tab at bind time, so the adapter keeps
            // no selection state of its own.
            boolean isCurrentTab = tabWidget.getCurrentTab() == position;
            // The subclass hook runs before bindTab, so bindTab's text, colour and badge settings
            // win over anything the hook sets on the same views.
            onBindItem(holder.itemView, position, item);
            holder.bindTab(position, isCurrentTab, item, items.size());
            VideoReportAgent.getInstance().onBindViewHolder(holder, position, getItemId(position));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @NonNull
        public TabViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
            View view = inflater.inflate(getRecyclerItemLayoutResId(), parent, false);
            view.setOnClickListener(this);
            onItemViewCreated(view);
            // Goes through the outer factory so a subclass can return its own TabViewHolder type.
            return RecyclerHorizontalScrollNav.this.createTabViewHolder(view);
        }

        void updateItem(TabItem2 tabItem) {
            // Replaces every item whose key equals the new item's key and notifies each such
            // position; an unknown key changes nothing.
            for (int i = 0; i < items.size(); i++) {
                TabItem2 target = items.get(i);
                if (target.key.equals(tabItem.key)) {
                    items.set(i, tabItem);
                    notifyItemChanged(i);
                }
            }
        }

        /**
         * Copies the elements, so later changes to the caller's list do not reach the adapter
         * until setItems is called again.
         */
        void setItems(List<TabItem2> items2) {
            items.clear();
            items.addAll(items2);
            notifyDataSetChanged();
        }

        @Override
        public void onClick(View v) {
            // The layout position is -1 while the view has no position, in which case selection is
            // skipped but the badge is still hidden and the click still reported.
            int position = tabWidget.getChildLayoutPosition(v);
            if (position >= 0) {
                tabWidget.selectTab(position, true);
            }
            TabViewHolder holder = (TabViewHolder) tabWidget.getChildViewHolder(v);
            if (holder != null) {
                // INVISIBLE keeps the badge's space, unlike the GONE that bindTab uses for a zero
                // count.
                holder.hideBadge();
            }
            // 手动上报点击事件
            VideoReportAgent.getInstance().onViewClicked(v);
        }
    }

    public class TabViewHolder extends BaseRecyclerTabWidget.TabViewHolder {
        protected TextView titleView;
        View badgeView;

        protected TabViewHolder(View source) {
            super(source);
            titleView = source.findViewById(R.id.aj);
            badgeView = source.findViewById(R.id.wl);
        }

        void hideBadge() {
            badgeView.setVisibility(View.INVISIBLE);
        }

        private ColorStateList createTextColors() {
            int focusColor = getFocusColor();
            int descColor = focusColor;
            int textColorPressed = focusColor;
            int defTextColor = getNormalColor();
            int[] textColors = new int[]{descColor, textColorPressed, descColor, descColor, defTextColor};
            // ColorStateList uses the first state set that matches, so pressed, selected, focused
            // and checked all give the focus colour, and the empty set, placed last, matches any
            // other state and gives the normal colour.
            int[][] states = new int[5][];
            int i = 0;
            states[i] = new int[]{android.R.attr.state_pressed};
            states[++i] = new int[]{android.R.attr.state_selected};
            states[++i] = new int[]{android.R.attr.state_focused};
            states[++i] = new int[]{android.R.attr.state_checked};
            states[++i] = new int[0];
            return new ColorStateList(states, textColors);
        }

        @Override
        public void setItemSelected(boolean selected) {
            titleView.setSelected(selected);
        }

        protected void bindTab(int position, boolean isCurrentTab, TabItem2 tabTitle, int size) {
            titleView.setText(tabTitle.title);
            titleView.setTextColor(createTextColors());
            if (tabTitle.badgeCount > 0) {
                badgeView.setVisibility(VISIBLE);
            } else {
                badgeView.setVisibility(GONE);
            }
            // A lone tab is never shown as selected, matching setTabs turning off the selected
            // background for one item; its hint colour is set to black instead.
            if (position == 0 && size == 1) {
                titleView.setSelected(false);
                titleView.setHintTextColor(Color.BLACK);
            } else {
                setItemSelected(isCurrentTab);
            }
            ReportUtil2.reportElement(itemView, tabTitle.elementReport);
        }
    }

    protected void onBindItem(View convertView, int position, TabItem2 item) {

    }

    protected void onItemViewCreated(View itemView) {

    }

    protected abstract int getRecyclerItemLayoutResId();

    int getFocusColor() {
        // Zero counts as unset and falls back to the resource colour, so a colour value of 0 can
        // never take effect.
        if (focusColor != 0) {
            return focusColor;
        }
        return getResources().getColor(R.color.ez);
    }

    int getNormalColor() {
        if (normalColor != 0) {
            return normalColor;
        }
        return getResources().getColor(R.color.fc);
    }

    protected String getItemTextFont() {
        return "TENCENT";
    }

    /**
     * Smooth scroller that centres the target tab, with a speed factor shared by every instance
     * because it is static.
     */
    static class TabScroller extends LinearSmoothScroller {

        private CommonRecyclerTabWidget tabWidget;

        private boolean stopped;

        // 滚动速度加速因子
        private static float speedFactor = 1.0f;

        // 设置滚动速度加速因子
        static void setSpeedFactor(float factor) {
            // Zero or negative factors fall back to 1, keeping the speed division finite and
            // positive.
            speedFactor = factor <= 0.0f ? 1.0f : factor;
        }

        TabScroller(Context context, CommonRecyclerTabWidget widget) {
            super(context);
            tabWidget = widget;
        }

        public void cancelScroll() {
            // Records that the stop was asked for here before the base scroller stops.
            stopped = true;
            super.stop();
        }

        @Override
        protected void onStop() {
            super.onStop();
            if (!stopped) {
            }
        }

        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
            // Returns the gap between box centre and view centre instead of snapping to an edge:
            // box 0 to 1000 and view 800 to 900 give 500 - 850 = -350.
            return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2);
        }

        @Override
        public PointF computeScrollVectorForPosition(int targetPosition) {
            return tabWidget.getLayoutManager().computeScrollVectorForPosition(targetPosition);
        }

        @Override
        protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
            // Milliseconds per pixel, 50 per inch of screen divided by the factor: at 480 dpi with
            // factor 2 this is 50 / 480 / 2, about 0.052 ms.
            return (50.0f / displayMetrics.densityDpi) / speedFactor;
        }
    }
}
