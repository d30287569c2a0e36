/*
 * Copies weight and dataKey into a ProgressTaskReportRequest when sendProtocolRequest runs.
 * ProgressTaskReportManager.sendReport sets both fields right before refresh.
 */
package com.tencent.firevideo.modules.search.operation;

import com.tencent.firevideo.protocol.qqfire_jce.ProgressTaskReportRequest;
import com.tencent.firevideo.protocol.qqfire_jce.ProgressTaskReportResponse;
import com.tencent.qqlive.model.CommonModel;
import com.tencent.qqlive.route.ProtocolManager;

public class ProgressTaskReportModel extends CommonModel<ProgressTaskReportResponse> {
    /**
     * 1 for an online credit, or the day's stored count after login.
     */
    private int weight;
    private String dataKey;

    void setWeight(int weight) {
        this.weight = weight;
    }

    public void setDataKey(String dataKey) {
        this.dataKey = dataKey;
    }

    @Override
    protected int sendProtocolRequest() {
        ProgressTaskReportRequest request = new ProgressTaskReportRequest();
        request.weight = weight;
        request.dataKey = dataKey;
        return ProtocolManager.getInstance().sendRequest(ProtocolManager.createRequestId(), request, this);
    }
}
