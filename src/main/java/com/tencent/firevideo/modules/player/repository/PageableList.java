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
     * Loads the previous page, if there is one.
     */
    void loadPreviousPage();

    /**
     * @return Returns {@code true} if there is a previous page to load.
     */
    boolean hasPreviousPage();
}
