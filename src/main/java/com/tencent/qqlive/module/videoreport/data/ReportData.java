package com.tencent.qqlive.module.videoreport.data;

import android.view.View;

/**
 * The page a view belongs to: its page id and the page's root view.
 */
public class ReportData {

    private final String pageId;
    private final View pageView;

    public ReportData(String pageId, View pageView) {
        this.pageId = pageId;
        this.pageView = pageView;
    }

    public String getPageId() {
        return pageId;
    }

    public View getPageView() {
        return pageView;
    }
}
