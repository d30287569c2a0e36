/*
 * An image view that takes part in exposure reporting by passing every Exposable call to
 * ExposureTagHelper, with itself as the argument. Exposability, exposure start and end, report
 * data, report id and tag data all come from that helper. The only state kept here is the
 * ExposureDataCallback, which callers set and the reporter reads back through
 * getExposureDataCallback.
 */
package com.tencent.firevideo.view.exposure;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.firevideo.imagelib.view.TXImageView;
import com.tencent.firevideo.view.tools.Exposable;
import com.tencent.firevideo.view.tools.ExposureTagHelper;
import com.tencent.qqlive.exposure_report.ExposureReporter.ExposureDataCallback;

import java.util.ArrayList;

public class ExposureTXImageView extends TXImageView implements Exposable {

    /**
     * Stays null until setExposureDataCallback is called, and getExposureDataCallback hands back
     * whatever was last set.
     */
    private ExposureDataCallback exposureDataCallback;

    public ExposureTXImageView(Context context) {
        super(context);
    }

    public ExposureTXImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public ExposureDataCallback getExposureDataCallback() {
        return exposureDataCallback;
    }

    public void setExposureDataCallback(ExposureDataCallback exposureDataCallback) {
        this.exposureDataCallback = exposureDataCallback;
    }

    @Override
    public boolean isExposable() {
        return ExposureTagHelper.isExposable(this);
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
