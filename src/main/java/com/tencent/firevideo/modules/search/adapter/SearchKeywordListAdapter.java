/*
 * Lists search results for one keyword, filter value and search id; the base adapter drives paging
 * through the SearchResultModel built here.
 */
package com.tencent.firevideo.modules.search.adapter;

import com.tencent.firevideo.common.component.adapter.BaseOnaListAdapter;
import com.tencent.firevideo.modules.search.model.SearchResultModel;
import com.tencent.qqlive.model.PreGetNextPageModel;

public class SearchKeywordListAdapter extends BaseOnaListAdapter<SearchResultModel.SearchResultInfo> {

    private String keyword;
    private String filterValue;
    private String searchId;

    @Override
    protected PreGetNextPageModel createPageModel() {
        return new SearchResultModel(keyword, filterValue, searchId);
    }

    public SearchKeywordListAdapter(String keyword, String filterValue, String searchId) {
        this.keyword = keyword;
        this.filterValue = filterValue;
        this.searchId = searchId;
    }


}
