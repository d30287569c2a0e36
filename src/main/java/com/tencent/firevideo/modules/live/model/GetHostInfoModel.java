/*
 * Fetches host info for a data key that is fixed at construction, so one instance always asks for
 * the same key. The finish callback replaces a transport success with the server's own error code
 * before handing the result to the base model.
 */
package com.tencent.firevideo.modules.live.model;

import com.qq.taf.jce.JceStruct;
import com.tencent.firevideo.protocol.qqfire_jce.GetHostInfoRequest;
import com.tencent.firevideo.protocol.qqfire_jce.GetHostInfoResponse;
import com.tencent.qqlive.model.CommonModel;
import com.tencent.qqlive.route.ProtocolManager;
import com.tencent.qqlive.route.jce.ResponseHead;

public class GetHostInfoModel extends CommonModel<GetHostInfoResponse> {

    private GetHostInfoRequest request;

    public GetHostInfoModel(final String dataKey) {
        request = new GetHostInfoRequest();
        request.dataKey = dataKey;
    }

    @Override
    protected int sendProtocolRequest() {
        return ProtocolManager.getInstance().sendRequest(ProtocolManager.createRequestId(), request, this);
    }

    @Override
    public synchronized void onProtocolRequestFinish(int reqId, int errCode, JceStruct request, JceStruct response, ResponseHead head) {
        // The response-level errCode is used only when the transport succeeded and a body arrived.
        // For example, a transport errCode of 0 with rsp.errCode of 5 reaches the base class as 5.
        if (errCode == 0 && response != null) {
            GetHostInfoResponse rsp = (GetHostInfoResponse) response;
            errCode = rsp.errCode;
        }
        super.onProtocolRequestFinish(reqId, errCode, request, response, head);
    }
}
