/*
 * Sends a TrackJoinCheckRequest carrying the YooIds given to setYooIds. CommonModel handles the
 * reply, typed as YooGetLeftShareResponse.
 */
package com.tencent.firevideo.modules.yooaggre.trackdetail;

import com.tencent.firevideo.protocol.qqfire_jce.TrackJoinCheckRequest;
import com.tencent.firevideo.protocol.qqfire_jce.YooGetLeftShareResponse;
import com.tencent.firevideo.protocol.qqfire_jce.YooIds;
import com.tencent.qqlive.model.CommonModel;
import com.tencent.qqlive.route.ProtocolManager;

public class TrackJoinCheckModel extends CommonModel<YooGetLeftShareResponse> {

    private YooIds yooIds;

    public void setYooIds(YooIds yooIds) {
        this.yooIds = yooIds;
    }

    @Override
    protected int sendProtocolRequest() {
        // setYooIds must be called before the request is sent, or yooIds goes out as null. The
        // request id from ProtocolManager is returned.
        TrackJoinCheckRequest trackJoinCheckRequest = new TrackJoinCheckRequest();
        trackJoinCheckRequest.yooIds = yooIds;
        return ProtocolManager.getInstance().sendRequest(ProtocolManager.createRequestId(), trackJoinCheckRequest, this);
    }
}
