/*
 * Runs a keyword search with a filter value and pages through the results. The constructor stores
 * the keyword, the filter value and the search id assigned by the server. search replaces the
 * keyword and filter and starts a new load. Every request, first page or next, carries all three
 * values, and a next-page request also adds the page context kept by the base class. Items are
 * deduplicated against seenIds across pages. getResponseInfo wraps each result in
 * SearchResultInfo, so callers can also read the search tabs, the egg action and the search id
 * from the raw response.
 */
package com.tencent.firevideo.modules.search.model;

import com.qq.taf.jce.JceStruct;
import com.tencent.firevideo.modules.view.onaview.ItemHolder;
import com.tencent.firevideo.modules.view.onaview.ONAViewTools;
import com.tencent.firevideo.protocol.qqfire_jce.Action;
import com.tencent.firevideo.protocol.qqfire_jce.KVItem;
import com.tencent.firevideo.protocol.qqfire_jce.SearchResultRequest;
import com.tencent.firevideo.protocol.qqfire_jce.SearchResultResponse;
import com.tencent.qqlive.model.PreGetNextPageModel;
import com.tencent.qqlive.model.ResponseInfo;
import com.tencent.qqlive.route.ProtocolManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * 搜索页面数据模型。
 */

public class SearchResultModel extends PreGetNextPageModel<ItemHolder> {
    /**
     * 搜索关键词
     */
    private String keyWord;

    /**
     * 标签
     */
    private String filterValue;

    /**
     * 已经显示的子项id集合。用于新数据的去重
     */
    private HashSet<String> seenIds = new HashSet<>();

    /**
     * 由服务器分配的当前的搜索id
     */
    private String searchId;

    public SearchResultModel(String keyWord, String filterValue, String searchId) {
        this.keyWord = keyWord;
        this.filterValue = filterValue;
        this.searchId = searchId;
    }

    /**
     * searchId is not touched here, so a new search still sends the id given at construction; only
     * the keyword and filter change before loadData starts the request.
     */
    public void search(String keyWord, String filterValue) {
        this.keyWord = keyWord;
        this.filterValue = filterValue;
        loadData();
    }

    /**
     * 刷新，清空已有数据，然后重新加载。
     */
    @Override
    public synchronized void refresh() {
        // Clearing seenIds as well means items seen in the previous result list are not filtered
        // out of the reload.
        super.refresh();
        seenIds.clear();
    }

    /**
     * 发送搜索请求。
     *
     * @return 发送该请求到协议层的唯一id。
     */
    @Override
    protected Object sendRequest() {
        SearchResultRequest request = new SearchResultRequest();
        request.keyWord = keyWord;
        request.filterValue = filterValue;
        request.searchId = searchId;
        return ProtocolManager.getInstance().sendRequest(ProtocolManager.createRequestId(), request, this);
    }

    @Override
    protected ResponseInfo<ItemHolder> getResponseInfo(boolean isFirstPage, boolean hasNextPage, ArrayList<ItemHolder> responseList, Object response) {
        // The raw response is cast to SearchResultResponse, so this model expects only replies of
        // that type.
        return new SearchResultInfo(isFirstPage, hasNextPage, responseList, (SearchResultResponse) response);
    }

    @Override
    protected Object sendGetNextPageRequest() {
        SearchResultRequest request = new SearchResultRequest();
        request.keyWord = keyWord;
        request.filterValue = filterValue;
        request.searchId = searchId;
        // Only next-page requests carry mPageContext; the first request leaves pageContext unset.
        request.pageContext = mPageContext;
        return ProtocolManager.getInstance().sendRequest(ProtocolManager.createRequestId(), request, this);
    }

    protected int checkResponseIsSuccess(JceStruct response) {
        SearchResultResponse rsp = (SearchResultResponse) response;
        return rsp.errCode;
    }

    @Override
    protected String getPageContextFromResponse(JceStruct response) {
        SearchResultResponse rsp = (SearchResultResponse) response;
        return rsp.pageContext;
    }

    @Override
    protected boolean getHasNextPageFromResponse(JceStruct response) {
        SearchResultResponse rsp = (SearchResultResponse) response;
        return rsp.isHaveNextPage;
    }

    @Override
    protected ArrayList<ItemHolder> getResponseResultList(JceStruct response, boolean isFirstPage) {
        SearchResultResponse rsp = (SearchResultResponse) response;
        // seenIds persists across pages, so an id already returned on an earlier page is used to
        // filter the items of later ones.
        return ONAViewTools.processResponse(rsp.uiData, seenIds, isFirstPage);
    }

    /**
     * Keeps the whole response next to the item list so its extra fields can be read. Each getter
     * copes with a null response: the tabs and the egg action come back as null, and the search id
     * comes back as an empty string.
     */
    public static class SearchResultInfo extends ResponseInfo<ItemHolder> {

        private SearchResultResponse response;

        SearchResultInfo(boolean isFirstPage, boolean hasNextPage, List<ItemHolder> list, SearchResultResponse response) {
            super(isFirstPage, hasNextPage, list);
            this.response = response;
        }

        public ArrayList<KVItem> getSearchTabs() {
            return response != null ? response.searchTabData : null;
        }

        public Action getEggAction() {
            return response == null ? null : response.eggAction;
        }

        public String getSearchId() {
            return response != null ? response.searchId : "";
        }
    }
}
