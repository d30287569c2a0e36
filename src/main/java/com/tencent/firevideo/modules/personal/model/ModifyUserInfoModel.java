/*
 * Submits a batch of changed user-info key/value items: modifyItems stores the items and starts a
 * load, and sendProtocolRequest wraps the stored list in a ModifyUserInfoRequest sent through
 * ProtocolManager with a new request id.
 */
package com.tencent.firevideo.modules.personal.model;

import com.tencent.firevideo.protocol.qqfire_jce.KVItem;
import com.tencent.firevideo.protocol.qqfire_jce.ModifyUserInfoRequest;
import com.tencent.firevideo.protocol.qqfire_jce.ModifyUserInfoResponse;
import com.tencent.qqlive.model.CommonModel;
import com.tencent.qqlive.route.ProtocolManager;

import java.util.ArrayList;

public class ModifyUserInfoModel extends CommonModel<ModifyUserInfoResponse>  {

    private ArrayList<KVItem> modifiedItems;

    public void modifyItems(ArrayList<KVItem> items) {
        // The field is set before loadData so that the request built from it carries these items.
        modifiedItems = items;
        super.loadData();
    }

    @Override
    protected int sendProtocolRequest() {
        ModifyUserInfoRequest request = new ModifyUserInfoRequest();
        request.modifiedItems = modifiedItems;
        return ProtocolManager.getInstance().sendRequest(ProtocolManager.createRequestId(), request, this);
    }
}
