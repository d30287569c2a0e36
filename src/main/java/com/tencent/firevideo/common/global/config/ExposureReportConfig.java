/*
 * Sets up the exposure reporter once through init: debug mode, the event id and a handler. The
 * handler strips entries of COMMON type out of each batch and gathers their params, then reports
 * every remaining entry as its own params followed by those shared params. Move-direction
 * callbacks are reported as a separate event carrying the total, current position and direction.
 */
package com.tencent.firevideo.common.global.config;

import com.tencent.firevideo.common.base.logreport.MTAReport;
import com.tencent.firevideo.common.global.debug2.DebugConfig;
import com.tencent.firevideo.common.utils.collection.Collections2;
import com.tencent.qqlive.exposure_report.ExposureData;
import com.tencent.qqlive.exposure_report.ExposureReportId;
import com.tencent.qqlive.exposure_report.ExposureReporterConfig;
import com.tencent.qqlive.exposure_report.IExposureHandler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ExposureReportConfig {
    public static void init() {
        ExposureReporterConfig.setDebug(DebugConfig.isDebugEnabled());
        ExposureReporterConfig.setReportEventId("user_exposure");
        ExposureReporterConfig.setExposureHandler(new IExposureHandler() {
            @Override
            public void handleViewExposure(ArrayList<ExposureData> dataList) {
                // An empty list passes through and reports nothing.
                if (dataList == null) return;

                // 上报数据的合并
                List<String> commonParamList = extractCommonParams(dataList);
                int len1 = commonParamList.size();

                // Example: an entry with params [a, b] and common params [c] gives len2 = 2 and
                // the array [a, b, c], with the common block starting right after the entry's own
                // params.
                Collections2.forEach(dataList, data -> {
                    List<String> paramList = data.params;
                    int len2 = paramList.size();
                    String[] eventParams = new String[len1 + len2];
                    // 单个数据的上报
                    copyParams(eventParams, 0, paramList);
                    copyParams(eventParams, len2, commonParamList);
                    // 通过Event上报
                    MTAReport.reportUserEvent(ExposureReportId.Report_Event_Exposure, eventParams);
                });
            }

            // 获取公共参数
            private List<String> extractCommonParams(ArrayList<ExposureData> dataList) {
                List<String> commonParams = new ArrayList<>();
                // Removing through the iterator avoids a ConcurrentModificationException and also
                // changes the passed list, so common entries are never reported as events of their
                // own.
                Iterator<ExposureData> dataIterable = dataList.iterator();
                while (dataIterable.hasNext()) {
                    ExposureData data = dataIterable.next();
                    if (data.type == ExposureData.Type.COMMON) {
                        commonParams.addAll(data.params);
                        dataIterable.remove();
                    }
                }
                return commonParams;
            }

            // 参数的复制
            private void copyParams(String[] eventParams, int startIndex, List<String> dataParams) {
                for (int i = 0, size = dataParams.size(); i < size; i++) {
                    eventParams[i + startIndex] = dataParams.get(i);
                }
            }

            @Override
            public void handleViewMoveDirection(int dir, int mvAllNo, int curNo) {
                // When dir is -1 the current number is sent as is; otherwise it counts from the
                // end, so mvAllNo 10, curNo 3, dir 1 gives "7".
                MTAReport.reportUserEvent("move_direction_report", "mv_all_no", String.valueOf(mvAllNo),
                        "mv_current_no", String.valueOf(dir != -1 ? mvAllNo - curNo : curNo),
                        "mv_direct", String.valueOf(dir));
            }
        });
    }
}
