/*
 * Sends a user exposure event for a board through MTAReport from a lazily created singleton. The
 * JVM initializes the nested holder class on first access, so getInstance always returns the same
 * instance. Each event carries fixed client data plus the reportParams of the board's poster
 * action.
 */
package com.tencent.firevideo.modules.bottompage.videodetail.manager;

import com.tencent.firevideo.common.base.logreport.MTAReport;
import com.tencent.firevideo.common.base.logreport.UserActionParamBuilder;
import com.tencent.firevideo.protocol.qqfire_jce.TelevisionBoard;

public class ExposureReporter2 {

    private static final class InstanceHolder {
        private static final ExposureReporter2 INSTANCE = new ExposureReporter2();
    }

    public void reportExposure(TelevisionBoard board) {
        // Stays null when the board, its poster or its action is missing; the event is still sent
        // with a null value.
        String reportParams = null;
        if (board != null && board.poster != null && board.poster.action != null) {
            reportParams = board.poster.action.reportParams;
        }

        // The array alternates keys and values: client_data and its built string, then
        // reportParams and its value.
        MTAReport.reportUserEvent("user_exposure", new String[]{
                "client_data",
                UserActionParamBuilder.create()
                        .area("2")
                        .bigPosition("1")
                        .smallPosition("4")
                        .actionId(100101)
                        .type(2)
                        .buildClientData(),
                "reportParams", reportParams
        });
    }

    public static ExposureReporter2 getInstance() {
        return InstanceHolder.INSTANCE;
    }
}
