/*
 * Fetches the previous or next page of a paged list when scrolling stops near either end.
 * onScrollStateIdle reads the first and last visible positions from a LinearLayoutManager and
 * passes any end position to loadAround. loadAround checks the position against the threshold and
 * asks the subclass whether that page exists before fetching it.
 */
package com.tencent.firevideo.modules.player.controller.preload;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * 播放器上下页面预加载
 */
public abstract class PagePreloader {
    /**
     * Distance in items from either end within which a neighbouring page is requested.
     */
    private static final int LOAD_DATA_THRESHOLD = 3;

    protected abstract boolean hasPrePage();

    protected abstract boolean hasNextPage();

    protected abstract void getPrePage();

    protected abstract void getNextPage();

    public void onScrollStateIdle(RecyclerView recyclerView, int newState, int itemCount) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            // Non-idle states and other layout managers are ignored. With a single item, both end
            // checks match and loadAround runs twice.
            if (layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager manager = (LinearLayoutManager) layoutManager;
                int firstIndex = manager.findFirstVisibleItemPosition();
                if (firstIndex == 0) { //当到第一页加载第一条数据的时候，检查是否需要加载pre page
                    loadAround(firstIndex, itemCount);
                }
                int lastIndex = manager.findLastVisibleItemPosition();
                if (lastIndex == itemCount - 1) { //当到最后一条数据的时候，检查是否需要加载next page
                    loadAround(lastIndex, itemCount);
                }
            }
        }
    }

    public void loadAround(int adapterPosition, int itemCount) {
        // The previous page is tried first. With 20 items, position 0 fetches the previous page if
        // one exists, 19 gives 19 + 3 > 20 and fetches the next page, and 10 does nothing. In a
        // list of 2 with no previous page, position 0 fetches the next page.
        if (adapterPosition < LOAD_DATA_THRESHOLD && hasPrePage()) { //开始加载pre page
            getPrePage();
        } else if (adapterPosition + LOAD_DATA_THRESHOLD > itemCount && hasNextPage()) { //开始加载next page
            getNextPage();
        }
    }
}
