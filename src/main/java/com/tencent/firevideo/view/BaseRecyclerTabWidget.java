/*
 * A horizontal RecyclerView of tabs that tracks one selected position and tells a listener about
 * selections and reselections. selectTab is the single path for changing the selection: it updates
 * currentTab, flips the selected look of the old and new items through
 * TabViewHolder.setTabSelected, then calls the listener. The adapter and its holders are cast to
 * TabAdapter and TabViewHolder without checks.
 */
package com.tencent.firevideo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class BaseRecyclerTabWidget extends RecyclerView {

    public static interface TabWidgetListener {
        void onTabReselected(int tabIndex);
        void onTabSelected(int tabIndex, boolean byClick);
    }

    /**
     * -1 means no tab is selected yet; only selectTab changes it.
     */
    private int currentTab = -1;
    private TabWidgetListener tabListener;
    private TabLinearLayoutManager tabLayoutManager;

    public abstract static class TabViewHolder extends RecyclerView.ViewHolder {

        public TabViewHolder(View itemView) {
            super(itemView);
        }

        public abstract void setTabSelected(boolean select);
    }

    public abstract static class TabAdapter<VH extends TabViewHolder> extends RecyclerView.Adapter<VH> {

    }

    public BaseRecyclerTabWidget(Context context) {
        super(context);
        initLayoutManager(context);
    }

    public BaseRecyclerTabWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayoutManager(context);
    }

    public BaseRecyclerTabWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initLayoutManager(context);
    }

    private void initLayoutManager(Context context) {
        tabLayoutManager = new TabLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        setLayoutManager(tabLayoutManager);
    }

    public int getCurrentTab() {
        return currentTab;
    }

    /**
     * Programmatic selection passes byClick as false, so setting the tab that is already current
     * fires no callback.
     */
    public void setCurrentTab(int currentTab) {
        selectTab(currentTab, false);
    }

    protected void selectTab(int tabPos, boolean byClick) {
        RecyclerView.Adapter adapter = getAdapter();
        if (adapter == null) {
            return;
        }

        // A null adapter or a position outside 0 to itemCount - 1 is ignored, leaving the
        // selection and the listener untouched.
        if (tabPos < 0 || tabPos >= adapter.getItemCount()) {
            return;
        }

        if (tabPos != currentTab) {
            int oldTab = currentTab;
            // currentTab is updated before the listener runs, so getCurrentTab inside
            // onTabSelected already returns the new position.
            currentTab = tabPos;
            notifyTabChanged(oldTab, currentTab);

            if (tabListener != null) {
                tabListener.onTabSelected(tabPos, byClick);
            }
        } else {
            // Reselection is reported only for clicks.
            if (byClick && tabListener != null) {
                tabListener.onTabReselected(tabPos);
            }
        }
    }

    /**
     * Exceptions thrown while drawing children are dropped, so the frame goes on without them
     * instead of crashing.
     */
    @Override
    public void dispatchDraw(Canvas canvas) {
        try {
            super.dispatchDraw(canvas);
        } catch (Exception e) {
            // Drawing errors are swallowed
        }
    }

    protected void updateTabItem(int pos, boolean selected) {
        TabAdapter adapter = (TabAdapter) getAdapter();
        if (adapter == null) {
            return;
        }

        // A visible holder is updated in place; for a position with no bound holder, such as one
        // scrolled off screen, the adapter is asked to rebind that item.
        TabViewHolder holder = (TabViewHolder) findViewHolderForAdapterPosition(pos);
        if (holder != null) {
            holder.setTabSelected(selected);
        } else {
            adapter.notifyItemChanged(pos);
        }
    }

    protected void notifyTabChanged(int oldTab, int newTab) {
        // -1 is skipped, so the first selection only marks the new tab.
        if (oldTab != -1) {
            updateTabItem(oldTab, false);
        }
        if (newTab != -1) {
            updateTabItem(newTab, true);
        }
    }

    public void setAdapter(TabAdapter adapter) {
        super.setAdapter(adapter);
    }

    @Override
    public TabAdapter getAdapter() {
        return (TabAdapter) super.getAdapter();
    }

    public void setOnTabWidgetListener(TabWidgetListener listener) {
        this.tabListener = listener;
    }

    /**
     * Returns the manager created in the constructor, typed so that callers can reach
     * smoothScrollToTab.
     */
    @Override
    public TabLinearLayoutManager getLayoutManager() {
        return tabLayoutManager;
    }

    public static class TabLinearLayoutManager extends LinearLayoutManager {

        TabLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }

        /**
         * With no scroller the default smooth scroll runs; otherwise the given scroller is aimed
         * at the position and started.
         */
        public void smoothScrollToTab(RecyclerView recyclerView, State state, int position, SmoothScroller smoothScroller) {
            if (smoothScroller == null) {
                super.smoothScrollToPosition(recyclerView, state, position);
            } else {
                smoothScroller.setTargetPosition(position);
                startSmoothScroll(smoothScroller);
            }
        }
    }
}
