package com.tencent.qqlive.exposure_report;

import java.util.ArrayList;

/**
 * <pre>
 *     desc   : 通过tag来控制上报数据
 * </pre>
 */

public interface ITagExposureReportView extends IExposureReportView {

    /**
     * 设置view的tag对象，当获取上报数据时，能从调用者处拿到对应的item信息
     * @param data
     */
    void setTagData(Object data);

    /**
     * 设置曝光回调
     * @param callback
     */
    void setExposureDataCallback(IExposureDataCallback callback);

    /**
     * The layouts shown call only getExposureData. Their report id comes from the tag's hashCode,
     * not from getReportId here.
     */
    interface IExposureDataCallback {

        /**
         * 当产生曝光的时候，外面的需要提供上报数据
         * @param data 要上报的对象
         * @return 上报数据
         */
        ArrayList<ExposureData> getExposureData(Object data);

        /**
         * 获取上报对象对应的上报id
         * @param data 要上报的对象
         * @return 上报id
         */
        int getReportId(Object data);
    }

}
