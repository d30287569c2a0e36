/*
 * Lets a feed text view take part in exposure reporting. It keeps its own data callback and passes
 * every other ExposureReportable call, with itself as the argument, to the static ExposureHelper
 * methods.
 */
package com.tencent.firevideo.view.exposure;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.firevideo.comment.view.component.FeedTextView;
import com.tencent.firevideo.view.tools.ExposureHelper;
import com.tencent.firevideo.view.tools.ExposureReportable;
import com.tencent.qqlive.exposure_report.ExposureCallbacks;

import java.util.ArrayList;

public class ExposureFeedTextView extends FeedTextView implements ExposureReportable {
    /**
     * Set through setExposureDataCallback and returned by getExposureDataCallback; it stays null
     * until a callback is set.
     */
    private ExposureCallbacks.ExposureDataCallback exposureDataCallback;

    public ExposureFeedTextView(Context context) {
        super(context);
    }

    public ExposureFeedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public ExposureCallbacks.ExposureDataCallback getExposureDataCallback() {
        return exposureDataCallback;
    }

    public void setExposureDataCallback(ExposureCallbacks.ExposureDataCallback callback) {
        this.exposureDataCallback = callback;
    }

    /**
     * The overrides below keep no state of their own, so this view's exposure answers come wholly
     * from ExposureHelper.
     */
    @Override
    public boolean isExposable() {
        return ExposureHelper.isExposable(this);
    }

    @Override
    public void reportExposure() {
        ExposureHelper.reportExposure(this);
    }

    @Override
    public void resetExposure() {
        ExposureHelper.resetExposure(this);
    }

    @Override
    public ArrayList getExposureReportData() {
        return ExposureHelper.getExposureReportData(this);
    }

    @Override
    public int getReportId() {
        return ExposureHelper.getReportId(this);
    }

    @Override
    public Object getTagData() {
        return ExposureHelper.getTagData(this);
    }

    /**
     * Tag data is stored and read back through ExposureHelper, so getTagData returns whatever the
     * helper holds for this view.
     */
    @Override
    public void setTagData(Object tagData) {
        ExposureHelper.setTagData(this, tagData);
    }
}
