/*
 * Sends an account-binding operation: bindAccount builds a fresh UserBindInfoOptRequest holding
 * the bind type and info, then starts a load, and sendProtocolRequest sends that stored request
 * through ProtocolManager with a new request id.
 */
package com.tencent.firevideo.modules.personal.model;

import com.tencent.firevideo.protocol.qqfire_jce.UserBindInfo;
import com.tencent.firevideo.protocol.qqfire_jce.UserBindInfoOptRequest;
import com.tencent.qqlive.model.CommonModel;
import com.tencent.qqlive.route.ProtocolManager;

public class UserBindInfoModel extends CommonModel<UserBindInfoOptRequest>  {

    private UserBindInfoOptRequest request;

    public void bindAccount(int bindType, UserBindInfo bindInfo) {
        request = new UserBindInfoOptRequest();
        request.bindType = bindType;
        request.bindInfo = bindInfo;
        super.loadData();
    }

    @Override
    protected int sendProtocolRequest() {
        return ProtocolManager.getInstance().sendRequest(ProtocolManager.createRequestId(), request, this);
    }
}
