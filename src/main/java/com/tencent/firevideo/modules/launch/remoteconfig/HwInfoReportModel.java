/*
 * Uploads a byte payload as an HwInfoReportRequest. setContent stores the bytes and then calls
 * loadData, and sendProtocolRequest copies the stored field into the request, so the field is
 * assigned first; before any setContent it is null.
 */
package com.tencent.firevideo.modules.launch.remoteconfig;

import com.tencent.firevideo.protocol.qqfire_jce.HwInfoReportRequest;
import com.tencent.firevideo.protocol.qqfire_jce.HwInfoReportResponse;
import com.tencent.qqlive.model.CommonModel;
import com.tencent.qqlive.route.IProtocolListener;
import com.tencent.qqlive.route.ProtocolManager;

public class HwInfoReportModel extends CommonModel<HwInfoReportResponse> implements IProtocolListener {
    private byte[] content = null;

    public void setContent(byte[] content) {
        this.content = content;
        super.loadData();
    }
    @Override
    protected int sendProtocolRequest() {
        int sessionId = ProtocolManager.createRequestId();
        HwInfoReportRequest request = new HwInfoReportRequest();
        request.content = content;
        return ProtocolManager.getInstance().sendRequest(sessionId, request, this);
    }
}
