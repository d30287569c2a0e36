package com.tencent.firevideo.common.base.page;

/**
 * 分页数据源：前一页（hasPrePage/startRequest）与后一页（hasNextPage/getNextPage）
 */
public interface PageDataSource {

    boolean hasPrePage();

    boolean hasNextPage();

    void startRequest();

    void getNextPage();
}
