/*
 * Abstract RecyclerView tab strip that tracks the bounds of the selected tab's background and
 * reports tab geometry while paging. updateBgPosition takes a page position and offset, finds the
 * current tab's view or estimates it from its neighbours using adapter weights, also finds the
 * previous and next tabs, and passes all of this to the subclass's onBgChanged. setBgBounds stores
 * the bounds and redraws when the background is shown. Adapters must supply integer weights
 * proportional to tab widths.
 */
package com.tencent.firevideo.modules.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * 支持绘制tab背景的RecyclerView实现
 */

public abstract class RecyclerDrawBgTabWidget extends BaseRecyclerTabWidget {

    private boolean showSelectedBg;
    // tab背景区域
    private int bgX, bgWidth;
    /**
     * Set once updateBgPosition reports bounds; the delayed retry inside updateBgPosition runs
     * only while this is false.
     */
    private boolean scrolling;

    /**
     * Moves bgX by the left-edge difference between the old and new tab views. For example, an old
     * left of 100 and a new left of 250 change bgX by -150. Nothing happens if either view is off
     * screen.
     */
    private void accumulateBgX(int lastPosition) {
        if (lastPosition < 0 || !showSelectedBg) {
            return;
        }

        RecyclerView.LayoutManager layoutManager = getLayoutManager();
        View lastTabView = layoutManager.findViewByPosition(lastPosition);
        View currentTabView = layoutManager.findViewByPosition(getCurrentTab());
        if (lastTabView != null && currentTabView != null) {
            bgX += (lastTabView.getLeft() - currentTabView.getLeft());
        }
    }

    public void setCurrentTabByScroll(int currentTab) {
        int lastTab = getCurrentTab();
        // Calls the base setCurrentTab directly, bypassing this class's override, and adjusts bgX
        // only if the tab actually changed.
        super.setCurrentTab(currentTab);

        if (lastTab != getCurrentTab()) {
            accumulateBgX(lastTab);
        }
    }

    @Override
    public void setCurrentTab(int currentTab) {
        selectTab(currentTab, false);
    }

    public void setShowSelectedBg(boolean showSelectedBg) {
        if (this.showSelectedBg != showSelectedBg) {
            this.showSelectedBg = showSelectedBg;
            // Turns on the view's own drawing pass, so a background drawn by the subclass can
            // appear.
            setWillNotDraw(false);
            invalidate();
        }
    }

    protected void setBgBounds(int bgX, int bgWidth) {
        // With no selected tab (negative index) the stored bounds are left unchanged.
        if (getCurrentTab() < 0) {
            return;
        }

        if (bgX != this.bgX || bgWidth != this.bgWidth) {
            this.bgX = bgX;
            this.bgWidth = bgWidth;
            if (showSelectedBg) {
                invalidate();
            }
        }
    }

    public RecyclerDrawBgTabWidget(Context context) {
        super(context);
    }

    public RecyclerDrawBgTabWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerDrawBgTabWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter);
    }

    @Override
    public Adapter getAdapter() {
        return (Adapter) super.getAdapter();
    }

    public void updateBgPosition(final int position, float positionOffset) {
        Adapter adapter = getAdapter();
        if (adapter == null || position < 0) {
            return;
        }

        int count = adapter.getItemCount();
        LinearLayoutManager layoutManager = getLayoutManager();
        int left = 0, width = 0, pre = 0, preWidth = 0, overlap = 0;
        // Uses the current tab's real view when it is laid out; otherwise its box is estimated
        // from the tab after it.
        View centerTabView = layoutManager.findViewByPosition(position);
        if (centerTabView != null) {
            left = centerTabView.getLeft();
            width = centerTabView.getWidth();
        } else {
            int nextPosition = position + 1;
            View nextTabView = layoutManager.findViewByPosition(nextPosition);
            // The next tab is missing or not laid out yet, so this retries after 200 ms, skipped
            // once scrolling has been set.
            if (nextTabView == null || nextTabView.getWidth() == 0) {
                // 服了，只好拖拖拉拉等一会
                postDelayed(() -> {
                    if (!scrolling) {
                        updateBgPosition(position, positionOffset);
                    }
                }, 200);
                return;
            }

            // 没法精确算，目前只能根据nextTabView的width和itemWeight去推算
            width = nextTabView.getWidth();
            float itemWeight = adapter.getItemWeight(position);
            int nextWeight = adapter.getItemWeight(nextPosition);
            if (nextWeight != 0) {
                // Example: next tab 120 px wide, weights 2 and 3, gives 120 * 2 / 3 = 80 px,
                // rounded to nearest.
                width = (int) (width * itemWeight / nextWeight + 0.5f);
            }

            View nextNextTabView = layoutManager.findViewByPosition(position + 2);
            if (nextNextTabView != null) {
                // The gap between tabs is measured from the next two tabs; the current tab is
                // placed one gap and its own width left of the next tab, so next left 300 with a
                // 10 px gap gives left 210.
                overlap = nextNextTabView.getLeft() - nextTabView.getRight();
            }
            left = nextTabView.getLeft() - overlap - width;
        }

        // 取前一个tab
        if (positionOffset == 0 && position >= 1) {
            int prePosition = position - 1;
            View preView = layoutManager.findViewByPosition(prePosition);
            if (preView == null) {
                float pre_weight = adapter.getItemWeight(prePosition);
                int cur_weight = adapter.getItemWeight(position);
                // When the previous view is off screen its width is scaled by weight like above,
                // and a zero current weight just reuses the current width.
                preWidth = cur_weight != 0 ? (int) (width * pre_weight / cur_weight + 0.5f) : width;
                pre = left - overlap - preWidth;
            } else {
                pre = preView.getLeft();
                preWidth = preView.getWidth();
            }
        }

        // 取后一个tab
        int next = 0, nextWidth = 0;
        // Right edge of the current tab; the next tab is placed one gap beyond it when its view is
        // missing.
        int overlapWidth = left + width;
        int nextPosition = position + 1;
        if (nextPosition < count) {
            View nextTabView = layoutManager.findViewByPosition(nextPosition);
            if (nextTabView != null) {
                next = nextTabView.getLeft();
                nextWidth = nextTabView.getWidth();
                // With the next view present, the gap is re-measured from the actual layout.
                overlap = next - overlapWidth;
            } else {
                int cur_weight = adapter.getItemWeight(position);
                float next_weight = adapter.getItemWeight(nextPosition);
                nextWidth = cur_weight != 0 ? (int) (width * next_weight / cur_weight + 0.5f) : width;
                View preTabView = null;
                // The gap estimate uses the previous tab only when position is at least 1.
                if (position >= 1) {
                    preTabView = layoutManager.findViewByPosition(position - 1);
                }
                if (preTabView != null) {
                    // The gap falls back to the space between the previous tab and the current
                    // one, and stays 0 or the earlier estimate when that view is absent.
                    overlap = left - preTabView.getRight();
                }
                next = overlapWidth + overlap;
            }
        }

        scrolling = true;
        onBgChanged(position, pre, preWidth, left, width, next, nextWidth, overlap, positionOffset);
    }

    /**
     * @param overlap the gap between adjacent tabs
     */
    protected abstract void onBgChanged(int position, int lastBgX, int lastBgWidth, int currentBgX, int currentBgWidth,
                                        int nextBgX, int nextBgWidth, int overlap, float positionOffset);

    public boolean isShowSelectedBg() {
        return showSelectedBg;
    }

    public int getCurrentTabBgX() {
        return bgX;
    }

    public int getCurrentTabBgWidth() {
        return bgWidth;
    }

    /**
     * Adapter contract for this widget: weights are used as ratios to estimate widths of tabs that
     * are not laid out, so a weight of 0 makes the estimate fall back to the current width.
     */
    public static abstract class Adapter<VH extends TabViewHolder> extends TabAdapter<VH> {

        /**
         * 根据position 获取比重
         */
        public abstract int getItemWeight(int index);
    }
}
