package com.tencent.qqlive.exposure_report;

import java.util.ArrayList;

/**
 * <pre>
 *     desc   : 批量通知曝光点，如果是同样的时机，同样的曝光点可以批量上报，减少上报量
 * </pre>
 */

public interface IGroupExposureReportView {

    /**
     * 当且仅当这个view单独需要上报返回真实id，不需要返回invalid_id，
     * {@link IExposureReportView#INVALID_REPORT_ID}
     * @return
     */
    int getGroupReportId();

    /**
     * 获取分组的上报数据
     * @return 上报数据数组
     */
    ArrayList<ExposureData> getGroupReportData();
}
