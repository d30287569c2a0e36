/*
 * Fetches the icon grid items for one source id and list of ids, and tells a ChannelListListener
 * whether the load produced any items. The constructor registers the model as a listener of its
 * own loads, so each result reaches onLoadFinish and then handleResponse. A successful response
 * replaces itemList, and the listener gets the error code together with an emptiness flag computed
 * from the stored list.
 */
package com.tencent.firevideo.modules.channelcategory.model;

import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.modules.home.manager.ChannelListManager;
import com.tencent.firevideo.protocol.qqfire_jce.IconGridItem;
import com.tencent.firevideo.protocol.qqfire_jce.IconGridItemListRequest;
import com.tencent.firevideo.protocol.qqfire_jce.IconGridItemListResponse;
import com.tencent.qqlive.model.AbstractModel;
import com.tencent.qqlive.model.CommonModel;
import com.tencent.qqlive.route.ProtocolManager;

import java.util.ArrayList;

public class ChannelSecondaryListModel extends CommonModel<IconGridItemListResponse> implements AbstractModel.IModelListener {
    private String sourceId;
    private ArrayList<String> ids;
    private ChannelListManager.ChannelListListener listener;

    /**
     * Keeps the last successful list; a failed load leaves it unchanged, so after a 3-item success
     * a later failure reports errCode with isEmpty false.
     */
    private ArrayList<IconGridItem> itemList;

    public ChannelSecondaryListModel(String sourceId, ArrayList<String> ids) {
        this.sourceId = sourceId;
        this.ids = ids;

        // mListenerMgr is inherited from the base model; registering this instance routes load
        // results to onLoadFinish.
        mListenerMgr.register(this);
    }

    public ArrayList<IconGridItem> getItemList() {
        return itemList;
    }

    public void setListener(ChannelListManager.ChannelListListener listener) {
        this.listener = listener;
    }

    public void reload() {
        // Calls cancel before loadData so a reload starts a fresh request.
        cancel();
        loadData();
    }

    @Override
    protected int sendProtocolRequest() {
        LogUtils.logInfoFormat("ChannelSecondaryListModel", "sendProtocolRequest: mSourceId=" + sourceId
                + ", mIds=" + ids);

        IconGridItemListRequest request = new IconGridItemListRequest();
        request.sourceId = sourceId;
        request.ids = this.ids;

        // Returns the request id from ProtocolManager, with this model passed as the callback for
        // the response.
        return ProtocolManager.getInstance()
                .sendRequest(ProtocolManager.createRequestId(), request, this);
    }

    @Override
    public void onLoadFinish(AbstractModel manager, int errCode, boolean isCache, Object data) {
        // The data is cast directly to IconGridItemListResponse.
        handleResponse(manager, errCode, isCache, (IconGridItemListResponse) data);
    }

    public void handleResponse(AbstractModel model, int errCode, boolean isCache, IconGridItemListResponse response) {
        LogUtils.logInfoFormat("ChannelSecondaryListModel", "onLoadFinish: errorCode=" + errCode + ", isCache="
                + isCache + ", response=" + response);
        if (errCode == 0 && response != null) {
            itemList = response.itemList;
        }

        // With no listener the result is still stored but nobody is notified.
        if (listener != null) {
            listener.onChannelListLoaded(errCode, MiscUtils.isEmpty(itemList));
        }
    }
}
