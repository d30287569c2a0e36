/*
 * Wraps a list of operations in a report request with the local send time, data key and scene, and
 * sends it through ProtocolManager.
 */
package com.tencent.firevideo.common.global.debug3;

import com.tencent.firevideo.protocol.qqfire_jce.LastUserOp;
import com.tencent.firevideo.protocol.qqfire_jce.UserOptReportRequest;
import com.tencent.qqlive.route.ProtocolManager;
import com.tencent.qqlive.utils.BaseUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UserOpRequester {
    public void sendReport(List<LastUserOp> ops, String dataKey, int opScene) {
        UserOptReportRequest request = new UserOptReportRequest();
        // A null list is sent as an empty one, and the ops are copied into a fresh list that the
        // request owns.
        request.userOpts = new ArrayList<>(BaseUtils.nullAs(ops, Collections.emptyList()));
        request.reportTime = System.currentTimeMillis();
        request.dataKey = dataKey;
        request.opScene = opScene;
        // Sent with no listener, so the response and any failure are not handled here.
        ProtocolManager.getInstance().sendRequest(ProtocolManager.createRequestId(), request, null);
    }
}
