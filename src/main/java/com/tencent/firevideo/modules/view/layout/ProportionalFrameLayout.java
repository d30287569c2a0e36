/*
 * A rounded-corner frame layout whose measured size follows an aspect ratio and which takes part
 * in exposure reporting. The ratio is read from layout attributes at construction or set in code,
 * held in an AspectRatioHelper, and turned into new measure specs on every onMeasure. Exposure
 * calls hand this view to ExposureReportHelper, and only the data callback is held here.
 */
package com.tencent.firevideo.modules.view.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.tencent.firevideo.AppStyleables;
import com.tencent.firevideo.modules.view.tools.AspectRatioHelper;
import com.tencent.firevideo.modules.view.tools.ExposureReportHelper;
import com.tencent.firevideo.modules.view.tools.ExposureTaggable;
import com.tencent.qqlive.exposure_report.ITagExposureReportView;

import java.util.ArrayList;

/**
 * 可以设置宽高比的布局
 */

public class ProportionalFrameLayout extends RoundRectFrameLayout implements ExposureTaggable {

    private AspectRatioHelper ratioHelper;
    private ITagExposureReportView.IExposureDataCallback exposureDataCallback;

    public ProportionalFrameLayout(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public ProportionalFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public ProportionalFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }


    /**
     * Runs after the RoundRectFrameLayout constructor in each constructor, so ratioHelper exists
     * before the first measure. Index 0 of the styleable is read as a float, with -1 when the
     * attribute is absent, and the TypedArray is recycled once it has been read.
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        ratioHelper = new AspectRatioHelper();
        TypedArray ta = context.obtainStyledAttributes(attrs, AppStyleables.ResourceStyleable.ProportionalFrameLayout);
        if (ta != null) {
            float widthRatio = ta.getFloat(0, -1);
            ratioHelper.setAspectRatio(widthRatio);
            ta.recycle();
        }
    }

    public void setAspectRatio(float ratio) {
       // requestLayout runs only when the helper's setAspectRatio returns true; otherwise the
       // current measurement stands.
       if (ratioHelper.setAspectRatio(ratio)) {
           requestLayout();
       }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The helper returns the adjusted width spec at index 0 and the height spec at index 1,
        // and FrameLayout measures with those.
        int[] wh = ratioHelper.getMeasureSpecs(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(wh[0], wh[1]);
    }

    @Override
    public ITagExposureReportView.IExposureDataCallback getExposureDataCallback() {
        return exposureDataCallback;
    }

    @Override
    public void setExposureDataCallback(ITagExposureReportView.IExposureDataCallback exposureDataCallback) {
        this.exposureDataCallback = exposureDataCallback;
    }

    @Override
    public ArrayList getExposureReportData() {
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

    /**
     * Always true here, unlike the exposure layouts, whose flag can be set.
     */
    @Override
    public boolean isChildViewNeedReport() {
        return true;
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
        ExposureReportHelper.setTagData(this,data);
    }
}
