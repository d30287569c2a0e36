package com.tencent.qqlive.views;

/**
 * 带头部、尾部的列表：数据项总数与头部、尾部视图个数。
 */
public interface ListItem {
    int getCount();

    int getHeaderViewsCount();

    int getFooterViewsCount();
}
