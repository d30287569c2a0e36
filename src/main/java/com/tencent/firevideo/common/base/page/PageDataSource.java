package com.tencent.firevideo.common.base.page;

/**
 * 分页数据源：前一页（hasPrePage/getPrePage）与后一页（hasNextPage/getNextPage）
 */
public interface PageDataSource {

    boolean hasPrePage();

    boolean hasNextPage();

    void getPrePage();

    void getNextPage();
}
