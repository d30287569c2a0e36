/*
 * A rounded-corner ConstraintLayout that takes part in exposure reporting. It keeps the data
 * callback and a child-reporting flag. It passes itself with each report, tag-data and exposure
 * call to ExposureReportHelper.
 */
package com.tencent.firevideo.modules.view.layout;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.firevideo.modules.view.tools.ExposureReportHelper;
import com.tencent.firevideo.modules.view.tools.ExposureTaggable;
import com.tencent.qqlive.exposure_report.ITagExposureReportView;

import java.util.ArrayList;

/**
 * RoundRect Exposure ConstraintLayout，用于裹住View实现圆角。
 */

public class RoundRectExposureConstraintLayout extends RoundRectConstraintLayout  implements ExposureTaggable {
    private ITagExposureReportView.IExposureDataCallback exposureDataCallback;
    /**
     * Starts false, so isChildViewNeedReport returns false until setChildViewNeedReport(true) is
     * called.
     */
    private boolean childViewNeedReport = false;

    public RoundRectExposureConstraintLayout(Context context) {
        super(context);
    }

    public RoundRectExposureConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundRectExposureConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public ITagExposureReportView.IExposureDataCallback getExposureDataCallback() {
        return exposureDataCallback;
    }

    @Override
    public void setExposureDataCallback(ITagExposureReportView.IExposureDataCallback exposureDataCallback) {
        // Only stored; nothing in this class invokes the callback.
        this.exposureDataCallback = exposureDataCallback;
    }


    public void setChildViewNeedReport(boolean childViewNeedReport) {
        this.childViewNeedReport = childViewNeedReport;
    }

    @Override
    public boolean isChildViewNeedReport() {
        return childViewNeedReport;
    }

    @Override
    public ArrayList getExposureReportData() {
        // Report data, report id and tag data all come from ExposureReportHelper given this view;
        // this class keeps no fields for them.
        return ExposureReportHelper.getExposureReportData(this);
    }

    @Override
    public int getReportId() {
        return ExposureReportHelper.getReportId(this);
    }

    @Override
    public Object getTagData() {
        return ExposureReportHelper.getTagData(this);
    }

    @Override
    public void onViewExposure() {
        // Exposure and re-exposure events are forwarded with this view and nothing else.
        ExposureReportHelper.onViewExposure(this);
    }

    @Override
    public void onViewReExposure() {
        ExposureReportHelper.onViewReExposure(this);
    }

    @Override
    public void setTagData(Object data) {
        ExposureReportHelper.setTagData(this,data);
    }
}
