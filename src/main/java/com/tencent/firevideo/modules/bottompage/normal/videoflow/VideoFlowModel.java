/*
 * Loads pages of the video flow feed, and also reads and writes a disk copy of one response under
 * cacheKey. sendRequest (first page) and sendGetNextPageRequest (next page) both call
 * buildAndSendRequest; the first page sends empty page and report contexts, and a next page sends
 * mPageContext and the reportContext kept from the last parsed response. getResponseResultList
 * turns each response into ItemHolders and records its report context and tip. loadDataFromCache
 * parses the file with isCache true, which keeps that response in lastResponse, and
 * saveDataToCache writes lastResponse back out. A refresh mode set through setRefreshMode is sent
 * with exactly one request.
 */
package com.tencent.firevideo.modules.bottompage.normal.videoflow;

import com.qq.taf.jce.JceStruct;
import com.tencent.firevideo.common.base.cache.CacheKeys;
import com.tencent.firevideo.common.global.appinfo.AppLaunchNumberHelper;
import com.tencent.firevideo.common.global.debug3.UserOpManager;
import com.tencent.firevideo.common.global.manager.PhonePermissionChecker;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.helper.JceUtils;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.modules.home.channel2.ChannelInsertCache;
import com.tencent.firevideo.modules.view.onaview.ItemHolder;
import com.tencent.firevideo.modules.view.onaview.ONAViewTools;
import com.tencent.firevideo.protocol.qqfire_jce.RecRequestParams;
import com.tencent.firevideo.protocol.qqfire_jce.VideoFlowRequest;
import com.tencent.firevideo.protocol.qqfire_jce.VideoFlowResponse;
import com.tencent.qqlive.model.IModelCacheCallback;
import com.tencent.qqlive.model.PreGetNextPageModel;
import com.tencent.qqlive.model.ResponseInfo;
import com.tencent.qqlive.route.ProtocolManager;

import java.util.ArrayList;
import java.util.HashSet;

public class VideoFlowModel extends PreGetNextPageModel<ItemHolder> implements IModelCacheCallback {

    /**
     * Taken from the latest parsed response and sent with the next-page request.
     */
    private String reportContext;
    private String cacheKey;
    /**
     * One request object is reused for every send; each send overwrites its fields and replaces
     * recRequest.
     */
    private VideoFlowRequest request;
    /**
     * Applies once: it is copied into the next request and then reset to 0.
     */
    private int refreshMode;
    /**
     * Passed to UserOpManager.takeReportOps on every send; the adapter sets it from the page key.
     */
    private String userOpts = "";
    private VideoFlowResponse lastResponse;
    private String tipMsg;
    /**
     * The same set is handed to every ONAViewTools.processResponse call for the life of the model,
     * whether pages come from the network or the cache.
     */
    private HashSet<String> processedIds;

    public VideoFlowModel(String cacheKey) {
        this.cacheKey = cacheKey;
        request = new VideoFlowRequest();
        processedIds = new HashSet<>();
    }

    public VideoFlowModel() {
        // A null cache key is passed to CacheKeys.getVideoBottomPagePath for cache reads and
        // writes.
        this(null);
    }

    @Override
    protected Object sendGetNextPageRequest() {
        // Continues the feed with the page context and report context kept from earlier responses.
        return buildAndSendRequest(mPageContext, reportContext);
    }

    @Override
    protected Object sendRequest() {
        // The first page carries no page context and no report context.
        return buildAndSendRequest("", "");
    }

    @Override
    public Object loadDataFromDisk() {
        return loadDataFromCache();
    }

    @Override
    public void writeDataToDisk(Object o) {
        // Unchecked cast: the base class is expected to pass the ResponseInfo produced by this
        // model.
        ResponseInfo<ItemHolder> info = (ResponseInfo<ItemHolder>) o;
        saveDataToCache(info);
    }

    private int buildAndSendRequest(String pageContext, String reportContext) {
        // The data key is taken from ChannelInsertCache again on every send.
        request.dataKey = ChannelInsertCache.takeVideoDetailData("MiniVideo");
        request.pageContext = pageContext;
        request.recRequest = new RecRequestParams();
        request.recRequest.appLaunchNumber = AppLaunchNumberHelper.getLaunchNumber();
        request.recRequest.reportContext = reportContext;
        request.recRequest.userOpts = UserOpManager.getInstance().takeReportOps(userOpts);
        request.recRequest.devicePermissionState = PhonePermissionChecker.getPhonePermissionState();
        request.recRequest.refreshMode = refreshMode;
        // Example: after setRefreshMode(2), the next request carries 2 and any later request
        // carries 0 until setRefreshMode is called again.
        refreshMode = 0;
        LogUtils.logInfoFormat("VideoFlowBottomPageMode", "sendRequest: dataKey=" + request.dataKey + ", pageContext=" + request.pageContext + ", refreshMode=" + request.recRequest.refreshMode);
        // Returns the request id; this model is the callback for the response.
        return ProtocolManager.getInstance().sendRequest(ProtocolManager.createRequestId(), request, this);
    }

    void setRefreshMode(int refreshMode) {
        this.refreshMode = refreshMode;
    }

    @Override
    protected int checkResponseIsSuccess(JceStruct response) {
        VideoFlowResponse network = (VideoFlowResponse) response;
        // The server's errCode is returned as the status.
        return network.errCode;
    }

    @Override
    protected String getPageContextFromResponse(JceStruct response) {
        VideoFlowResponse network = (VideoFlowResponse) response;
        return network.pageContext;
    }

    @Override
    protected boolean getHasNextPageFromResponse(JceStruct response) {
        VideoFlowResponse network = (VideoFlowResponse) response;
        return network.hasNextPage;
    }

    @Override
    protected ArrayList<ItemHolder> getResponseResultList(JceStruct response, boolean isCache) {
        VideoFlowResponse network = (VideoFlowResponse) response;
        this.reportContext = network.reportContext;
        this.tipMsg = network.tipMsg;
        // The report context and tip from this response replace the ones from earlier responses
        // before the items are converted.
        ArrayList<ItemHolder> result = ONAViewTools.processResponse(network.uiData, processedIds, true);
        // Only a response parsed with isCache true is kept for saveDataToCache; network pages do
        // not set it.
        if (isCache) {
            lastResponse = network;
        }
        return result;
    }

    public ResponseInfo<ItemHolder> loadDataFromCache() {
        VideoFlowResponse response = new VideoFlowResponse();
        // A failed read or an empty uiData returns null, so callers see no cached data.
        if (!JceUtils.readFromFile(response, CacheKeys.getVideoBottomPagePath(cacheKey))) {
            return null;
        }
        if (MiscUtils.isEmpty(response.uiData)) {
            return null;
        }
        ArrayList<ItemHolder> data = getResponseResultList(response, true);
        // The cached page context is restored so the next-page request continues from the cached
        // page.
        this.mPageContext = response.pageContext;
        return getResponseInfo(true, response.hasNextPage, data, response);
    }

    public void saveDataToCache(ResponseInfo<ItemHolder> response) {
        // The response argument is not read; only lastResponse is written, and nothing is written
        // when it is null or has no items.
        if (lastResponse == null || MiscUtils.isEmpty(lastResponse.uiData)) {
            return;
        }
        JceUtils.writeToFile(lastResponse, CacheKeys.getVideoBottomPagePath(cacheKey));
    }

    public void setUserOpts(String userOpts) {
        this.userOpts = userOpts;
    }

}
