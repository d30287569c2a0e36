package com.tencent.qqlive.exposure_report;

import java.util.ArrayList;

/**
 * <pre>
 *     desc   : 需要上报的view必须要实现IExposureReportView
 * </pre>
 */
public interface IExposureReportView {

    /**
     * Zero is reserved as "no id". A tag whose hashCode is zero is therefore never reported on its
     * own.
     */
    int INVALID_REPORT_ID = 0;

    /**
     * view是否需要自己管理其子类进行上报
     * @return
     */
    boolean isChildViewNeedReport();

    /**
     * 当且仅当这个view单独需要上报返回真实id，不需要返回invalid_id， {@link #INVALID_REPORT_ID}
     * @return
     */
    int getReportId();

    /**
     * 获取上报数据
     * @return
     */
    ArrayList<ExposureData> getExposureReportData();

    /**
     * 表明view已经曝光了，你可以在这个地方做一些业务，比如，开启动画，埋点上报
     */
    void onViewExposure();

    /**
     * 再度曝光，业务需要考虑重复曝光的情况，可以在某些单独的逻辑中直接实现，比如view缓存池
     */
    void onViewReExposure();
}
