/*
 * Horizontal RecyclerView that tracks one selected tab index, starting at -1 for no selection, and
 * reports changes to a listener. selectTab is the one path that changes the selection. It checks
 * the index against the adapter, stores it, calls onTabChanged to restyle the old and new tab
 * holders, then notifies the listener. Subclasses may override onTabChanged. Every constructor
 * creates the horizontal layout manager and keeps it in a field.
 */
package com.tencent.firevideo.modules.view;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * 基于RecyclerView实现的横向列表风格的Tab Widget的基类，负责维护当前选中的Tab的变化和回调<br>
 * TabAdapter 用于创建Tab或者绑定选中的状态，如果要通过点击来切换Tab，需要调用selectTab()
 */
@SuppressWarnings("rawtypes") public class BaseRecyclerTabWidget extends RecyclerView {

    /**
     * Holders must be this type because setTabSelected casts the found holder to it to toggle its
     * look.
     */
    public static abstract class TabViewHolder extends RecyclerView.ViewHolder {

        public TabViewHolder(View itemView) {
            super(itemView);
        }

        public abstract void setItemSelected(boolean selected);
    }

    public static abstract class TabAdapter<VH extends TabViewHolder> extends RecyclerView.Adapter<VH> {
    }

    public interface OnTabWidgetListener {
        /**
         * 选中的Tab改变回调
         *
         * @param pos      最新一次选中的Tab
         * @param byUserIn true 代表用户触发，false代表页面选中项滑动
         */
        void onTabSelected(int pos, boolean byUserIn);

        void onTabReselected(int pos);
    }

    /**
     * 支持使用指定的SmoothScroller滑动到某个位置的LinearLayoutManager
     */
    public static class TabLinearLayoutManager extends LinearLayoutManager {

        TabLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }

        /**
         * A null scroller falls back to the default smooth scroll; otherwise the given scroller is
         * aimed at the position and started.
         */
        public void smoothScrollWithScroller(RecyclerView recyclerView, RecyclerView.State state, int position,
                SmoothScroller smoothScroller) {
            if (smoothScroller == null) {
                super.smoothScrollToPosition(recyclerView, state, position);
                return;
            }

            smoothScroller.setTargetPosition(position);
            startSmoothScroll(smoothScroller);

        }

    }

    private OnTabWidgetListener tabListener;
    /**
     * 现在选中的Tab
     */
    private int currentTab = -1;

    private TabLinearLayoutManager layoutManager;

    public BaseRecyclerTabWidget(Context context) {
        super(context);
        initLayoutManager(context);
    }

    public BaseRecyclerTabWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayoutManager(context);
    }

    public BaseRecyclerTabWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayoutManager(context);
    }

    private void initLayoutManager(Context context) {
        layoutManager = new TabLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        setLayoutManager(layoutManager);
    }

    public int getCurrentTab() {
        return currentTab;
    }

    /**
     * 切换选中的Tab，byUser为true代表用户触发；重复选中当前Tab且由用户触发时回调onTabReselected
     */
    protected void selectTab(int newSel, boolean byUser) {
        if (getAdapter() == null) return;
        if (newSel < 0 || newSel >= getAdapter().getItemCount()) return;
        // Same index means no state change; only a user action counts as a reselect, so
        // setCurrentTab on the current tab does nothing.
        if (newSel == currentTab) {
            if (byUser && tabListener != null) {
                tabListener.onTabReselected(newSel);
            }
            return;
        }
        int oldSel = currentTab;
        // The index is stored before onTabChanged and the listener run, so getCurrentTab already
        // returns the new tab inside them.
        currentTab = newSel;
        onTabChanged(oldSel, newSel);
        if (tabListener != null) {
            tabListener.onTabSelected(newSel, byUser);
        }
    }

    public void setCurrentTab(int tab) {
        selectTab(tab, false);
    }

    @Override
    public void dispatchDraw(android.graphics.Canvas canvas) {
        try {
            super.dispatchDraw(canvas);
        } catch (Exception e) {
            // 忽略绘制时的异常
        }
    }

    protected void setTabSelected(int pos, boolean sel) {
        TabAdapter adapter = getAdapter();
        if (adapter == null) return;

        // A tab that is off screen has no holder; notifyItemChanged makes the adapter rebind it,
        // so the adapter's binding has to apply the selected look itself.
        TabViewHolder holder = (TabViewHolder) findViewHolderForAdapterPosition(pos);
        if (holder != null) {
            holder.setItemSelected(sel);
        } else {
            adapter.notifyItemChanged(pos);
        }
    }

    /**
     * 子类为了实现选中的变化的view的不同样式，可以覆写该方法
     */
    @SuppressWarnings("unchecked")
    protected void onTabChanged(int oldSel, int newSel) {
        // -1 is the no-selection value, e.g. the first selection passes oldSel -1, so only the new
        // tab is restyled.
        if (oldSel != -1) {
            setTabSelected(oldSel, false);
        }
        if (newSel != -1) {
            setTabSelected(newSel, true);
        }
    }

    @SuppressWarnings("unchecked")
    public void setAdapter(TabAdapter adapter) {
        super.setAdapter(adapter);
    }

    @Override
    public TabAdapter getAdapter() {
        return (TabAdapter) super.getAdapter();
    }

    public void setOnTabWidgetListener(OnTabWidgetListener listener) {
        tabListener = listener;
    }

    /**
     * Returns the field rather than the RecyclerView's own manager, so it is always the
     * TabLinearLayoutManager built in the constructor, even if another manager is set later.
     */
    @Override
    public TabLinearLayoutManager getLayoutManager() {
        return layoutManager;
    }
}
