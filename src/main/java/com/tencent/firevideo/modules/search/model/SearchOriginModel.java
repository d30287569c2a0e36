/*
 * Pages through the content of the search landing page. The first request sends an empty page
 * context. Each next-page request sends the context that the base class kept from the last
 * response. The overrides read each response's error code, page context, more-pages flag and UI
 * data. seenIds is shared across pages so that processResponse can drop items already shown, and
 * refresh clears it so that a reload starts from nothing.
 */
package com.tencent.firevideo.modules.search.model;

import com.qq.taf.jce.JceStruct;
import com.tencent.firevideo.modules.view.onaview.ItemHolder;
import com.tencent.firevideo.modules.view.onaview.ONAViewTools;
import com.tencent.firevideo.protocol.qqfire_jce.SearchOriginRequest;
import com.tencent.firevideo.protocol.qqfire_jce.SearchOriginResponse;
import com.tencent.qqlive.model.PreGetNextPageModel;
import com.tencent.qqlive.route.ProtocolManager;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * 搜索落地页面数据模型。
 */

public class SearchOriginModel extends PreGetNextPageModel<ItemHolder> {

    /**
     * 已经显示的子项id集合。用于新数据的去重
     */
    private HashSet<String> seenIds = new HashSet<>();

    /**
     * 发送搜索请求。
     *
     * @return 发送该请求到协议层的唯一id。
     */
    @Override
    protected Object sendRequest() {
        return requestPage("");
    }

    @Override
    protected Object sendGetNextPageRequest() {
        return requestPage(mPageContext);
    }

    /**
     * The first-page and next-page paths both build their request here and differ only in the
     * context passed in.
     */
    private Object requestPage(String pageContext) {
        SearchOriginRequest request = new SearchOriginRequest();
        request.pageContext = pageContext;
        return ProtocolManager.getInstance().sendRequest(ProtocolManager.createRequestId(), request, this);
    }

    protected int checkResponseIsSuccess(JceStruct response) {
        SearchOriginResponse rsp = (SearchOriginResponse) response;
        // The server's error code is passed straight through as the result.
        return rsp.errCode;
    }

    @Override
    protected String getPageContextFromResponse(JceStruct response) {
        SearchOriginResponse rsp = (SearchOriginResponse) response;
        return rsp.pageContext;
    }

    @Override
    protected boolean getHasNextPageFromResponse(JceStruct response) {
        SearchOriginResponse rsp = (SearchOriginResponse) response;
        return rsp.isHaveNextPage;
    }

    @Override
    protected ArrayList<ItemHolder> getResponseResultList(JceStruct response, boolean isFirstPage) {
        SearchOriginResponse rsp = (SearchOriginResponse) response;
        return ONAViewTools.processResponse(rsp.uiData, seenIds, isFirstPage);
    }

    @Override
    public synchronized void refresh() {
        super.refresh();
        // Without this clear, ids from the previous list would still filter items out of the
        // reloaded pages.
        seenIds.clear();
    }
}
