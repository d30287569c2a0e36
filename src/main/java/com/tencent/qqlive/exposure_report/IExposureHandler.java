package com.tencent.qqlive.exposure_report;

import java.util.ArrayList;

/**
 * handleViewExposure receives only non-empty lists. handleViewMoveDirection receives only non-zero
 * directions.
 */
public interface IExposureHandler {
    /**
     * 处理曝光事件
     * @param exposureDataList 曝光数据，不要修改其中的内容
     */
    void handleViewExposure(ArrayList<ExposureData> exposureDataList);

    /**
     * mv方向更改，上报给外面处理
     * @param direction mv方向，参考ExposureReporter.MOVE_DIRECT_BOTTOM类内部定义
     * @param moveTotalCount mv总次数
     * @param moveTopCount mv向上次数
     */
    void handleViewMoveDirection(int direction, int moveTotalCount, int moveTopCount);
}
