/*
 * A GridView that meets the Reportable exposure interface with fixed answers: it reports id 0,
 * returns null instead of exposure data, always claims to be exposable, and does nothing when
 * exposure starts or ends.
 */
package com.tencent.firevideo.modules.view.exposure;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

import com.tencent.qqlive.exposure_report.ExposureData;
import com.tencent.qqlive.exposure_report.Reportable;

import java.util.ArrayList;

/**
 * 曝光上报GridView
 */

public class ExposureGridView extends GridView implements Reportable {

    public ExposureGridView(Context context) {
        super(context);
    }

    public ExposureGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExposureGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getReportId() {
        return 0;
    }

    @Override
    public ArrayList<ExposureData> getExposureReportData() {
        // Returns null rather than an empty list, so callers that read this get no data entries.
        return null;
    }

    @Override
    public boolean isExposable() {
        return true;
    }

    @Override
    public void onExposureStart() {

    }

    @Override
    public void onExposureEnd() {

    }
}
