/*
 * Sends one request built from a data key and an integer type, both stored beforehand by
 * setParams, and expects a LiveQueryAttentResponse back, the same response type the query model
 * uses.
 */
package com.tencent.firevideo.modules.track.model;

import com.tencent.firevideo.protocol.qqfire_jce.LiveAttentRequest;
import com.tencent.firevideo.protocol.qqfire_jce.LiveQueryAttentResponse;
import com.tencent.qqlive.model.CommonModel;
import com.tencent.qqlive.route.ProtocolManager;

public class LiveAttentModel extends CommonModel<LiveQueryAttentResponse> {
    private String dataKey;
    private int type;

    public void setParams(String dataKey, int type) {
        this.dataKey = dataKey;
        this.type = type;
    }

    @Override
    protected int sendProtocolRequest() {
        LiveAttentRequest request = new LiveAttentRequest();
        request.dataKey = this.dataKey;
        request.type = this.type;
        // If setParams has not run, the request carries dataKey as null and type as zero, the Java
        // field defaults.
        return ProtocolManager.getInstance().sendRequest(ProtocolManager.createRequestId(), 63395, request, this);
    }
}
