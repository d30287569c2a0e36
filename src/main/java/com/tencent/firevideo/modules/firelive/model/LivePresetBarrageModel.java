/*
 * Requests preset bullet comments for a live stream. requestBarrage builds a fresh request for the
 * given key and starts loading. sendProtocolRequest sends whichever request the latest
 * requestBarrage call stored.
 */
package com.tencent.firevideo.modules.firelive.model;

import com.tencent.firevideo.protocol.qqfire_jce.LivePresetBarrageRequest;
import com.tencent.firevideo.protocol.qqfire_jce.LivePresetBarrageResponse;
import com.tencent.qqlive.model.CommonModel;
import com.tencent.qqlive.route.ProtocolManager;

/**
 * 加载直播预置弹幕
 */
public class LivePresetBarrageModel extends CommonModel<LivePresetBarrageResponse> {

    private LivePresetBarrageRequest request;

    public void requestBarrage(String dataKey) {
        request = new LivePresetBarrageRequest();
        request.dataKey = dataKey;
        super.loadData();
    }

    @Override
    protected int sendProtocolRequest() {
        return ProtocolManager.getInstance().sendRequest(ProtocolManager.createRequestId(), request, this);
    }
}
