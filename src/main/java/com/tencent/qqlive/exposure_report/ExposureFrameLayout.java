/*
 * A FrameLayout that ExposureReporter treats as a reportable view. The report id is the hash code
 * of the caller's tag data, and the exposure records come from the registered callback given that
 * same tag. Unlike the ConstraintLayout variant, child reporting starts off, so the reporter skips
 * its children unless auto search is on or the flag is set.
 */
package com.tencent.qqlive.exposure_report;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;

public class ExposureFrameLayout extends FrameLayout implements ITagExposureReportView {

    private Object mTagData = null;
    private IExposureDataCallback mCallback = null;  //曝光上报数据回调
    /**
     * False by default. With auto search off, views inside this layout are never visited unless
     * this is switched on.
     */
    private boolean isChildNeedReport = false;

    public ExposureFrameLayout(Context context) {
        super(context);
    }

    public ExposureFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExposureFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onViewExposure() {

    }

    @Override
    public void setTagData(Object data) {
        mTagData = data;
    }

    @Override
    public int getReportId() {
        // Null tag data gives INVALID_REPORT_ID, so no per-view report is sent, though
        // onViewExposure is still called while visible.
        return ExposureReporter.getReportId(mTagData);
    }

    @Override
    public void setExposureDataCallback(IExposureDataCallback callback) {
        mCallback = callback;
    }

    @Override
    public ArrayList<ExposureData> getExposureReportData() {
        // Returns null when no callback is set, and the reporter then sends nothing for this view.
        return (mCallback == null)  ? null : mCallback.getExposureData(mTagData);
    }

    @Override
    public void onViewReExposure() {

    }

    @Override
    public boolean isChildViewNeedReport() {
        return isChildNeedReport;
    }

    public void setIsChildViewNeedReport(boolean needReport) {
        isChildNeedReport = needReport;
    }
}
