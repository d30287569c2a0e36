/*
 * Sends the same icon grid item request as ChannelSecondaryListModel for a source id and list of
 * ids, but keeps no result state and notifies no listener of its own; handling of the response is
 * left to CommonModel.
 */
package com.tencent.firevideo.modules.channelcategory.model;

import com.tencent.firevideo.protocol.qqfire_jce.IconGridItemListRequest;
import com.tencent.firevideo.protocol.qqfire_jce.IconGridItemListResponse;
import com.tencent.qqlive.model.CommonModel;
import com.tencent.qqlive.route.ProtocolManager;

import java.util.ArrayList;

public class IconGridItemListModel extends CommonModel<IconGridItemListResponse> {

    private String sourceId;
    private ArrayList<String> ids;

    public IconGridItemListModel(String sourceId, ArrayList<String> ids) {
        this.sourceId = sourceId;
        this.ids = ids;
    }

    @Override
    protected int sendProtocolRequest() {
        IconGridItemListRequest request = new IconGridItemListRequest();
        request.sourceId = sourceId;
        request.ids = this.ids;

        // The model itself is passed as the callback for the protocol response.
        return ProtocolManager.getInstance().sendRequest(ProtocolManager.createRequestId(), request, this);
    }
}
