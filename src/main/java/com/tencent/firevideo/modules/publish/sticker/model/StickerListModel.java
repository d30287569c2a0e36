package com.tencent.firevideo.modules.publish.sticker.model;

import com.tencent.firevideo.protocol.qqfire_jce.StickerListRequest;
import com.tencent.firevideo.protocol.qqfire_jce.StickerListResponse;
import com.tencent.qqlive.model.CommonModel;
import com.tencent.qqlive.route.ProtocolManager;

/**
 * Fetches the sticker categories of the sticker panel, each with its stickers.
 */
public class StickerListModel extends CommonModel<StickerListResponse> {

    @Override
    protected int sendProtocolRequest() {
        StickerListRequest request = new StickerListRequest();
        return ProtocolManager.getInstance().sendRequest(ProtocolManager.createRequestId(), request, this);
    }
}
