/*
 * Pages a flow of items from the server. loadFlowData builds a new request and loads the first
 * page, refreshData and refreshSorted reuse that request to reload from the start, and
 * loadNextPage fetches the following page. Each parsed response passes its report context into the
 * next request. Its items are turned into ItemHolders through a seen-id set shared across pages.
 * getResponseInfo wraps the page with the response's description, action bar and sort options, the
 * current sort key and the caller's tag.
 */
package com.tencent.firevideo.modules.bottompage.track.popup.c;

import com.qq.taf.jce.JceStruct;
import com.tencent.firevideo.modules.view.onaview.ItemHolder;
import com.tencent.firevideo.modules.view.onaview.ONAViewTools;
import com.tencent.firevideo.protocol.qqfire_jce.YooOperateFlowDataRequest;
import com.tencent.firevideo.protocol.qqfire_jce.YooOperateFlowDataResponse;
import com.tencent.qqlive.model.PreGetNextPageModel;
import com.tencent.qqlive.model.ResponseInfo;
import com.tencent.qqlive.route.ProtocolManager;

import java.util.ArrayList;
import java.util.HashSet;

public class FlowDataModel extends PreGetNextPageModel<ItemHolder> {
    /**
     * Ids passed to ONAViewTools.processResponse for every page. A first load or refresh replaces
     * it with an empty set, while loadNextPage keeps it.
     */
    private HashSet<String> seenIds;
    private String tag;
    /**
     * Created only in loadFlowData, yet every other public method and both send methods write into
     * it, so loadFlowData must run first or they hit a null request.
     */
    private YooOperateFlowDataRequest request;
    /**
     * Report context from the latest parsed response, copied into the next request of either kind.
     */
    private String reportContext;

    /**
     * Reloads from the first page with the existing request, so a sortKey set earlier is kept.
     */
    public synchronized void refreshData(String dataKey, String tag) {
        request.dataKey = dataKey;
        this.seenIds = new HashSet<>();
        this.tag = tag;
        super.refresh();
    }

    /**
     * The sort key is set before refreshing and stays on the request for later refreshes and next
     * pages. Each FlowResponseInfo echoes it back.
     */
    public synchronized void refreshSorted(String dataKey, String tag, String sortKey) {
        request.sortKey = sortKey;
        refreshData(dataKey, tag);
    }

    /**
     * A fresh request replaces the old one, so a sort key set by refreshSorted does not carry
     * over.
     */
    public synchronized void loadFlowData(String dataKey, String tag) {
        this.request = new YooOperateFlowDataRequest();
        this.request.dataKey = dataKey;
        this.seenIds = new HashSet<>();
        this.tag = tag;
        super.loadData();
    }

    /**
     * Keeps the seen-id set, so the new page is processed against ids from earlier pages.
     */
    public synchronized void loadNextPage(String dataKey, String tag) {
        this.request.dataKey = dataKey;
        this.tag = tag;
        super.getNextPage();
    }

    @Override
    protected Object sendRequest() {
        this.request.reportContext = this.reportContext;
        // Clearing the page context makes this a first-page request even after next pages were
        // loaded.
        this.request.pageContext = null;
        return ProtocolManager.getInstance().sendRequest(ProtocolManager.createRequestId(), this.request, this);
    }

    @Override
    protected Object sendGetNextPageRequest() {
        this.request.reportContext = this.reportContext;
        // mPageContext is held by the base class, which gets its value through
        // getPageContextFromResponse.
        this.request.pageContext = this.mPageContext;
        return ProtocolManager.getInstance().sendRequest(ProtocolManager.createRequestId(), this.request, this);
    }

    @Override
    protected int checkResponseIsSuccess(JceStruct jceStruct) {
        // The server error code is returned unchanged for the base class to judge.
        return ((YooOperateFlowDataResponse) jceStruct).errCode;
    }

    @Override
    protected String getPageContextFromResponse(JceStruct jceStruct) {
        return ((YooOperateFlowDataResponse) jceStruct).pageContext;
    }

    @Override
    protected boolean getHasNextPageFromResponse(JceStruct jceStruct) {
        return ((YooOperateFlowDataResponse) jceStruct).hasNextPage;
    }

    @Override
    protected ArrayList<ItemHolder> getResponseResultList(JceStruct jceStruct, boolean isFirstPage) {
        YooOperateFlowDataResponse yooOperateFlowDataResponse = (YooOperateFlowDataResponse) jceStruct;
        if (yooOperateFlowDataResponse == null) {
            return null;
        }
        // Saved before the items are processed, so the next request, first page or not, carries
        // it.
        this.reportContext = yooOperateFlowDataResponse.reportContext;
        // The same seen-id set is passed for every page and is reset in loadFlowData and refreshData.
        return ONAViewTools.processResponse(yooOperateFlowDataResponse.uiData, this.seenIds, true);
    }

    @Override
    protected ResponseInfo<ItemHolder> getResponseInfo(boolean isFirstPage, boolean haveNextPage, ArrayList<ItemHolder> arrayList,
            Object obj) {
        YooOperateFlowDataResponse yooOperateFlowDataResponse = (YooOperateFlowDataResponse) obj;
        // Without a response the description, action bar and sort options are null, while the tag
        // and sort key still come from this model.
        return yooOperateFlowDataResponse != null ? new FlowResponseInfo<>(isFirstPage, haveNextPage, arrayList, this.tag,
                yooOperateFlowDataResponse.description, yooOperateFlowDataResponse.actionBar,
                yooOperateFlowDataResponse.sortInfo, this.request.sortKey)
                : new FlowResponseInfo<>(isFirstPage, haveNextPage, arrayList, this.tag, null, null, null, this.request.sortKey);
    }

    @Override
    protected boolean needPreGetNextPage() {
        // Next pages are fetched only when loadNextPage asks for them.
        return false;
    }
}
