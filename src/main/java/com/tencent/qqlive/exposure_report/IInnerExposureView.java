package com.tencent.qqlive.exposure_report;

/**
 * <pre>
 *	该接口一般用于展示部分内部view，比如播放器，需要单独做曝光上报
 * </pre>
 */
public interface IInnerExposureView {

    /**
     * have exposed
     */
    void  onViewExposed();

    /**
     * have re-exposed
     */
    void onViewReExposed();
}
