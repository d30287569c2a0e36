/*
 * Guards paging requests to the channel adapter so only one next-page load is in flight, and
 * tracks whether more pages remain.
 */
package com.tencent.firevideo.modules.home.channel;

import com.tencent.firevideo.common.utils.LogUtils;

/**
 * 分页载入实现
 */
public class NextPageLoader {

    private boolean gettingNextPage = false;
    private boolean hasMore = true;
    private ChannelAdapter callback;

    public NextPageLoader(ChannelAdapter callback) {
        this.callback = callback;
    }

    public void cancelLoading() {
        gettingNextPage = false;
    }

    /**
     * Only a non-first page clears the in-flight flag; hasMore is updated in every case.
     */
    public void onLoadFinish(boolean isFirstPage, boolean hasMore) {
        LogUtils.logDebugFormat("NextPageLoader", "onLoadFinish: isFirstPage = %b, mGettingNextPage = %b", isFirstPage, gettingNextPage);
        if (!isFirstPage) {
            gettingNextPage = false;
        }

        this.hasMore = hasMore;
    }

    public void requestNextPage(boolean isFirstPage) {
        if (gettingNextPage) {
            return;
        }

        // A first-page request is dropped once the last response reported no more pages.
        if (isFirstPage && !hasMore) {
            return;
        }
        LogUtils.logDebugFormat("NextPageLoader", "getNextPage: DO");
        gettingNextPage = true;
        callback.loadNextPage();
    }
}
