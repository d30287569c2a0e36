package com.tencent.firevideo.modules.player.repository;

/**
 * 分页列表
 */
public interface PageableList<T> extends ListDataSource<T> {

    /**
     * 请求下一页
     */
    void loadNextPage();

    /**
     * @return Returns {@code true} if there are more items to load.
     */
    boolean hasMore();

    /**
     * 刷新列表，如果可用的话
     */
    void refresh();

    /**
     * Reports refresh state only; it does not start a refresh.
     */
    boolean isRefreshing();
}
