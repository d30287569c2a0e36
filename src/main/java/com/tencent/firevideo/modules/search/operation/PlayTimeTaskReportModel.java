/*
 * Sends a PlayTimeTaskReportRequest carrying the dataKey from setDataKey. The field is read when
 * sendProtocolRequest runs, so it must be set before refresh.
 */
package com.tencent.firevideo.modules.search.operation;

import com.tencent.firevideo.protocol.qqfire_jce.PlayTimeTaskReportRequest;
import com.tencent.firevideo.protocol.qqfire_jce.PlayTimeTaskReportResponse;
import com.tencent.qqlive.model.CommonModel;
import com.tencent.qqlive.route.ProtocolManager;

public class PlayTimeTaskReportModel extends CommonModel<PlayTimeTaskReportResponse> {
    private String dataKey;

    public void setDataKey(String dataKey) {
        this.dataKey = dataKey;
    }

    @Override
    protected int sendProtocolRequest() {
        PlayTimeTaskReportRequest request = new PlayTimeTaskReportRequest();
        request.dataKey = dataKey;
        return ProtocolManager.getInstance().sendRequest(ProtocolManager.createRequestId(), request, this);
    }
}
