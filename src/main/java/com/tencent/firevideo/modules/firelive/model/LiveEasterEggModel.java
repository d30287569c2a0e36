/*
 * Requests the easter eggs for a live stream: sendProtocolRequest wraps the dataKey field in a
 * LiveEasterEggRequest and returns the request id that ProtocolManager issues for it.
 */
package com.tencent.firevideo.modules.firelive.model;

import com.tencent.firevideo.protocol.qqfire_jce.LiveEasterEggRequest;
import com.tencent.firevideo.protocol.qqfire_jce.LiveEasterEggResponse;
import com.tencent.qqlive.model.CommonModel;
import com.tencent.qqlive.route.ProtocolManager;

/**
 * 直播彩蛋接口
 */
public class LiveEasterEggModel extends CommonModel<LiveEasterEggResponse> {

    // 直播数据key
    private String dataKey;

    @Override
    protected int sendProtocolRequest() {
        LiveEasterEggRequest request = new LiveEasterEggRequest();
        request.dataKey = dataKey;
        return ProtocolManager.getInstance().sendRequest(ProtocolManager.createRequestId(), request, this);
    }
}
