/*
 * Fetches rich info for one video through the common model. loadRichInfo stores a request with the
 * video id and source type and then starts loading, and sendProtocolRequest sends whichever
 * request was stored last.
 */
package com.tencent.firevideo.modules.comment.model;

import com.tencent.firevideo.protocol.qqfire_jce.VideoRichInfoRequest;
import com.tencent.firevideo.protocol.qqfire_jce.VideoRichInfoResponse;
import com.tencent.qqlive.model.CommonModel;
import com.tencent.qqlive.route.ProtocolManager;

public class VideoRichInfoModel extends CommonModel<VideoRichInfoResponse> {
    private VideoRichInfoRequest request;

    public void loadRichInfo(String vid, int dataType) {
        request = new VideoRichInfoRequest();
        request.vid = vid;
        request.from = dataType;
        super.loadData();
    }

    @Override
    protected int sendProtocolRequest() {
        int requestId = ProtocolManager.createRequestId();
        return ProtocolManager.getInstance().sendRequest(requestId, request, this);
    }
}
