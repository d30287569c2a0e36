/*
 * Fetches the common config through ProtocolManager under a fresh request id with this model as
 * reply listener. The constructor gives the base model a cache callback tied to the common-config
 * cache path.
 */
package com.tencent.firevideo.modules.launch.remoteconfig;

import com.tencent.firevideo.common.base.model.StructCacheCallback;
import com.tencent.firevideo.common.base.cache.CacheKeys;
import com.tencent.firevideo.protocol.qqfire_jce.CommonConfigRequest;
import com.tencent.firevideo.protocol.qqfire_jce.CommonConfigResponse;
import com.tencent.qqlive.model.CommonModel;
import com.tencent.qqlive.route.IProtocolListener;
import com.tencent.qqlive.route.ProtocolManager;

public class CommonConfigModel extends CommonModel<CommonConfigResponse> implements IProtocolListener {

    public CommonConfigModel() {
        // Besides the path, the callback gets a factory for empty responses and a check that is
        // true only when errCode is 0.
        setCacheCallback(new StructCacheCallback<>(
                CacheKeys.getCommonConfigPath(), CommonConfigResponse::new, (response) -> response.errCode == 0));
    }

    @Override
    protected int sendProtocolRequest() {
        int sessionId = ProtocolManager.createRequestId();
        CommonConfigRequest request = new CommonConfigRequest();
        return ProtocolManager.getInstance().sendRequest(sessionId, request, this);
    }
}
