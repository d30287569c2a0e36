/*
 * View group with rounded corners that takes part in tagged exposure reporting. It keeps the data
 * callback and the child-report flag in its own fields, while report data, report id, tag data and
 * the exposure and re-exposure events are all handed to ExposureReportHelper with this view as the
 * argument.
 */
package com.tencent.firevideo.modules.view;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.firevideo.modules.view.layout.RoundRectFrameLayout;
import com.tencent.firevideo.modules.view.tools.ExposureReportHelper;
import com.tencent.firevideo.modules.view.tools.ExposureTaggable;
import com.tencent.qqlive.exposure_report.ITagExposureReportView;

import java.util.ArrayList;

public class RoundRectExposureFrameLayout extends RoundRectFrameLayout implements ExposureTaggable {
    private ITagExposureReportView.IExposureDataCallback exposureCallback;
    /**
     * Off by default; setChildViewNeedReport switches it, and isChildViewNeedReport returns it to
     * the reporting side.
     */
    private boolean childNeedReport = false;

    public RoundRectExposureFrameLayout(Context context) {
        super(context);
    }

    public RoundRectExposureFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundRectExposureFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public ITagExposureReportView.IExposureDataCallback getExposureDataCallback() {
        return exposureCallback;
    }

    @Override
    public void setExposureDataCallback(ITagExposureReportView.IExposureDataCallback callback) {
        // Stored as given, null included; the getter returns the same reference.
        this.exposureCallback = callback;
    }

    public void setChildViewNeedReport(boolean childViewNeedReport) {
        this.childNeedReport = childViewNeedReport;
    }

    @Override
    public boolean isChildViewNeedReport() {
        return childNeedReport;
    }

    /**
     * 获取上报的值
     */
    @Override
    public ArrayList getExposureReportData() {
        return ExposureReportHelper.getExposureReportData(this);
    }

    /**
     * 获取上报的Id
     */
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
        ExposureReportHelper.onViewExposure(this);
    }

    @Override
    public void onViewReExposure() {
        ExposureReportHelper.onViewReExposure(this);
    }

    @Override
    public void setTagData(Object data) {
        ExposureReportHelper.setTagData(this, data);
    }
}
