/*
 * Pages through recommended items for the series popup, using one reusable request keyed by the
 * data key. The base paging model drives the calls: sendRequest and sendGetNextPageRequest fill in
 * the page and report context and send the request. The response hooks pull out the error code,
 * the page context and the next-page flag. They turn uiData into the page's item list and
 * configData into FlowResponseInfo's extra items. Both conversions share seenKeys, and the
 * reportContext from each parsed response goes out with the next page request. When mock data is
 * on, the real response is replaced with mock content.
 */
package com.tencent.firevideo.modules.bottompage.normal.series.popup.data;

import com.qq.taf.jce.JceStruct;
import com.tencent.firevideo.common.global.debug.DebugConfig;
import com.tencent.firevideo.modules.bottompage.normal.base.manager.BottomPageMockData;
import com.tencent.firevideo.modules.view.onaview.ItemHolder;
import com.tencent.firevideo.modules.view.onaview.ONAViewTools;
import com.tencent.firevideo.protocol.qqfire_jce.DetailOperateFlowDataRequest;
import com.tencent.firevideo.protocol.qqfire_jce.DetailOperateFlowDataResponse;
import com.tencent.qqlive.model.PreGetNextPageModel;
import com.tencent.qqlive.model.ResponseInfo;
import com.tencent.qqlive.route.ProtocolManager;
import com.tencent.qqlive.route.jce.ResponseHead;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * 浮层推荐数据
 *
 */

public class DetailOperateFlowModel extends PreGetNextPageModel<ItemHolder> {
    private DetailOperateFlowDataRequest request;
    /**
     * Overwritten by every non-null response that is parsed, then sent back by
     * sendGetNextPageRequest.
     */
    private String reportContext;
    /**
     * One set is passed to every processResponse call, for both list and config data, and is
     * cleared when a refresh response is parsed.
     */
    private HashSet<String> seenKeys;

    public DetailOperateFlowModel(String dataKey) {
        request = new DetailOperateFlowDataRequest();
        request.dataKey = dataKey;
        seenKeys = new HashSet<>();
    }

    @Override
    protected Object sendGetNextPageRequest() {
        // These fields stay on the shared request object, so a later sendRequest also sends the
        // last report context set here.
        request.pageContext = mPageContext;
        request.reportContext = reportContext;
        return ProtocolManager.getInstance().sendRequest(ProtocolManager.createRequestId(), request, this);
    }

    @Override
    protected Object sendRequest() {
        // Sends an empty page context in place of the stored mPageContext; the report context from
        // earlier responses stays on the request.
        request.pageContext = "";
        return ProtocolManager.getInstance().sendRequest(ProtocolManager.createRequestId(), request, this);
    }

    @Override
    protected int checkResponseIsSuccess(JceStruct data) {
        DetailOperateFlowDataResponse response = (DetailOperateFlowDataResponse) data;

        // The response's error code is returned as the result of the success check.
        return response.errCode;
    }

    @Override
    protected String getPageContextFromResponse(JceStruct data) {
        return ((DetailOperateFlowDataResponse) data).pageContext;
    }

    @Override
    protected boolean getHasNextPageFromResponse(JceStruct data) {
        return ((DetailOperateFlowDataResponse) data).hasNextPage;
    }

    @Override
    public void onProtocolRequestFinish(int reqType, int errorCode, JceStruct originRequest, JceStruct originResponse, ResponseHead head) {
        // In mock mode any network result becomes error 0 with an empty response, so the parsing
        // hooks below still run and return mock items.
        if (DebugConfig.isMockDataEnabled()) {
            errorCode = 0;
            originResponse = new DetailOperateFlowDataResponse();
        }
        super.onProtocolRequestFinish(reqType, errorCode, originRequest, originResponse, head);
    }

    @Override
    protected ArrayList<ItemHolder> getResponseResultList(JceStruct data, boolean isRefresh) {
        // Stays null when the response is null.
        ArrayList<ItemHolder> itemHolders = null;
        if (DebugConfig.isMockDataEnabled()) {
            return BottomPageMockData.buildCinemaBoardHolders();
        }

        DetailOperateFlowDataResponse response = (DetailOperateFlowDataResponse) data;
        if (response != null) {
            reportContext = response.reportContext;
            if (isRefresh) {
                // A refresh starts a fresh key set, so keys recorded from earlier pages are not
                // carried over.
                seenKeys.clear();
            }
            itemHolders = ONAViewTools.processResponse(response.uiData, seenKeys, true);
        }

        return itemHolders;
    }

    @Override
    protected ResponseInfo<ItemHolder> getResponseInfo(boolean isFirstPage, boolean haveNextPage, ArrayList<ItemHolder>
            datas, Object data) {

        FlowResponseInfo responseInfo;
        DetailOperateFlowDataResponse response = (DetailOperateFlowDataResponse) data;
        if (DebugConfig.isMockDataEnabled()) {
            // Mock results always report a first page with no next page.
            responseInfo = new FlowResponseInfo(true, false, datas, BottomPageMockData.buildSeriesIntroHolders());
        } else {
            // When the response is null, processResponse receives null config data.
            responseInfo = new FlowResponseInfo(isFirstPage, haveNextPage, datas,
                    ONAViewTools.processResponse(response == null ? null : response.configData, seenKeys, true));
        }
        return responseInfo;
    }
}
