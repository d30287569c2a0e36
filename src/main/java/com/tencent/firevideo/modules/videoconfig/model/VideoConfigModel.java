/*
 * Model that sends an empty VideoConfigRequest as protocol request type 23832, with itself as
 * listener, and leaves result handling entirely to CommonModel.
 */
package com.tencent.firevideo.modules.videoconfig.model;

import com.qq.taf.jce.JceStruct;
import com.tencent.b.b.b.b;
import com.tencent.firevideo.protocol.qqfire_jce.VideoConfigRequest;
import com.tencent.qqlive.model.CommonModel;
import com.tencent.qqlive.route.ProtocolManager;
import com.tencent.qqlive.route.jce.ResponseHead;

public class VideoConfigModel extends CommonModel<VideoConfigRequest> {
    private b logger = null;

    @Override
    protected int sendProtocolRequest() {
        VideoConfigRequest videoConfigRequest = new VideoConfigRequest();
        return ProtocolManager.getInstance().sendRequest(ProtocolManager.createRequestId(),
                23832, videoConfigRequest, this);
    }

    /**
     * Only forwards to CommonModel; this override adds no handling of its own.
     */
    @Override
    public void onProtocolRequestFinish(int requestId, int errCode, JceStruct request, JceStruct response, ResponseHead head) {
        super.onProtocolRequestFinish(requestId, errCode, request, response, head);
    }
}
