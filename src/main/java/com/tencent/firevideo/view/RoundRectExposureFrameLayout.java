/*
 * Rounded-corner frame layout that takes part in exposure reporting. It stores the data callback
 * set on it and passes each other Exposable call to ExposureTagHelper with itself as the argument,
 * so the helper keeps this view's report id, tag data and reported state.
 */
package com.tencent.firevideo.view;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.firevideo.view.layout.RoundRectFrameLayout;
import com.tencent.firevideo.view.tools.ExposureTagHelper;
import com.tencent.firevideo.view.tools.Exposable;
import com.tencent.qqlive.exposure_report.ExposureReporter;

import java.util.ArrayList;

public class RoundRectExposureFrameLayout extends RoundRectFrameLayout implements Exposable {

    /**
     * Null until setExposureDataCallback is called; returned as is by getExposureDataCallback.
     */
    private ExposureReporter.ExposureDataCallback exposureCallback;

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
    public ExposureReporter.ExposureDataCallback getExposureDataCallback() {
        return exposureCallback;
    }

    public void setExposureDataCallback(ExposureReporter.ExposureDataCallback exposureCallback) {
        this.exposureCallback = exposureCallback;
    }

    @Override
    public boolean isExposureReportable() {
        return ExposureTagHelper.isExposureReportable(this);
    }

    @Override
    public void onExposureReported() {
        ExposureTagHelper.onExposureReported(this);
    }

    @Override
    public void onExposureReset() {
        ExposureTagHelper.onExposureReset(this);
    }

    @Override
    public int getReportId() {
        return ExposureTagHelper.getReportId(this);
    }

    @Override
    public Object getTagData() {
        return ExposureTagHelper.getTagData(this);
    }

    /**
     * Tag data is kept by the helper rather than in a field, so getTagData reads back whatever the
     * helper stored for this view.
     */
    @Override
    public void setTagData(Object tagData) {
        ExposureTagHelper.setTagData(this, tagData);
    }

    /**
     * Raw ArrayList as returned by the helper.
     */
    @Override
    public ArrayList getExposureReportData() {
        return ExposureTagHelper.getExposureReportData(this);
    }
}
