/*
 * Paged loader for video detail data that also keeps a page on disk. sendRequest starts from empty
 * page and report contexts. sendGetNextPageRequest continues with mPageContext and the
 * reportContext kept from the last parsed response. Each parsed response updates reportContext and
 * tipMsg and is turned into ItemHolder items through ONAViewTools, using one shared id set. Only
 * responses parsed with the fromCache flag are kept in lastResponse, and that is what saveToCache
 * writes to a path derived from dataKey.
 */
package com.tencent.firevideo.modules.bottompage.normal.cinema;

import com.qq.taf.jce.JceStruct;
import com.tencent.firevideo.common.base.cache.CacheKeys;
import com.tencent.firevideo.common.global.appinfo.AppLaunchNumberHelper;
import com.tencent.firevideo.common.global.debug3.UserOpManager;
import com.tencent.firevideo.common.global.manager.PhonePermissionChecker;
import com.tencent.firevideo.common.utils.helper.JceUtils;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.modules.view.onaview.ItemHolder;
import com.tencent.firevideo.modules.view.onaview.ONAViewTools;
import com.tencent.firevideo.protocol.qqfire_jce.RecRequestParams;
import com.tencent.firevideo.protocol.qqfire_jce.VideoDetailRequest;
import com.tencent.firevideo.protocol.qqfire_jce.VideoDetailResponse;
import com.tencent.qqlive.model.IModelCacheCallback;
import com.tencent.qqlive.model.PreGetNextPageModel;
import com.tencent.qqlive.model.ResponseInfo;
import com.tencent.qqlive.route.ProtocolManager;

import java.util.ArrayList;
import java.util.HashSet;

public class CinemaVideoDetailModel extends PreGetNextPageModel<ItemHolder> implements IModelCacheCallback {
    private String dataKey;
    private String reportContext;
    private VideoDetailRequest request;
    /**
     * The same set is passed to ONAViewTools.processResponse for every response across all pages
     * and is never cleared in this class.
     */
    private HashSet<String> processedIds;
    /**
     * Set only when a response is parsed with fromCache true.
     */
    private VideoDetailResponse lastResponse;
    private String tipMsg;

    private int scene;
    private String sceneInfo;

    /**
     * Empty by default. The cinema adapter sets it from its page key, and each request passes it
     * to UserOpManager.
     */
    private String userOpts = "";

    public CinemaVideoDetailModel(String dataKey) {
        this(dataKey, 0, null);
    }

    public CinemaVideoDetailModel(String dataKey, int scene, String sceneInfo) {
        this.dataKey = dataKey;
        this.scene = scene;
        this.sceneInfo = sceneInfo;

        request = new VideoDetailRequest();
        processedIds = new HashSet<>();
    }

    @Override
    protected Object sendGetNextPageRequest() {
        // Both contexts come from the previous response: mPageContext via the base class or
        // loadFromCache, reportContext from getResponseResultList.
        return sendDetailRequest(mPageContext, reportContext);
    }

    @Override
    protected Object sendRequest() {
        return sendDetailRequest("", "");
    }

    public void setDataKey(String dataKey){
        this.dataKey = dataKey;
    }

    /**
     * The one request object is reused, so every field is rewritten on each call. recRequest is
     * built fresh each time so that values from the previous page cannot carry over. The method
     * returns the request id from ProtocolManager, with this model passed as the response
     * callback.
     */
    private int sendDetailRequest(String pageContext, String reportContext) {
        request.dataKey = dataKey;
        request.pageContext = pageContext;
        request.recRequest = new RecRequestParams();
        request.recRequest.appLaunchNumber = AppLaunchNumberHelper.getLaunchNumber();
        request.recRequest.reportContext = reportContext;
        request.recRequest.userOpts = UserOpManager.getInstance().takeReportOps(userOpts);
        request.recRequest.devicePermissionState = PhonePermissionChecker.getPhonePermissionState();

        request.scene = scene;
        request.sceneInfo = sceneInfo;
        return ProtocolManager.getInstance().sendRequest(ProtocolManager.createRequestId(), request, this);
    }


    @Override
    protected int checkResponseIsSuccess(JceStruct response) {
        VideoDetailResponse detailResponse = (VideoDetailResponse) response;
        // Hands the server's errCode back unchanged for the base model to act on.
        return detailResponse.errCode;
    }

    @Override
    protected String getPageContextFromResponse(JceStruct response) {
        VideoDetailResponse detailResponse = (VideoDetailResponse) response;
        return detailResponse.pageContext;
    }

    @Override
    protected boolean getHasNextPageFromResponse(JceStruct response) {
        VideoDetailResponse detailResponse = (VideoDetailResponse) response;
        return detailResponse.hasNextPage;
    }

    @Override
    protected ArrayList<ItemHolder> getResponseResultList(JceStruct response, boolean fromCache) {
        VideoDetailResponse detailResponse = (VideoDetailResponse) response;
        // Kept so the next-page request can send it back to the server.
        reportContext = detailResponse.reportContext;
        tipMsg = detailResponse.tipMsg;
        ArrayList<ItemHolder> listData = ONAViewTools.processResponse(detailResponse.uiData, processedIds, true);
        // 只缓存首页数据，供写入磁盘
        if (fromCache) {
            // The page parsed here is the one saveToCache will later write to disk.
            lastResponse = detailResponse;
        }
        return listData;
    }

    @Override
    public Object loadDataFromDisk() {
        return loadFromCache();
    }

    @Override
    public void writeDataToDisk(Object data) {
        // Unchecked cast: callers must pass a ResponseInfo<ItemHolder>.
        saveToCache((ResponseInfo<ItemHolder>) data);
    }

    public ResponseInfo<ItemHolder> loadFromCache() {
        VideoDetailResponse response = new VideoDetailResponse();
        String path = CacheKeys.getVideoBottomPagePath(dataKey);
        // Returns null when the file cannot be read or holds no uiData.
        if (JceUtils.readFromFile(response, path)) {
            if (!MiscUtils.isEmpty(response.uiData)) {
                // Parsing with fromCache true also sets lastResponse, reportContext and tipMsg
                // from the cached response, so a later save writes the same data back.
                ArrayList<ItemHolder> listData = getResponseResultList(response, true);
                // Restores the page context so the next-page request continues from where the
                // cached page ended.
                mPageContext = response.pageContext;
                return getResponseInfo(true, response.hasNextPage, listData, response);
            }
        }
        return null;
    }

    public void saveToCache(ResponseInfo<ItemHolder> info) {
        // What gets written is lastResponse, not the info argument. If no response was kept or its
        // uiData is empty, nothing is written and any existing file stays as it was.
        if (lastResponse != null && !MiscUtils.isEmpty(lastResponse.uiData)) {
            JceUtils.writeToFile(lastResponse, CacheKeys.getVideoBottomPagePath(dataKey));
        }
    }

    public void setUserOpts(String opts) {
        this.userOpts = opts;
    }

    public String getTipMsg() {
        // Message from the most recently parsed response, or null before any response has been
        // parsed.
        return tipMsg;
    }
}
