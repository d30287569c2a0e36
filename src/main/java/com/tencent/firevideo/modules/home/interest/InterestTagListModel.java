/*
 * Requests the interest tag list through the shared protocol manager, passing this model as the
 * listener so that the base model receives the response.
 */
package com.tencent.firevideo.modules.home.interest;

import com.tencent.firevideo.protocol.qqfire_jce.UserInterestTagListRequest;
import com.tencent.firevideo.protocol.qqfire_jce.UserInterestTagListResponse;
import com.tencent.qqlive.model.CommonModel;
import com.tencent.qqlive.route.ProtocolManager;

public class InterestTagListModel extends CommonModel<UserInterestTagListResponse> {
    private UserInterestTagListRequest request = new UserInterestTagListRequest();

    @Override
    protected int sendProtocolRequest() {
        request.dataKey = "";
        // The request object is reused, and the id returned by sendRequest goes back to the base
        // model.
        return ProtocolManager.getInstance().sendRequest(ProtocolManager.createRequestId(), request, this);
    }
}
