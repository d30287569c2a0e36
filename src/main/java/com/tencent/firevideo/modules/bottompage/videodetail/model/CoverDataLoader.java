/*
 * Loads TelevisionBoard covers for one data key through ProtocolManager. Each request carries a
 * direction code: 0 with an empty context for the initial load, 1 with mPageContext for the next
 * page, and 2 with prePageContext for the previous page. The base model calls the send methods and
 * then the extractors below. These read the error code, both contexts, both has-more flags and the
 * board list from each YoutubeDetailCoverDataResponse. reload cancels the pending request and
 * clears loaded data before storing the new parameters.
 */
package com.tencent.firevideo.modules.bottompage.videodetail.model;

import com.qq.taf.jce.JceStruct;
import com.tencent.firevideo.common.base.model.BasePreGetNextPageModel2;
import com.tencent.firevideo.protocol.qqfire_jce.TelevisionBoard;
import com.tencent.firevideo.protocol.qqfire_jce.YoutubeDetailCoverDataRequest;
import com.tencent.firevideo.protocol.qqfire_jce.YoutubeDetailCoverDataResponse;
import com.tencent.qqlive.model.ResponseInfo;
import com.tencent.qqlive.route.ProtocolManager;

import java.util.ArrayList;

/**
 * Pages cover boards in both directions from a start point. The inherited prePageContext holds the
 * previous-page context, and mPageContext holds the next-page one.
 */
public class CoverDataLoader extends BasePreGetNextPageModel2<TelevisionBoard> {

    /**
     * Sent with every request to identify the cover list.
     */
    private String dataKey;

    /**
     * Only stores the parameters; no request is sent here.
     */
    public CoverDataLoader(String dataKey, String prePageContext, String pageContext, boolean hasPrePage, boolean hasNextPage) {
        initParams(dataKey, prePageContext, pageContext, hasPrePage, hasNextPage);
    }

    public void reload(String dataKey, String prePageContext, String pageContext, boolean hasPrePage, boolean hasNextPage) {
        cancel();
        clearData();
        initParams(dataKey, prePageContext, pageContext, hasPrePage, hasNextPage);
    }

    private void initParams(String dataKey, String prePageContext, String pageContext, boolean hasPrePage, boolean hasNextPage) {
        this.dataKey = dataKey;
        this.prePageContext = prePageContext;
        this.mPageContext = pageContext;
        this.hasPrePage = hasPrePage;
        this.mHaveNextPage = hasNextPage;
    }

    public String getPreviousPageContext() {
        return prePageContext;
    }

    public String getNextPageContext() {
        return mPageContext;
    }

    @Override
    protected Object sendGetPrePageRequest() {
        return requestPage(prePageContext, 2);
    }

    @Override
    protected Object sendGetNextPageRequest() {
        return requestPage(mPageContext, 1);
    }

    @Override
    protected Object sendRequest() {
        // The initial load ignores both stored contexts and always sends an empty context.
        return requestPage("", 0);
    }

    private Object requestPage(String pageContext, int direction) {
        YoutubeDetailCoverDataRequest requestData = new YoutubeDetailCoverDataRequest();
        requestData.dataKey = dataKey;
        requestData.pageContext = pageContext;
        requestData.direction = direction;
        return ProtocolManager.getInstance().sendRequest(ProtocolManager.createRequestId(), requestData, this);
    }

    @Override
    protected int checkResponseIsSuccess(JceStruct response) {
        // The response's errCode is handed back to the base model unchanged.
        return ((YoutubeDetailCoverDataResponse) response).errCode;
    }

    @Override
    protected String getPageContextFromResponse(JceStruct response) {
        return ((YoutubeDetailCoverDataResponse) response).pageContext;
    }

    @Override
    protected boolean getHasNextPageFromResponse(JceStruct response) {
        return ((YoutubeDetailCoverDataResponse) response).hasNextPage;
    }

    @Override
    protected boolean needPreGetNextPage() {
        // Returns false for the base model's next-page prefetch check.
        return false;
    }

    @Override
    protected String getPrePageContextFromResponse(JceStruct response) {
        return ((YoutubeDetailCoverDataResponse) response).previousPageContext;
    }

    @Override
    protected boolean getHasPrePageFromResponse(JceStruct response) {
        return ((YoutubeDetailCoverDataResponse) response).hasPreviousPage;
    }

    @Override
    protected ArrayList<TelevisionBoard> getResponseResultList(JceStruct response, boolean refresh) {
        YoutubeDetailCoverDataResponse result = (YoutubeDetailCoverDataResponse) response;
        return result.uiData;
    }

    @Override
    protected ResponseInfo<TelevisionBoard> getResponseInfo(boolean isLoading, boolean isSuccess,
                                                            ArrayList<TelevisionBoard> datas, Object response) {
        // A null response yields an empty page with error code -865, the from-previous flag false
        // and the has-previous flag true. Otherwise the from-previous flag is true only when the
        // response echoes direction 2, the code used for previous-page requests.
        YoutubeDetailCoverDataResponse result = (YoutubeDetailCoverDataResponse) response;
        if (result == null) {
            return new CoverDataPage(isLoading, isSuccess, -865, false, true,
                    new ArrayList<>(), null);
        }
        return new CoverDataPage(isLoading, isSuccess, result.errCode,
                result.direction == 2, result.hasPreviousPage, result.uiData, result.introInfo);
    }
}
