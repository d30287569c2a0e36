/*
 * Sends a check request for a list of video ids: loadVids stores the list and starts a load, and
 * sendProtocolRequest copies that list into a CheckVideoRequest sent through ProtocolManager with
 * a new request id.
 */
package com.tencent.firevideo.modules.personal.model;

import com.tencent.firevideo.protocol.qqfire_jce.CheckVideoRequest;
import com.tencent.firevideo.protocol.qqfire_jce.CheckVideoResponse;
import com.tencent.qqlive.model.CommonModel;
import com.tencent.qqlive.route.ProtocolManager;

import java.util.ArrayList;

public class CheckVideoModel extends CommonModel<CheckVideoResponse> {
    private ArrayList<String> vids;

    public void loadVids(ArrayList<String> vidlist) {
        vids = vidlist;
        super.loadData();
    }

    @Override
    protected int sendProtocolRequest() {
        CheckVideoRequest request = new CheckVideoRequest();
        request.vids = vids;
        return ProtocolManager.getInstance().sendRequest(ProtocolManager.createRequestId(), request, this);
    }
}
