/*
 * Loads the current user's followed list by asking the server for the details of keys that
 * AttentModel already holds, 30 keys at a time, instead of using server paging. The key list is
 * snapshotted on refresh, the page context stores how many keys have been requested, and paging
 * ends once that count reaches the snapshot size. It listens to AttentModel to mark itself stale
 * and to reload when a full load finishes, and for the logged-in user it caches the latest
 * response on disk.
 */
package com.tencent.firevideo.modules.attent.model;

import android.text.TextUtils;

import com.qq.taf.jce.JceStruct;
import com.tencent.firevideo.common.base.cache.CacheKeys;
import com.tencent.firevideo.common.utils.collection.Collections2;
import com.tencent.firevideo.common.utils.helper.JceUtils;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.modules.personal.binding.UserProfileUtils;
import com.tencent.firevideo.protocol.qqfire_jce.AccountInfo;
import com.tencent.firevideo.protocol.qqfire_jce.Action;
import com.tencent.firevideo.protocol.qqfire_jce.AttentItem;
import com.tencent.firevideo.protocol.qqfire_jce.AttentUI;
import com.tencent.firevideo.protocol.qqfire_jce.AttentUIListRequest;
import com.tencent.firevideo.protocol.qqfire_jce.AttentUIListResponse;
import com.tencent.qqlive.model.IModelCacheCallback;
import com.tencent.qqlive.model.ResponseInfo;
import com.tencent.qqlive.route.ProtocolManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SelfAttentUIModel extends BaseAttentUIModel
        implements AttentModel.AttentListener, IModelCacheCallback {

    /**
     * Unmodifiable snapshot of followed keys in getAttentList order, replaced on each refresh
     * while AttentModel is loaded; empty until then.
     */
    private List<AttentItem> mAttentItemList = Collections.emptyList();

    /**
     * Set by any AttentModel change and cleared only by refreshIfNeeded.
     */
    private boolean mNeedRefresh;

    @Override
    public Object loadDataFromDisk() {
        // 加载完整缓存
        return this.loadCachedData();
    }

    @Override
    public void writeDataToDisk(Object response) {
        // 存储完整缓存
        this.saveToCache((ResponseInfo<AttentUI>) response);
    }

    public SelfAttentUIModel(AccountInfo accountInfo) {
        // The constructor enables disk caching through this object and registers with the
        // AttentModel singleton; unregisterAttentListener removes that registration.
        super(accountInfo);

        // 启动缓存功能
        setCacheCallback(this);

        // 添加监听
        AttentModel.getInstance().addListener(this);
    }

    @Override
    public synchronized void refresh() {
        // If AttentModel has not loaded yet, the data is cleared and no request is sent. A stale
        // model instead asks AttentModel to load, and that load's success later calls
        // onAllAttentChange(0), which runs refresh again.
        clearData();
        if (AttentModel.getInstance().isLoaded()) {
            // 关注列表已加载，直接取出
            mAttentItemList = Collections.unmodifiableList(AttentModel.getInstance().getAttentList(new ArrayList<>()));
            // 拉取数据
            super.refresh();
        } else {
            // 关注列表未加载，需要刷新时重新加载
            if (mNeedRefresh) {
                AttentModel.getInstance().startLoading();
            }
        }
    }

    @Override
    protected String getPageContextFromResponse(JceStruct response) {
        // pageContext保存的是已请求的关注项数量
        int count = parsePageContext(mPageContext) + 30;
        // Adds one page of 30 to the stored count: context "30" becomes "60", and an empty context
        // becomes "30".
        return String.valueOf(count);
    }

    private synchronized int parsePageContext(String pageContext) {
        int result = 0;
        // Empty, null or non-numeric contexts count as 0.
        if (!TextUtils.isEmpty(pageContext)) {
            try {
                result = Integer.parseInt(pageContext);
            } catch (Exception e) {
            }
        }
        return result;
    }

    @Override
    protected boolean getHasNextPageFromResponse(JceStruct response) {
        // Compares the requested count with the snapshot size: with 45 keys, a count of 30 means
        // another page and 60 means the end.
        int count = parsePageContext(mNextPageIsBackgroundRequest ? mBackgroundPageContext : mPageContext);
        return count < mAttentItemList.size();
    }

    @Override
    protected ArrayList<AttentUI> getResponseResultList(JceStruct response, boolean isFirstPage) {
        ArrayList<AttentUI> resultList = super.getResponseResultList(response, isFirstPage);
        if (resultList != null) {
            for (int i = 0; i < resultList.size(); i++) {
                AttentUI attentUI = resultList.get(i);
                if (attentUI.videoInfo != null && attentUI.videoInfo.poster != null &&
                        attentUI.videoInfo.poster.action != null) {
                    Action action = attentUI.videoInfo.poster.action;
                    // The position is 1-based across all pages: with 30 items already loaded, the
                    // third new item gets big_position=33, joined with & when reportParams already
                    // has content.
                    final String newReportParams = "big_position=" + (i + 1 + mDataList.size());

                    action.reportParams = TextUtils.isEmpty(action.reportParams) ?
                            newReportParams : action.reportParams + "&" + newReportParams;
                }
            }
        }
        return resultList;
    }

    @Override
    protected Object sendRequest() {
        // 调用requestAttentUIListByIndex
        return requestAttentUIListByIndex(0);
    }

    @Override
    protected Object sendGetNextPageRequest() {
        // 根据已请求的数量请求接口
        int start = parsePageContext(mPageContext);
        return requestAttentUIListByIndex(start);
    }

    /**
     * 根据在关注列表中的起始位置获取指定数量的数据
     */
    private int requestAttentUIListByIndex(int startIndex) {
        AttentUIListRequest request = new AttentUIListRequest();
        // Server paging and the total count are not used; the keys alone select what comes back.
        request.countReq = false;
        request.reqAccount = mAccount;
        // Takes up to 30 keys starting at startIndex, which must not exceed the snapshot size;
        // with 45 keys and start 30, keys 30 to 44 are sent.
        List<AttentItem> subList = mAttentItemList.subList(startIndex, Math.min(startIndex + 30, mAttentItemList.size()));
        request.attentKeys = new ArrayList<>(Collections2.map(subList, item -> item.attentKey));
        int seq = ProtocolManager.createRequestId();
        return ProtocolManager.getInstance().sendRequest(seq, request, this);
    }

    /**
     * 加载缓存数据
     */
    public ResponseInfo<AttentUI> loadCachedData() {
        // Only the logged-in user's list is cached; other accounts get null.
        if (UserProfileUtils.isCurrentUser(mAccount.id)) {
            AttentUIListResponse response = new AttentUIListResponse();
            if (JceUtils.readFromFile(response, CacheKeys.getPersonalAttentPath(mAccount.id, mAccount.type))) {
                ArrayList<AttentUI> attentUIList = getResponseResultList(response, true);
                // Restores the page context from the cached response so the next page continues
                // after the cached items.
                mPageContext = response.pageContext;
                return getResponseInfo(true, response.hasNextPage, attentUIList, response);
            }
        }
        return null;
    }

    /**
     * 保存缓存数据
     */
    public void saveToCache(ResponseInfo<AttentUI> cacheData) {
        if (!UserProfileUtils.isCurrentUser(mAccount.id)) {
            return;
        }
        if (cacheData != null) {
            AttentUIListResponse response = null;
            if (cacheData instanceof AttentUIResponseInfo) {
                response = (AttentUIListResponse) ((AttentUIResponseInfo) cacheData).getResponse();
            }
            // Nothing is written unless the info wraps a response with a non-empty attentUIList,
            // so an empty result leaves the older cache in place.
            if (response != null && !MiscUtils.isEmpty(response.attentUIList)) {
                JceUtils.writeToFile(response, CacheKeys.getPersonalAttentPath(mAccount.id, mAccount.type));
            }
        }
    }

    @Override
    public void onAllAttentChange(int errCode) {
        // The model is marked stale first so that, if AttentModel is not loaded, refresh triggers
        // a reload. On error, the UI instead receives an empty first-page result carrying errCode.
        mNeedRefresh = true;

        // 服务器同步成功，重新请求
        if (errCode == 0) {
            this.refresh();
        } else {
            // 服务器同步失败
            sendMessageToUI(this, errCode, false, getResponseInfo(true, true, null, null));
        }
    }

    @Override
    public void onAttentChange() {
        // 关注列表改变了，标记需要刷新
        mNeedRefresh = true;
    }

    /**
     * 只有在确实需要刷新时才刷新
     */
    public void refreshIfNeeded() {
        if (mNeedRefresh) {
            // The flag is cleared before refresh, so AttentModel events that arrive during the
            // refresh set it again.
            mNeedRefresh = false;
            refresh();
        }
    }

    /**
     * 注销关注监听
     */
    public void unregisterAttentListener() {
        AttentModel.getInstance().removeListener(this);
    }

    @Override
    public void onAttentRemoteChange(final AttentItem attentItem, final boolean success) {
        // Remote results are passed to AttentNotifier with this model as the listener.
        AttentNotifier.notifyAttentRemoteChange(this, attentItem, success);
    }
}
