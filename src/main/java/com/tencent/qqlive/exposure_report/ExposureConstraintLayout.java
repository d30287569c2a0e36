/*
 * A ConstraintLayout that ExposureReporter treats as a reportable view. The caller sets tag data
 * and a data callback. The tag's hash code becomes the report id, and the callback turns the same
 * tag into the records to send. Whether the reporter descends into its children is a plain flag
 * that starts true and can only be changed in code.
 */
package com.tencent.qqlive.exposure_report;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;

import java.util.ArrayList;

public class ExposureConstraintLayout extends ConstraintLayout implements ITagExposureReportView {
    /**
     * Read by ExposureReporter when auto search is off, to decide whether this layout's children
     * are visited.
     */
    private boolean mIsChildViewNeedReport = true;
    private Object mTagData = null;
    private IExposureDataCallback mCallback = null;

    public ExposureConstraintLayout(Context context) {
        super(context);
    }

    public ExposureConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExposureConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setChildViewNeedReport(boolean isChildNeedReport) {
        mIsChildViewNeedReport = isChildNeedReport;
    }

    @Override
    public void setTagData(Object data) {
        mTagData = data;
    }

    @Override
    public void setExposureDataCallback(IExposureDataCallback callback) {
        mCallback = callback;
    }

    @Override
    public int getReportId() {
        // Null tag data gives INVALID_REPORT_ID, so the reporter sends no per-view report for this
        // layout but still calls onViewExposure while it is visible.
        return ExposureReporter.getReportId(mTagData);
    }

    @Override
    public ArrayList<ExposureData> getExposureReportData() {
        // With no callback this returns null, which the reporter treats as nothing to send.
        return (mCallback == null)  ? null : mCallback.getExposureData(mTagData);
    }

    @Override
    public boolean isChildViewNeedReport() {
        return mIsChildViewNeedReport;
    }

    @Override
    public void onViewExposure() {

    }

    @Override
    public void onViewReExposure() {

    }

}
