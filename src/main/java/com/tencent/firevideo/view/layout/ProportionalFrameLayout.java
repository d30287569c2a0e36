/*
 * A FrameLayout whose measured size follows an aspect ratio. onMeasure passes the incoming specs
 * through ProportionHelper and measures with the specs it gets back. setAspectRatio asks for a new
 * layout only when the helper reports that the ratio changed. It also forwards every Exposable
 * call to ExposureTagHelper with itself as the argument, keeping only the ExposureDataCallback
 * locally.
 */
package com.tencent.firevideo.view.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.tencent.firevideo.view.tools.Exposable;
import com.tencent.firevideo.view.tools.ExposureTagHelper;
import com.tencent.firevideo.view.tools.ProportionHelper;
import com.tencent.qqlive.exposure_report.ExposureReporter.ExposureDataCallback;

import java.util.ArrayList;

/**
 * 总是按一定比例绘制
 */

public class ProportionalFrameLayout extends FrameLayout implements Exposable{

    private ExposureDataCallback exposureDataCallback;
    /**
     * Each view has its own helper, which holds the ratio between setAspectRatio and onMeasure.
     */
    private ProportionHelper proportionHelper = new ProportionHelper();

    public ProportionalFrameLayout(Context context) {
        super(context);
    }

    public ProportionalFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProportionalFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAspectRatio(float aspectRatio) {
        // Skipping requestLayout when the ratio has not changed avoids an extra measure pass.
        boolean modified = proportionHelper.setAspectRatio(aspectRatio);
        if (modified) {
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int[] measuredSpec = proportionHelper.measure(widthMeasureSpec, heightMeasureSpec);
        // The array holds the width spec at index 0 and the height spec at index 1. The frame and
        // its children are measured against these adjusted specs.
        super.onMeasure(measuredSpec[0], measuredSpec[1]);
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
