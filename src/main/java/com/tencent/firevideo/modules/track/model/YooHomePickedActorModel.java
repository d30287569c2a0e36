/*
 * Sends an empty request with no fields set under a fixed numeric id, using CommonModel raw, with
 * no response type parameter.
 */
package com.tencent.firevideo.modules.track.model;

import com.tencent.firevideo.protocol.qqfire_jce.YooHomePickedActorRequest;
import com.tencent.qqlive.model.CommonModel;
import com.tencent.qqlive.route.ProtocolManager;

public class YooHomePickedActorModel extends CommonModel {
    @Override
    protected int sendProtocolRequest() {
        YooHomePickedActorRequest request = new YooHomePickedActorRequest();
        return ProtocolManager.getInstance().sendRequest(ProtocolManager.createRequestId(), 64271, request, this);
    }
}
