/*
 * A rounded-corner relative layout that joins exposure reporting, with a switch for whether it
 * counts as exposable. Apart from isExposable, every Exposable call goes to ExposureTagHelper with
 * this layout as the argument. The ExposureDataCallback is stored here for the reporter to read
 * back.
 */
package com.tencent.firevideo.view.layout;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.firevideo.view.tools.Exposable;
import com.tencent.firevideo.view.tools.ExposureTagHelper;
import com.tencent.qqlive.exposure_report.ExposureReporter.ExposureDataCallback;

import java.util.ArrayList;

/**
 * 可控制孩子是否上报曝光的圆角 relative layout。默认不上报。
 */

public class RoundRectExposureRelativeLayout extends RoundRectRelativeLayout implements Exposable {
    private ExposureDataCallback exposureDataCallback;
    private boolean childViewNeedReport = false;

    public RoundRectExposureRelativeLayout(Context context) {
        super(context);
    }

    public RoundRectExposureRelativeLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public RoundRectExposureRelativeLayout(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    @Override
    public ExposureDataCallback getExposureDataCallback() {
        return this.exposureDataCallback;
    }

    /**
     * Stays null until it is set; getExposureDataCallback returns whatever was last set.
     */
    public void setExposureDataCallback(ExposureDataCallback exposureDataCallback) {
        this.exposureDataCallback = exposureDataCallback;
    }

    public void setChildViewNeedReport(boolean childViewNeedReport) {
        this.childViewNeedReport = childViewNeedReport;
    }

    @Override
    public boolean isExposable() {
        // This answers from the local flag and never asks ExposureTagHelper, unlike the other
        // Exposable views here. The result depends only on setChildViewNeedReport.
        return this.childViewNeedReport;
    }

    @Override
    public void startExposure() {
        ExposureTagHelper.startExposure(this);
    }

    @Override
    public void endExposure() {
        ExposureTagHelper.endExposure(this);
    }

    @Override
    public ArrayList getExposureReportData() {
        return ExposureTagHelper.getExposureReportData(this);
    }

    @Override
    public int getReportId() {
        return ExposureTagHelper.getReportId(this);
    }

    @Override
    public Object getTagData() {
        return ExposureTagHelper.getTagData(this);
    }

    @Override
    public void setTagData(Object data) {
        ExposureTagHelper.setTagData(this, data);
    }
}
