/*
 * A LinearLayout that ExposureReporter treats as a reportable view. Each constructor reads the
 * child-reporting flag from the layout's XML attributes through ExposureAttributes, which yields
 * true when the attribute or the AttributeSet is absent. The report id is the hash code of the tag
 * data set by the caller. The exposure records come from the callback given that tag. This class
 * offers no method to change the flag after construction.
 */
package com.tencent.qqlive.exposure_report;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * Use exposureLayout if you want the parents to have auto exposure reporting
 */
public class ExposureLinearLayout extends LinearLayout implements ITagExposureReportView {

    /**
     * Built by every constructor, so isChildViewNeedReport can rely on it being non-null.
     */
    private ExposureAttributes mExposureAttributes;
    private Object mTagData = null;
    private IExposureDataCallback mCallback = null;  //曝光上报数据回调

    public ExposureLinearLayout(Context context) {
        super(context);
        init(context, null);
    }

    public ExposureLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ExposureLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * The single-argument constructor passes null attrs, which gives the default where children
     * are reported.
     */
    private void init(Context context, AttributeSet attrs) {
        mExposureAttributes = ExposureAttributes.with(context, attrs);
    }

    @Override
    public void setTagData(Object data) {
        mTagData = data;
    }

    @Override
    public int getReportId() {
        // Null tag data yields INVALID_REPORT_ID, suppressing this view's own report but not its
        // onViewExposure call.
        return ExposureReporter.getReportId(mTagData);
    }

    @Override
    public void setExposureDataCallback(IExposureDataCallback callback) {
        mCallback = callback;
    }

    @Override
    public void onViewExposure() {

    }

    @Override
    public void onViewReExposure() {

    }

    @Override
    public ArrayList<ExposureData> getExposureReportData() {
        // Null without a callback; the reporter skips null or empty lists.
        return (mCallback == null)  ? null : mCallback.getExposureData(mTagData);
    }

    @Override
    public boolean isChildViewNeedReport() {
        return mExposureAttributes.isChildViewNeedReport();
    }
}
