/*
 * Network model for the red-dot request; setScene stores the scene for the next send.
 */
package com.tencent.firevideo.modules.chat.reddot;

import com.tencent.firevideo.protocol.qqfire_jce.GetFireRedDotRequest;
import com.tencent.firevideo.protocol.qqfire_jce.GetFireRedDotResponse;
import com.tencent.qqlive.model.CommonModel;
import com.tencent.qqlive.route.ProtocolManager;

public class RedDotModel extends CommonModel<GetFireRedDotResponse> {

    private int scene;

    private GetFireRedDotRequest mRequest = new GetFireRedDotRequest();

    public void setScene(int scene) {
        this.scene = scene;
    }

    @Override
    protected int sendProtocolRequest() {
        // The same request object is reused for every send, with only its scene overwritten each
        // time.
        mRequest.scene = scene;
        return ProtocolManager.getInstance().sendRequest(ProtocolManager.createRequestId(), mRequest, this);
    }
}
