package com.tencent.qqlive.exposure_report;

import java.util.ArrayList;

/**
 * <pre>
 *     desc   : 专门回调给内部view的接口。
 * </pre>
 */

public interface IInnerViewExposureCallBack {

    // 内部view
    interface InnerExposureView {
        /**
         * Implemented by inner views that hold a callback to pass their exposure data through.
         */
        void setExposureCallBack(IInnerViewExposureCallBack callBack);
    }

    /**
     * @param data 上报数据
     * @return 可在原始数据中追加上报数据后返回。上报会使用返回的结果
     */
    ArrayList<ExposureData> onInnerViewExposureReport(InnerExposureView exposureView, ArrayList<ExposureData> data);
}
