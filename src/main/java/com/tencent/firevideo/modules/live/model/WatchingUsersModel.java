/*
 * Loads the users watching a pid. Each loadWatchingUsers call builds a fresh request with an empty
 * page context before starting the inherited load, and sendProtocolRequest sends whichever request
 * was built last.
 */
package com.tencent.firevideo.modules.live.model;

import com.tencent.firevideo.protocol.qqfire_jce.WatchingUsersRequest;
import com.tencent.firevideo.protocol.qqfire_jce.WatchingUsersResponse;
import com.tencent.qqlive.model.CommonModel;
import com.tencent.qqlive.route.ProtocolManager;

public class WatchingUsersModel extends CommonModel<WatchingUsersResponse> {

    private WatchingUsersRequest request;

    public void loadWatchingUsers(final String pid) {
        request = new WatchingUsersRequest();
        request.pid = pid;
        request.pageContext = "";
        super.loadData();
    }

    @Override
    protected int sendProtocolRequest() {
        return ProtocolManager.getInstance().sendRequest(ProtocolManager.createRequestId(), request, this);
    }

}
