/*
 * Loads the channel list: each protocol send builds a ChannelListRequest carrying the type field,
 * which starts at 0, and sends it with this model as the response callback.
 */
package com.tencent.firevideo.modules.home.channel2;

import com.tencent.firevideo.protocol.qqfire_jce.ChannelListRequest;
import com.tencent.firevideo.protocol.qqfire_jce.ChannelListResponse;
import com.tencent.qqlive.model.CommonModel;
import com.tencent.qqlive.route.ProtocolManager;

public class ChannelListModel extends CommonModel<ChannelListResponse> {
    private int type = 0;
    @Override
    protected int sendProtocolRequest() {
        ChannelListRequest request = new ChannelListRequest();
        request.type = type;
        return ProtocolManager.getInstance().sendRequest(ProtocolManager.createRequestId(), request, this);
    }
}
