/*
 * Loads navigation data for a data key. loadNav builds a new request on each call and starts the
 * base load, and sendProtocolRequest sends the latest request with this model as its callback.
 */
package com.tencent.firevideo.modules.bottompage.track.popup.c;

import com.tencent.firevideo.protocol.qqfire_jce.YooNavOperateRequest;
import com.tencent.firevideo.protocol.qqfire_jce.YooNavOperateResponse;
import com.tencent.qqlive.model.CommonModel;
import com.tencent.qqlive.route.ProtocolManager;

public class NavDataModel extends CommonModel<YooNavOperateResponse> {
    private YooNavOperateRequest request;

    public void loadNav(String str) {
        this.request = new YooNavOperateRequest();
        this.request.dataKey = str;
        super.loadData();
    }

    @Override
    protected int sendProtocolRequest() {
        return ProtocolManager.getInstance().sendRequest(ProtocolManager.createRequestId(), this.request, this);
    }
}
