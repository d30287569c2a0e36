/*
 * Requests a user-name change: modifyUserName stores the name and starts a load, then
 * sendProtocolRequest puts the stored name into a ModifyUserNameRequest and sends it through
 * ProtocolManager with a new request id.
 */
package com.tencent.firevideo.modules.personal.model;

import com.tencent.firevideo.protocol.qqfire_jce.ModifyUserNameRequest;
import com.tencent.firevideo.protocol.qqfire_jce.ModifyUserNameResponse;
import com.tencent.qqlive.model.CommonModel;
import com.tencent.qqlive.route.ProtocolManager;

public class ModifyUserNameModel extends CommonModel<ModifyUserNameResponse>  {
    private String userName;

    public void modifyUserName(String userName) {
        this.userName = userName;
        loadData();
    }

    @Override
    protected int sendProtocolRequest() {
        ModifyUserNameRequest request = new ModifyUserNameRequest();
        request.userName = userName;
        return ProtocolManager.getInstance().sendRequest(ProtocolManager.createRequestId(), request, this);
    }
}
