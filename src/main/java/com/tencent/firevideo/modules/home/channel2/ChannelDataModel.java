/*
 * Pages channel feed items from the server and keeps the first page on disk. Each request carries
 * the channel id, an optional category key, the page context and recommendation parameters, and
 * some of these are one-shot values consumed as the request is built. Responses become ItemHolders
 * through ONAViewTools, with shownGroupIds used for de-duplication. They are wrapped in
 * ChannelResponseInfo, whose optType bits tell the base model whether to clear, append or refresh
 * the head, and are delivered to listeners at the front of the UI queue.
 */
package com.tencent.firevideo.modules.home.channel2;

import android.text.TextUtils;

import com.qq.taf.jce.JceStruct;
import com.tencent.firevideo.common.base.model.HeadCacheCallback;
import com.tencent.firevideo.common.base.cache.CacheKeys;
import com.tencent.firevideo.common.global.appinfo.AppLaunchNumberHelper;
import com.tencent.firevideo.common.global.appinfo.DeepLinkInfoHelper;
import com.tencent.firevideo.common.global.appinfo.ExtraInfoHelper;
import com.tencent.firevideo.common.global.appinfo.H5RefreshHelper;
import com.tencent.firevideo.common.global.config.RemoteConfig;
import com.tencent.firevideo.common.global.debug3.UserOpManager;
import com.tencent.firevideo.common.global.manager.PhonePermissionChecker;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.collection.Collections2;
import com.tencent.firevideo.common.utils.helper.JceUtils;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.modules.view.onaview.ItemHolder;
import com.tencent.firevideo.modules.view.onaview.ONAViewTools;
import com.tencent.firevideo.protocol.qqfire_jce.ChannelDataRequest;
import com.tencent.firevideo.protocol.qqfire_jce.ChannelDataResponse;
import com.tencent.firevideo.protocol.qqfire_jce.ChannelItemInfo;
import com.tencent.firevideo.protocol.qqfire_jce.RecRequestParams;
import com.tencent.qqlive.model.AbstractModel;
import com.tencent.qqlive.model.IModelCacheCallback;
import com.tencent.qqlive.model.PreGetNextPageModel;
import com.tencent.qqlive.model.ResponseInfo;
import com.tencent.qqlive.route.ProtocolManager;
import com.tencent.qqlive.route.jce.ResponseHead;
import com.tencent.qqlive.utils.AppNetworkUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class ChannelDataModel extends PreGetNextPageModel implements IModelCacheCallback {

    private String channelId;
    private String categoryDataKey;
    private String userOptsKey;
    /**
     * Group ids already placed in the list; shared by response processing and appendOldData, and
     * emptied on refresh.
     */
    private HashSet<String> shownGroupIds;
    private final ChannelItemInfo itemInfo;
    /**
     * Taken from the last successful response and echoed back in the next request; it is sent as
     * an empty string before any success.
     */
    private String reportContext;
    /**
     * One-shot value: setRefreshMode stores it, the next request sends it, and that request then
     * resets it to 0.
     */
    private int refreshMode;

    public ChannelDataModel(String channelId, String categoryDataKey, ChannelItemInfo itemInfo) {
        this(channelId, itemInfo);
        this.categoryDataKey = categoryDataKey;
        // The cache callback installed by the delegated constructor is replaced with null for
        // models built with a category key.
        setCacheCallback(null);
    }

    public ChannelDataModel(String channelId, ChannelItemInfo itemInfo) {
        this.channelId = channelId;
        shownGroupIds = new HashSet<>();
        this.itemInfo = itemInfo;
        setCacheCallback(this);
        // The response-head cache key is derived on each call from channelId and itemInfo.
        setResponseHeadCacheCallback(new HeadCacheCallback() {
            @Override
            protected String getCacheKey() {
                return CacheKeys.getChannelRhPath(channelId, itemInfo);
            }
        });
    }

    public void setCategoryDataKey(String categoryDataKey) {
        this.categoryDataKey = categoryDataKey;
    }

    @Override
    public synchronized void refresh() {
        super.refresh();
        // Clearing after the base refresh lets group ids seen in earlier pages count as new again
        // for the refreshed list.
        shownGroupIds.clear();
    }

    @Override
    protected int checkResponseIsSuccess(JceStruct response) {
        ChannelDataResponse channelDataResponse = (ChannelDataResponse) response;
        // reportContext is stored only when errCode is 0, so a failed response keeps the previous
        // value for the next request; errCode itself is returned as the status.
        if (channelDataResponse.errCode == 0) {
            this.reportContext = channelDataResponse.reportContext;
        }

        return channelDataResponse.errCode;
    }

    @Override
    protected String getPageContextFromResponse(JceStruct response) {
        return ((ChannelDataResponse) response).pageContext;
    }

    @Override
    protected boolean getHasNextPageFromResponse(JceStruct response) {
        return ((ChannelDataResponse) response).hasNextPage;
    }

    @Override
    protected ArrayList<ItemHolder> getResponseResultList(JceStruct response, boolean isFirstPage) {
        // shownGroupIds and isFirstPage are handed to ONAViewTools, which builds the holders from
        // the response data.
        return ONAViewTools.processResponse(((ChannelDataResponse) response).data, shownGroupIds, isFirstPage);
    }

    @Override
    protected Object sendGetNextPageRequest() {
        // Load-more continues from mPageContext, while sendRequest passes an empty context to
        // start again from the first page.
        return sendChannelRequest(mPageContext);
    }

    @Override
    protected Object sendRequest() {
        return sendChannelRequest("");
    }

    /**
     * Builds one ChannelDataRequest, sends it with this model as the callback, and returns the
     * value from ProtocolManager.sendRequest. refreshMode and the channel's pending insert action
     * are consumed here, so each reaches only one request.
     */
    private int sendChannelRequest(String pageContext) {
        ChannelDataRequest request = new ChannelDataRequest();
        request.channelItemId = channelId;
        request.channelCategoryDataKey = categoryDataKey;
        request.pageContext = pageContext;

        RecRequestParams recRequest = new RecRequestParams();
        recRequest.appLaunchNumber = AppLaunchNumberHelper.getLaunchNumber();
        recRequest.reportContext = MiscUtils.getStringOrDefault(reportContext, "");
        // User operations are collected under userOptsKey, with ordinary content (itemInfo
        // contentType 0) flagged to the collector.
        recRequest.userOpts = UserOpManager.getInstance().collectOps(userOptsKey, isOrdinaryContent());
        recRequest.isSchemeHike = ExtraInfoHelper.getInstance().consumeOpenScheme();
        fillClipboardContent(recRequest);
        request.recRequest = recRequest;
        recRequest.devicePermissionState = PhonePermissionChecker.getPhonePermissionState();
        recRequest.refreshMode = refreshMode;
        refreshMode = 0; // 仅生效一次
        request.itemInfo = itemInfo;
        // hasCache is 1 when the list already holds items, such as on a load-more or a refresh
        // over cached data, and 0 when the list is empty.
        request.hasCache = !MiscUtils.isEmpty(mDataList) ? 1 : 0;
        // Yields the pending insert action and clears it only when it targets this channelId;
        // otherwise it yields an empty string.
        request.insertActionDataKey = ChannelInsertCache.takeInsertAction(channelId);
        LogUtils.logDebugFormat("ChannelDataModel", "sendRequest: pageContext = %s, reportContext = %s, hasCache = %d, videoDetailDataKey = %s, refreshMode = %s",
                pageContext, reportContext, request.hasCache, request.insertActionDataKey, recRequest.refreshMode);
        return ProtocolManager.getInstance().sendRequest(ProtocolManager.createRequestId(), request, this);
    }

    private void fillClipboardContent(RecRequestParams recRequest) {
        // H5 clipboard content takes priority. The general clipboard content is used only when it
        // is non-null, the network is active, and itemInfo exists with a contentType other than 1.
        String h5ClipContent = H5RefreshHelper.consumeClipContent();
        if (!TextUtils.isEmpty(h5ClipContent)) {
            recRequest.newUserInfo = h5ClipContent;
            LogUtils.logInfo("ChannelDataModel", "h5ClipContent = " + h5ClipContent);
        } else if (DeepLinkInfoHelper.getClipboardContent() != null && AppNetworkUtils.isNetworkActive() && itemInfo != null && itemInfo.contentType != 1) {
            recRequest.newUserInfo = DeepLinkInfoHelper.getClipboardContent();
            LogUtils.logDebugFormat("ChannelDataModel", "sendRequest: channelId = %s, clipboard request content = %s", channelId, recRequest.newUserInfo);
        }
    }

    private boolean isOrdinaryContent() {
        // A null itemInfo counts as not ordinary.
        return itemInfo != null && itemInfo.contentType == 0;
    }

    @Override
    public Object loadDataFromDisk() {
        return loadFromCache();
    }

    /**
     * Reads the cached first-page response for this channel and item. It returns null when the
     * read fails or the data list is empty; otherwise it returns a first-page ChannelResponseInfo
     * built the same way as a network response.
     */
    public synchronized ResponseInfo<ItemHolder> loadFromCache() {
        ChannelDataResponse response = new ChannelDataResponse();
        String channelDataPath = CacheKeys.getChannelDataPath(channelId, itemInfo);
        boolean suc = JceUtils.readFromFile(response, channelDataPath);
        LogUtils.logDebugFormat("ChannelDataModel", "loadDataFromDisk: cachePath = %s, success = %b", channelDataPath, suc);
        if (suc && !MiscUtils.isEmpty(response.data)) {
            response.refreshWording = ""; // 清除缓存时的刷新文案
            ArrayList<ItemHolder> holders = getResponseResultList(response, true);
            // Restoring the context lets the next load-more request continue after the cached
            // page.
            mPageContext = response.pageContext; // 需要代码中缓存 pageContext
            return getResponseInfo(true, response.hasNextPage, holders, response);
        }
        return null;
    }

    @Override
    public void writeDataToDisk(Object responseInfo) {
        saveToCache((ResponseInfo<ItemHolder>) responseInfo);
    }

    public synchronized void saveToCache(ResponseInfo<ItemHolder> responseInfo) {
        // Only first pages are written, and only when the info is a ChannelResponseInfo carrying a
        // response with non-empty data. Later pages and empty responses leave the existing cache
        // file as it is.
        if (responseInfo.isFirstPage()) {
            ChannelDataResponse response = null;
            if (responseInfo instanceof ChannelResponseInfo) {
                ChannelResponseInfo dataResponseInfo = (ChannelResponseInfo) responseInfo;
                response = dataResponseInfo.response;
            }
            if (response != null && !MiscUtils.isEmpty(response.data)) {
                String channelDataPath = CacheKeys.getChannelDataPath(channelId, itemInfo);
                boolean suc = JceUtils.writeToFile(response, channelDataPath);
                LogUtils.logDebugFormat("ChannelDataModel", "writeDataToDisk: cachePath = %s, success = %b", channelDataPath, suc);
            }
        }
    }

    public void setUserOptsKey(String userOptsKey) {
        this.userOptsKey = userOptsKey;
    }

    @Override
    protected ResponseInfo getResponseInfo(boolean success, boolean hasNextPage, ArrayList dataList, Object responseObj) {
        // Every ResponseInfo this model builds is a ChannelResponseInfo, which the casts in
        // needClearAll and useAppendModeOnRefresh rely on.
        return new ChannelResponseInfo(success, hasNextPage, dataList, (ChannelDataResponse) responseObj);
    }

    @Override
    protected synchronized boolean needClearAll(ResponseInfo responseInfo) {
        ChannelResponseInfo dataResponseInfo = (ChannelResponseInfo) responseInfo;
        return dataResponseInfo.needClearAll;
    }

    @Override
    protected boolean useAppendModeOnRefresh(ResponseInfo responseInfo) {
        ChannelResponseInfo dataResponseInfo = (ChannelResponseInfo) responseInfo;
        return dataResponseInfo.useAppendMode;
    }

    @Override
    protected void appendOldData(ArrayList newData, ArrayList oldData) {
        LogUtils.logDebugFormat("ChannelDataModel", "appendOldData: newData.size = %d, oldData.size = %d", newData.size(), oldData.size());
        Collections2.forEach((ArrayList<ItemHolder>) oldData, holder -> {
            if (holder == null || holder.groupId == null) {
                return;
            }
            if (!shownGroupIds.contains(holder.groupId)) {
                shownGroupIds.add(holder.groupId);
                newData.add(holder);
            }
        });
        LogUtils.logDebugFormat("ChannelDataModel", "appendOldData: merged.size = %d", newData.size());
    }

    @Override
    protected boolean needPreGetNextPage() {
        // For ordinary content, prefetching follows the remote switch: 0 enables it and any other
        // value turns it off. Other content uses the base rule.
        if (itemInfo != null && itemInfo.contentType == 0) {
            long preloadOff = RemoteConfig.getRecPreloadNextpageOff();
            LogUtils.logDebugFormat("ChannelDataModel", "needPreGetNextPage: preloadOff = %d", preloadOff);
            return preloadOff == 0;
        }
        LogUtils.logDebugFormat("ChannelDataModel", "needPreGetNextPage: enable");
        return super.needPreGetNextPage();
    }

    public void setRefreshMode(int refreshMode) {
        this.refreshMode = refreshMode;
    }

    /**
     * Keeps the raw response beside the list so that saveToCache and callers can reach its flags,
     * refresh wording, head item and page context.
     */
    public static class ChannelResponseInfo extends ResponseInfo<ItemHolder> {

        private ChannelDataResponse response;
        private boolean needClearAll;
        private boolean useAppendMode;
        private boolean needRefreshHead;
        private String refreshWording;
        private ItemHolder headHolder;

        ChannelResponseInfo(boolean isSuccess, boolean hasNextPage, List<ItemHolder> dataList, ChannelDataResponse response) {
            super(isSuccess, hasNextPage, dataList);
            this.response = response;
            // With a null response every flag stays false, and there is no head holder or page
            // context.
            if (response != null) {
                byte optType = response.optType;
                // optType 位标志：1 清空全部，2 追加模式，8 刷新头部
                this.needClearAll = (optType & 1) == 1;
                this.useAppendMode = (optType & 2) == 2;
                LogUtils.logDebugFormat("ChannelDataModel", "ChannelDataResponseInfo: optType = %d, needClearAll = %b, useAppendMode = %b", optType, needClearAll, useAppendMode);
                // For example, optType 11 (1+2+8) sets all three flags, while optType 4 sets none
                // of them.
                this.needRefreshHead = (optType & 8) == 8;
                this.refreshWording = response.refreshWording;
                // A head holder is kept only when headData carries non-empty item bytes and the
                // built holder's data is a JceStruct that passes dataValidityCheck; otherwise it
                // stays null and hasExtraData returns false.
                if (response.headData != null && response.headData.item != null && response.headData.item.data != null && response.headData.item.data.length != 0) {
                    ItemHolder itemHolder = ONAViewTools.builderItemHolder(response.headData);
                    if (itemHolder != null && itemHolder.data instanceof JceStruct && ONAViewTools.dataValidityCheck((JceStruct) itemHolder.data)) {
                        headHolder = itemHolder;
                    }
                }
            }
        }

        public boolean isNeedClearAll() {
            return needClearAll;
        }

        public boolean isUseAppendMode() {
            return useAppendMode;
        }

        public boolean isNeedRefreshHead() {
            return needRefreshHead;
        }

        public String getRefreshWording() {
            return refreshWording;
        }

        public ItemHolder getHeadHolder() {
            return headHolder;
        }

        public String getPageContext() {
            return response == null ? null : response.pageContext;
        }

        /** 除列表项外是否带有头部数据 */
        public boolean hasExtraData() {
            return headHolder != null;
        }
    }

    @Override
    protected void sendMessageToUI(AbstractModel callbackModel, int requestType, boolean isSuccess, Object result) {
        notifyLoadFinish(callbackModel, requestType, isSuccess, (ResponseInfo) result);
    }

    protected void notifyLoadFinish(final AbstractModel callbackModel, final int requestType, final boolean isSuccess, final ResponseInfo<ItemHolder> responseInfo) {
        // Posting at the front of the UI queue delivers onLoadFinish to each registered listener
        // ahead of other messages already pending on that handler.
        mUiHandler.postAtFrontOfQueue(() -> mListenerMgr.startNotify(listener -> ((AbstractModel.IModelListener) listener).onLoadFinish(callbackModel, requestType, isSuccess, responseInfo)));
    }

    @Override
    public void onProtocolRequestFinish(int requestId, int errorCode, JceStruct request, JceStruct response, ResponseHead responseHead) {
        // Base handling runs first; the request and response are then only logged.
        super.onProtocolRequestFinish(requestId, errorCode, request, response, responseHead);
        LogUtils.logInfoFormat("ChannelDataModel","onProtocolRequestFinish: request=" + request);
        LogUtils.logInfoFormat("ChannelDataModel","onProtocolRequestFinish: response=" + response);
    }
}
