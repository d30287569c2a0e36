package com.tencent.qqlive.exposure_report;

import java.util.ArrayList;

/**
 * 可曝光上报的容器：上报 id、上报数据，以及曝光开始 / 结束回调。
 */
public interface Reportable {
    int getReportId();

    ArrayList<ExposureData> getExposureReportData();

    default boolean isReportable() {
        return true;
    }

    default boolean isExposable() {
        return isReportable();
    }

    void onExposureStart();

    void onExposureEnd();
}
