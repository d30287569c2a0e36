/*
 * Sends one query request carrying a list of data keys set through setDataKeys and expects a
 * LiveQueryAttentResponse back.
 */
package com.tencent.firevideo.modules.track.model;

import com.tencent.firevideo.protocol.qqfire_jce.LiveQueryAttentRequest;
import com.tencent.firevideo.protocol.qqfire_jce.LiveQueryAttentResponse;
import com.tencent.qqlive.model.CommonModel;
import com.tencent.qqlive.route.ProtocolManager;

import java.util.ArrayList;

public class LiveAttentionQueryModel extends CommonModel<LiveQueryAttentResponse> {
    private ArrayList<String> dataKeys;

    public void setDataKeys(ArrayList<String> dataKeys) {
        this.dataKeys = dataKeys;
    }

    @Override
    protected int sendProtocolRequest() {
        LiveQueryAttentRequest request = new LiveQueryAttentRequest();
        // The field holds the caller's list by reference, so changes the caller makes before
        // sending appear in the request.
        request.dataKeys = this.dataKeys;
        return ProtocolManager.getInstance().sendRequest(ProtocolManager.createRequestId(),63471, request, this);
    }
}
