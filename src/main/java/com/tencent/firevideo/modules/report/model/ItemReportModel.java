/*
 * Sends one item report over the protocol layer. sendReport stores a new request and calls
 * loadData. sendProtocolRequest sends the stored request with a fresh request id and this model as
 * the callback, so it uses whatever request the latest sendReport set.
 */
package com.tencent.firevideo.modules.report.model;

import com.tencent.firevideo.protocol.qqfire_jce.ItemReportRequest;
import com.tencent.firevideo.protocol.qqfire_jce.ItemReportResponse;
import com.tencent.firevideo.protocol.qqfire_jce.KVItem;
import com.tencent.qqlive.model.CommonModel;
import com.tencent.qqlive.route.ProtocolManager;

import java.util.ArrayList;

public class ItemReportModel extends CommonModel<ItemReportResponse> {

    /**
     * Replaced on every sendReport call; null before the first call.
     */
    private ItemReportRequest request;

    public void sendReport(int reportType, String itemId, ArrayList<KVItem> reportItems) {
        request = new ItemReportRequest();
        request.reportType = reportType;
        request.itemId = itemId;
        request.reportItems = reportItems;
        super.loadData();
    }

    @Override
    protected int sendProtocolRequest() {
        // Returns the id that ProtocolManager gives back for this send.
        return ProtocolManager.getInstance().sendRequest(ProtocolManager.createRequestId(), request, this);
    }

}
