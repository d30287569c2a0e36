/*
 * Extends a RecyclerView tab strip with the positions needed to paint a background behind the
 * selected tab. updateIndicator measures the current tab and the one after it from laid-out views,
 * estimating any that are not laid out from adapter widths. It passes both, plus the gap and
 * scroll offset, to the subclass through onTabBgChanged. The subclass reports the resulting
 * rectangle back through setCurrentTabBg, which stores it and redraws only while drawing is on.
 * setCurrentTabByScroll shifts the stored x when the selection moves.
 */
package com.tencent.firevideo.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * 基类，绘制标题背景
 */
public abstract class RecyclerDrawBgTabWidget extends BaseRecyclerTabWidget {

    /**
     * Off by default. While off, setCurrentTabBg still stores positions but does not redraw, and
     * updateIndicatorPosition does nothing.
     */
    private boolean showSelectedBg = false;
    /**
     * Left edge and width of the background, as last reported by the subclass through
     * setCurrentTabBg.
     */
    private int currentTabBgX;
    private int currentTabBgWidth;

    public RecyclerDrawBgTabWidget(Context context) {
        super(context);
    }

    public RecyclerDrawBgTabWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerDrawBgTabWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    protected abstract void onTabBgChanged(int curIndex, int bgCurX, int bgCurWidth, int bgNextX, int bgNextWidth,
                                           int selectedDistance, float positionOffset);


    /**
     * 根据位置变化来更新背景绘制信息
     *
     * @param oldPage 旧位置
     */
    private void updateIndicatorPosition(int oldPage) {
        if (oldPage < 0 || !showSelectedBg) {
            return;
        }

        RecyclerView.LayoutManager layoutManager = getLayoutManager();
        View oldPageView = layoutManager.findViewByPosition(oldPage);
        View currentPageView = layoutManager.findViewByPosition(getCurrentTab());
        if (oldPageView != null && currentPageView != null) {
            // Adds the left-edge difference between the old and new tab views, e.g. old at 300 and
            // new at 100 adds 200. Nothing changes unless both views are laid out.
            currentTabBgX += oldPageView.getLeft() - currentPageView.getLeft();
        }
    }

    public void setCurrentTabByScroll(int currentPage) {
        // Read before the base setter runs, so a change of tab can be detected afterwards.
        int oldTab = getCurrentTab();
        super.setCurrentTab(currentPage);
        if (oldTab != getCurrentTab()) {
            updateIndicatorPosition(oldTab);
        }
    }

    @Override
    public void setCurrentTab(int currentPage) {
        // Direct selection goes through selectTab instead of the scroll path, so
        // updateIndicatorPosition does not run for it.
        selectTab(currentPage, false);
    }

    /**
     * 设置显示选中标识
     *
     * @param showSelectedBg 是否需要显示
     */
    public void setShowSelectedBg(boolean showSelectedBg) {
        if (this.showSelectedBg != showSelectedBg) {
            this.showSelectedBg = showSelectedBg;
            // Clears the will-not-draw flag so the view's own drawing runs once the background is
            // wanted.
            setWillNotDraw(false);
            invalidate();
        }
    }

    protected void setCurrentTabBg(int newTabBgX, int newTabBgWidth) {
        int currentTab = getCurrentTab();
        // Ignored while no tab is selected (negative index) or when both values are unchanged,
        // which avoids redundant invalidation.
        if (currentTab >= 0 && (newTabBgX != currentTabBgX || newTabBgWidth != currentTabBgWidth)) {
            currentTabBgX = newTabBgX;
            currentTabBgWidth = newTabBgWidth;
            if (showSelectedBg) {
                invalidate();
            }
        }
    }

    public void setAdapter(TabAdapter tabAdapter) {
        super.setAdapter(tabAdapter);
    }

    @Override
    public TabAdapter getAdapter() {
        return (TabAdapter) super.getAdapter();
    }

    public void updateIndicator(int currentTab, float positionOffset) {
        TabAdapter tabAdapter = getAdapter();
        if (tabAdapter == null || currentTab < 0) {
            return;
        }
        int itemCount = tabAdapter.getItemCount();
        // The layout manager must be a LinearLayoutManager, or this cast throws.
        LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
        View curView = layoutManager.findViewByPosition(currentTab);
        int curX = 0;
        int curWidth;
        int itemPadding = 0;
        if (curView == null) {
            // 刚开始的情况下，currentTab一直是空的，这时需要取currentTab+1的view来参考大小
            View nextView = layoutManager.findViewByPosition(currentTab + 1);
            if (nextView == null || nextView.getWidth() == 0) {
                return;
            }
            curWidth = nextView.getWidth();
            float curPageWidth = tabAdapter.getItemWidth(currentTab);
            int nextPageWidth = tabAdapter.getItemWidth(currentTab + 1);
            if (nextPageWidth != 0) {
                // Scales the next view's measured width by the adapter's width ratio, with
                // rounding. Example: measured 120 and adapter widths 80 and 100 give 120 * 80 /
                // 100 + 0.5 = 96.5, truncated to 96.
                curWidth = (int) (curWidth * curPageWidth / nextPageWidth + 0.5f);
            }
            View nextNextView = layoutManager.findViewByPosition(currentTab + 2);
            if (nextNextView != null) {
                // Gap between tabs, taken from the two views after the current one; it stays 0 if
                // the second of them is not laid out.
                itemPadding = nextNextView.getLeft() - nextView.getRight();
            }

            // Places the missing tab left of the next one: next left 300, gap 20 and width 96 give
            // x 184.
            curX = nextView.getLeft() - itemPadding - curWidth;
        } else {
            curX = curView.getLeft();
            curWidth = curView.getWidth();
        }

        int nextX = 0;
        int nextWidth = 0;
        View nextView;
        // The last tab has no next tab, so nextX and nextWidth stay 0.
        if (currentTab + 1 < itemCount) {
            nextView = layoutManager.findViewByPosition(currentTab + 1);
            if (nextView != null) {
                nextX = nextView.getLeft();
                nextWidth = nextView.getWidth();
                // Gap recomputed from the real views, replacing any estimate made above.
                itemPadding = nextX - (curX + curWidth);
            } else {
                //还没有加载到nextView
                int curWidthFromTab = tabAdapter.getItemWidth(currentTab);
                float nextWidthFromTab = tabAdapter.getItemWidth(currentTab + 1);
                if (curWidthFromTab != 0) {
                    //按比例换算，加0.5四舍五入
                    nextWidth = (int) (nextWidthFromTab * curWidth / curWidthFromTab + 0.5f);
                } else {
                    // With no adapter width to scale by, the next tab is assumed as wide as the
                    // current one.
                    nextWidth = curWidth;
                }
                View leftView = null;
                // The left neighbour is looked up only from tab 1 onward. Otherwise itemPadding
                // keeps its earlier value.
                if (currentTab > 0) {
                    leftView = layoutManager.findViewByPosition(currentTab - 1);
                }
                if (leftView != null) {
                    itemPadding = curX - leftView.getRight();
                }
                // The next tab is assumed to sit one gap after the current one's right edge: curX
                // 100, width 80 and gap 20 give 200.
                nextX = curX + curWidth + itemPadding;
            }
        }

        // The itemPadding gap is what reaches the subclass as selectedDistance.
        onTabBgChanged(currentTab, curX, curWidth, nextX, nextWidth, itemPadding, positionOffset);
    }

    /**
     * 是否绘制选中后的背景色
     */
    public boolean isShowSelectedBg() {
        return showSelectedBg;
    }

    public int getCurrentTabBgX() {
        return currentTabBgX;
    }

    public int getCurrentTabBgWidth() {
        return currentTabBgWidth;
    }

    /**
     * Adapters must report each item's width so updateIndicator can estimate tabs that are not
     * laid out. The widths are used only as ratios, and a width of 0 turns scaling off.
     */
    public static abstract class TabAdapter<VH extends TabViewHolder> extends BaseRecyclerTabWidget.TabAdapter<VH> {
        public abstract int getItemWidth(int position);
    }
}
