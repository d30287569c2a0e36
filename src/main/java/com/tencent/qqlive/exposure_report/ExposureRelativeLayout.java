/*
 * A RelativeLayout that ExposureReporter treats as a reportable view. Each constructor builds
 * ExposureAttributes from the XML attributes, giving a child-reporting flag that defaults to true.
 * setChildViewNeedReport can later overwrite that flag. The report id comes from the hash code of
 * the caller's tag data. Exposure records come from the callback given the same tag, so tag and
 * callback must both be set before a reporting pass for this view to send anything.
 */
package com.tencent.qqlive.exposure_report;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import java.util.ArrayList;

/**
 * Use exposureLayout if you want the parents to have auto exposure reporting
 */
public class ExposureRelativeLayout extends RelativeLayout implements ITagExposureReportView {

    /**
     * Created in every constructor, so the setter and getter below never see it null.
     */
    private ExposureAttributes mExposureAttributes;
    private Object mTagData = null;
    private IExposureDataCallback mCallback = null;  //曝光上报数据回调

    public ExposureRelativeLayout(Context context) {
        super(context);
        init(context, null);
    }

    public ExposureRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ExposureRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        mExposureAttributes = ExposureAttributes.with(context, attrs);
    }

    /**
     * decide if you ask children to do the exposure reporting
     * @param isChildViewNeedReport
     */
    public void setChildViewNeedReport(boolean isChildViewNeedReport) {
        // Writes into the attributes object built at construction, overriding whatever the XML
        // supplied.
        mExposureAttributes.setChildViewNeedReport(isChildViewNeedReport);
    }

    @Override
    public void setTagData(Object data) {
        mTagData = data;
    }

    @Override
    public int getReportId() {
        // Null tag data yields INVALID_REPORT_ID, so only onViewExposure fires for this view.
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
        // Null when no callback is set; the reporter then sends nothing for this view.
        return (mCallback == null)  ? null : mCallback.getExposureData(mTagData);
    }

    @Override
    public boolean isChildViewNeedReport() {
        return mExposureAttributes.isChildViewNeedReport();
    }
}
