/*
 * Loads live-room data for a pid using one request object created in the constructor. loadLive
 * overwrites that object's pid and starts the inherited load, and sendProtocolRequest sends the
 * same object.
 */
package com.tencent.firevideo.modules.live.model;

import com.tencent.firevideo.protocol.qqfire_jce.LiveRequest;
import com.tencent.firevideo.protocol.qqfire_jce.LiveResponse;
import com.tencent.qqlive.model.CommonModel;
import com.tencent.qqlive.route.ProtocolManager;

public class LiveModel extends CommonModel<LiveResponse> {

    private LiveRequest request;

    public LiveModel() {
        request = new LiveRequest();
    }

    public synchronized void loadLive(final String pid) {
        request.pid = pid;
        super.loadData();
    }

    @Override
    protected int sendProtocolRequest() {
        return ProtocolManager.getInstance().sendRequest(ProtocolManager.createRequestId(), request, this);
    }

}
