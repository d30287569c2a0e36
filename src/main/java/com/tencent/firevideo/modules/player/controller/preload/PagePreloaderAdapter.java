/*
 * Backs PagePreloader with a PageDataSource. Each of the four hooks forwards directly to the
 * same-named method on the source given to the constructor, so all paging state lives in that
 * source.
 */
package com.tencent.firevideo.modules.player.controller.preload;

import com.tencent.firevideo.common.base.page.PageDataSource;

public class PagePreloaderAdapter extends PagePreloader {
    private PageDataSource pageDataSource;

    public PagePreloaderAdapter(PageDataSource pageDataSource) {
        this.pageDataSource = pageDataSource;
    }

    @Override
    protected boolean hasPrePage() {
        return pageDataSource.hasPrePage();
    }

    @Override
    protected boolean hasNextPage() {
        return pageDataSource.hasNextPage();
    }

    @Override
    protected void getPrePage() {
        pageDataSource.getPrePage();
    }

    @Override
    protected void getNextPage() {
        pageDataSource.getNextPage();
    }
}
