/*
 * Loads one channel's page data from a shared channel model and hands the results to a listener.
 * The constructor gets the model for the channel id from ModelProvider and registers for load
 * callbacks; loadData, refresh and loadNextPage only drive that model. Each handled load updates
 * hasMore and the page context, sets the header on a first page, and then passes either the
 * model's whole data list or only this response's items to the listener. While deferral is on, the
 * latest result is held back until flushPendingResult replays it. Call unregister or
 * clearAndUnregister to stop the model calling back.
 */
package com.tencent.firevideo.modules.home.manager;

import android.support.annotation.Nullable;

import com.tencent.firevideo.common.base.cache.ModelProvider;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.modules.home.channel2.ChannelDataModel;
import com.tencent.firevideo.modules.home.channel2.ChannelDataModel.ChannelResponseInfo;
import com.tencent.firevideo.modules.view.onaview.ItemHolder;
import com.tencent.firevideo.protocol.qqfire_jce.ChannelItemInfo;
import com.tencent.qqlive.model.AbstractModel;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Map;

/**
 * 处理页面视图数据，包括头部和数据List
 */
public class ChannelDataManager implements AbstractModel.IModelListener {

    private ItemHolder headerItem;
    private String pageContext;
    private boolean hasMore;
    private boolean deferResults;

    /**
     * The listener is held weakly, so this manager does not keep it alive; once it is collected,
     * results are simply not delivered.
     */
    private WeakReference<ChannelDataListener> listenerRef;
    private ChannelDataModel model;

    /**
     * Holds only the most recent deferred result; a later deferred load overwrites an earlier one.
     */
    private PendingLoadResult pendingResult;


    public interface ChannelDataListener {
        void onItemsLoaded(AbstractModel model, ArrayList<ItemHolder> itemList, int errCode, boolean isRefresh, boolean next,
                           boolean cache);

        void onItemsLoadedExtended(AbstractModel model, ArrayList<ItemHolder> itemList, int errCode, boolean isRefresh, boolean next,
                                   boolean hasData, boolean cache);
    }

    @Override
    public void onLoadFinish(AbstractModel model, int errCode, boolean isExpiredData, Object data) {
        // The model's untyped result is cast to ChannelResponseInfo before handling.
        onModelLoadFinished(model, errCode, isExpiredData, (ChannelResponseInfo)data);
    }

    /**
     * Snapshot of one load callback's arguments, kept while results are deferred.
     */
    public class PendingLoadResult {
        AbstractModel model;
        public int errCode;
        public boolean isExpiredData;
        public ChannelResponseInfo data;

        public PendingLoadResult(AbstractModel model, int errCode, boolean isExpiredData, ChannelResponseInfo data) {
            this.model = model;
            this.errCode = errCode;
            this.isExpiredData = isExpiredData;
            this.data = data;
        }
    }

    public ChannelDataManager(String channelId, @Nullable ChannelItemInfo itemInfo, ChannelDataListener listener) {
        listenerRef = new WeakReference<>(listener);
        // itemInfo may be null; the model comes from ModelProvider, keyed by the channel id and
        // the item info.
        model = ModelProvider.getChannelModel(channelId, itemInfo);
        model.register(this);
    }

    public void unregister() {
        if (model != null) {
            model.unregister(this);
        }
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setChannelKey(String channelKey) {
        model.setUserOptsKey(channelKey);
    }

    public String getPageContext() {
        return pageContext;
    }

    public ItemHolder getHeaderItem() {
        return headerItem;
    }

    public ChannelDataModel getModel() {
        return model;
    }

    public Map<String, String> getReportInfos() {
        return model.getReportInfos();
    }

    /**
     * Unlike unregister, this also clears the model's data before detaching.
     */
    public void clearAndUnregister() {
        if(model != null) {
            model.clearData();
            model.unregister(this);
        }
    }

    public void loadData() {
        model.loadData();
    }

    public void refresh() {
        model.refresh();
    }

    public void loadNextPage() {
        model.getNextPage();
    }

    public void onModelLoadFinished(AbstractModel model, int errCode, boolean isExpiredData, ChannelResponseInfo data) {
        LogUtils.logDebug("NetWorkTask", "ChannelDataManager.onLoadFinish: errCode = " + errCode);
        // While deferral is on, the result is stored instead of handled, so the listener sees
        // nothing until flushPendingResult runs.
        if (deferResults) {
            pendingResult = new PendingLoadResult(model, errCode, isExpiredData, data);
            return;
        }

        handleLoadResult(errCode, isExpiredData, data);
    }

    /**
     * Replays the stored result through the same handling as a live load; this call does not
     * change the deferral flag.
     */
    public void flushPendingResult() {
        if (pendingResult != null) {
            handleLoadResult(pendingResult.errCode, pendingResult.isExpiredData, pendingResult.data);
        }
    }

    private void handleLoadResult(int errCode, boolean isExpiredData, ChannelResponseInfo data) {
        // hasMore changes only on errCode 0, so a failed load keeps the previous value.
        if (errCode == 0) {
            hasMore = data.isHaveNextPage();
        }
        // The page context and header are taken from every result, whatever its error code.
        pageContext = data.getPageContext();

        if (data.isFirstPage()) {
            headerItem = data.getHeadHolder();
        }

        // A first page flagged to clear everything sends the model's full data list through
        // onItemsLoaded. Any other result, for example a second page, sends only that page's items
        // through onItemsLoadedExtended.
        if (data.isFirstPage() && data.isNeedClearAll()) {
            notifyListenerWithDataList(errCode, isExpiredData, data);
        } else {
            notifyListenerWithItems(errCode, isExpiredData, data);
        }
    }

    public void setDeferResults(boolean defer) {
        deferResults = defer;
    }

    private void notifyListenerWithDataList(int errCode, boolean isExpiredData, ChannelResponseInfo data) {
        ChannelDataListener listener = getListener();
        if (listener != null) {
            ArrayList<ItemHolder> itemList = model.getDataList();
            // The first-page flag is passed as isRefresh, the next-page flag as next, and
            // isExpiredData as cache.
            listener.onItemsLoaded(model, itemList, errCode, data.isFirstPage(), data.isHaveNextPage(), isExpiredData);
        }
    }

    private void notifyListenerWithItems(int errCode, boolean isExpiredData, ChannelResponseInfo data) {
        ChannelDataListener listener = getListener();
        // A new list is built so that the listener receives this response's items rather than the
        // model's own list.
        ArrayList<ItemHolder> itemList = new ArrayList<>();
        boolean hasData = false;
        // Items are copied only on success; on an error the listener gets an empty list with
        // hasData false.
        if (data != null && errCode == 0) {
            itemList.addAll(data.getData());
            // A page with zero items but extra data still counts as having data.
            hasData = !MiscUtils.isEmpty(itemList)|| data.hasExtraData();
        }
        if (listener != null) {
            // With null data, both the first-page flag and the next-page flag default to true.
            listener.onItemsLoadedExtended(model, itemList, errCode, data == null ?true: data.isFirstPage(),
                    data == null ? true : data.isHaveNextPage(), hasData, isExpiredData);
        }
    }

    private ChannelDataListener getListener() {
        if (listenerRef != null) {
            return listenerRef.get();
        }
        return null;
    }
}
