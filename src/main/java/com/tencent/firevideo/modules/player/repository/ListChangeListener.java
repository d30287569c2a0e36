/*
 * Receives five kinds of list notifications: loading, has-more and failure flags; loaded pages
 * with refresh and paging-direction flags; item lists tagged with an int load type; inserted
 * ranges; and error messages.
 */
package com.tencent.firevideo.modules.player.repository;

import java.util.List;

/**
 * 内容变化监听器
 */
public interface ListChangeListener {

    void onStateChanged(boolean isLoading, boolean hasMore, boolean failed);

    void onDataLoaded(boolean isRefresh, boolean insertPrevious, boolean hasPreviousPage, boolean hasNextPage, List itemList);

    void onItemsChanged(int loadType, List itemList);

    void onItemRangeInserted(int position, int count);

    void onError(String msg);
}
