/*
 * Sends one RecommendDebugInfoRequest carrying the key given at construction, and the reply comes
 * back through CommonModel listeners such as RecommendDebugInfoActivity.
 */
package com.tencent.firevideo.modules.setting.model;

import com.tencent.firevideo.protocol.qqfire_jce.RecommendDebugInfoRequest;
import com.tencent.firevideo.protocol.qqfire_jce.RecommendDebugInfoResponse;
import com.tencent.qqlive.model.CommonModel;
import com.tencent.qqlive.route.ProtocolManager;

/**
 * 请求后台的debug信息
 */
public class RecommendDebugInfoModel extends CommonModel<RecommendDebugInfoResponse> {
    private String debugInfo;

    public RecommendDebugInfoModel(String debugInfo) {
        this.debugInfo = debugInfo;
    }

    @Override
    protected int sendProtocolRequest() {
        RecommendDebugInfoRequest request = new RecommendDebugInfoRequest();
        // The same string is sent on every load, since it cannot be changed after construction.
        request.debugInfo = debugInfo;
        return ProtocolManager.getInstance().sendRequest(ProtocolManager.createRequestId(), request, this);
    }
}
