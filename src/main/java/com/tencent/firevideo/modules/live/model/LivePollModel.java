/*
 * Polls live data for a poll key with one reused request object. loadPoll resets pollContext to an
 * empty string on every call, so no earlier context is carried into the request. It then starts
 * the inherited load, whose send goes through sendProtocolRequest.
 */
package com.tencent.firevideo.modules.live.model;

import com.tencent.firevideo.protocol.qqfire_jce.LivePollRequest;
import com.tencent.firevideo.protocol.qqfire_jce.LivePollResponse;
import com.tencent.qqlive.model.CommonModel;
import com.tencent.qqlive.route.ProtocolManager;

public class LivePollModel extends CommonModel<LivePollResponse> {

    private LivePollRequest pollRequest;

    public LivePollModel() {
        pollRequest = new LivePollRequest();
    }

    public synchronized void loadPoll(final String pollDataKey) {
        pollRequest.pollDataKey = pollDataKey;
        pollRequest.pollContext = "";
        super.loadData();
    }

    @Override
    protected synchronized int sendProtocolRequest() {
        return ProtocolManager.getInstance().sendRequest(ProtocolManager.createRequestId(), pollRequest, this);
    }
}
