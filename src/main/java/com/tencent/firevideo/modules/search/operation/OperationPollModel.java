/*
 * Sends an OperationPollRequest carrying the pollContext from the last successful response. Before
 * CommonModel passes on the result, it replaces the transport result code with the errCode inside
 * the response.
 */
package com.tencent.firevideo.modules.search.operation;

import android.text.TextUtils;

import com.qq.taf.jce.JceStruct;
import com.tencent.firevideo.protocol.qqfire_jce.OperationPollRequest;
import com.tencent.firevideo.protocol.qqfire_jce.OperationPollResponse;
import com.tencent.qqlive.model.CommonModel;
import com.tencent.qqlive.route.ProtocolManager;
import com.tencent.qqlive.route.jce.ResponseHead;

public class OperationPollModel extends CommonModel<OperationPollResponse> {

    private String pollContext;

    @Override
    protected int sendProtocolRequest() {
        OperationPollRequest request = new OperationPollRequest();
        // On the first request pollContext is still null, so "" is sent.
        request.pollContext = TextUtils.isEmpty(pollContext) ? "" : pollContext;
        return ProtocolManager.getInstance().sendRequest(ProtocolManager.createRequestId(), request, this);
    }

    @Override
    public void onProtocolRequestFinish(int reqId, int errCode, JceStruct request, JceStruct response, ResponseHead responseHead) {
        // 以响应中的errCode作为结果码，成功时保存pollContext供下次请求使用；
        if (errCode == 0 && response instanceof OperationPollResponse) {
            OperationPollResponse pollResponse = (OperationPollResponse) response;
            // A transport success with a nonzero server errCode reaches listeners as a failure, so
            // OperationPollManager falls back to its 10-second retry. pollContext is kept
            // unchanged in that case.
            errCode = pollResponse.errCode;
            if (errCode == 0) {
                pollContext = pollResponse.pollContext;
            }
        }
        super.onProtocolRequestFinish(reqId, errCode, request, response, responseHead);
    }
}
