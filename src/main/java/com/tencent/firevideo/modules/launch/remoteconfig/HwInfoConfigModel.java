/*
 * Sends an empty HwInfoConfigRequest under a fresh request id with this model as listener and
 * returns the result of sendRequest to the base model; no cache callback is set.
 */
package com.tencent.firevideo.modules.launch.remoteconfig;

import com.tencent.firevideo.protocol.qqfire_jce.HwInfoConfigRequest;
import com.tencent.firevideo.protocol.qqfire_jce.HwInfoConfigResponse;
import com.tencent.qqlive.model.CommonModel;
import com.tencent.qqlive.route.IProtocolListener;
import com.tencent.qqlive.route.ProtocolManager;

public class HwInfoConfigModel extends CommonModel<HwInfoConfigResponse> implements IProtocolListener {

    @Override
    protected int sendProtocolRequest() {
        int sessionId = ProtocolManager.createRequestId();
        HwInfoConfigRequest request = new HwInfoConfigRequest();
        return ProtocolManager.getInstance().sendRequest(sessionId, request, this);
    }
}
