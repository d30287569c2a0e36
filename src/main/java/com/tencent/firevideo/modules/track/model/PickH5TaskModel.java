/*
 * Sends one request carrying a pick scene, a pick key and a source type, all stored beforehand by
 * setParams, and expects a PickH5TaskResponse back. Until setParams runs, the request sends null
 * scene and key and a zero source type.
 */
package com.tencent.firevideo.modules.track.model;

import com.tencent.firevideo.protocol.qqfire_jce.PickH5TaskRequest;
import com.tencent.firevideo.protocol.qqfire_jce.PickH5TaskResponse;
import com.tencent.firevideo.protocol.qqfire_jce.PickScence;
import com.tencent.qqlive.model.CommonModel;
import com.tencent.qqlive.route.ProtocolManager;

public class PickH5TaskModel extends CommonModel<PickH5TaskResponse> {
    private PickScence scene;
    private String pickKey;
    private int sourceType;

    public void setParams(PickScence scene, String pickKey, int sourceType) {
        this.scene = scene;
        this.pickKey = pickKey;
        this.sourceType = sourceType;
    }

    @Override
    protected int sendProtocolRequest() {
        PickH5TaskRequest request = new PickH5TaskRequest();
        request.scene = scene;
        request.pickKey = pickKey;
        request.sourceType = sourceType;
        // This uses the sendRequest overload without a numeric id, while the attent, query and
        // actor models pass one.
        return ProtocolManager.getInstance().sendRequest(ProtocolManager.createRequestId(), request, this);
    }
}
