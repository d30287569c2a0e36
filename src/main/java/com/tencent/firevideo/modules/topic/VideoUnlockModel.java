/*
 * Requests the unlock status for a list of data keys. requestDataKeys ignores null or empty lists,
 * copies the keys into a reused list and calls super.loadData. sendProtocolRequest attaches that
 * list to one reused request and sends it through ProtocolManager, with this model as the callback
 * and a fresh request id each time.
 */
package com.tencent.firevideo.modules.topic;

import com.tencent.firevideo.protocol.qqfire_jce.GetVideoUnlockRequest;
import com.tencent.firevideo.protocol.qqfire_jce.GetVideoUnlockResponse;
import com.tencent.qqlive.model.CommonModel;
import com.tencent.qqlive.route.ProtocolManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 定时锁关联：网络请求，获取各个播放单位的锁状态.
 */

public class VideoUnlockModel extends CommonModel<GetVideoUnlockResponse> {

    private GetVideoUnlockRequest request;
    private ArrayList<String> dataKeys = new ArrayList<>();

    public VideoUnlockModel() {
        request = new GetVideoUnlockRequest();
    }

    public synchronized void requestDataKeys(List<String> dataKeys) {
        if (dataKeys == null || dataKeys.size() == 0) return;

        this.dataKeys.clear();
        this.dataKeys.addAll(dataKeys);
        super.loadData();
    }

    @Override
    protected int sendProtocolRequest() {
        // The request holds the same list object that later requestDataKeys calls clear and
        // refill.
        request.dataKeyList = dataKeys;
        return ProtocolManager.getInstance().sendRequest(ProtocolManager.createRequestId(), request, this);
    }
}
