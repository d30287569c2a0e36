/*
 * A RecyclerView that fills the ExposureReportable contract with fixed answers and holds no state.
 * Starting or ending exposure does nothing, it always says it is exposable, and it gives no report
 * data and a report id of zero.
 */
package com.tencent.firevideo.view.exposure;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.tencent.qqlive.exposure_report.ExposureData;
import com.tencent.qqlive.exposure_report.ExposureReportable;

import java.util.ArrayList;

public class ExposureRecyclerView extends RecyclerView implements ExposureReportable {

    public ExposureRecyclerView(Context context) {
        super(context);
    }

    public ExposureRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ExposureRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void startExposure() {

    }

    @Override
    public void endExposure() {

    }

    @Override
    public boolean isExposable() {
        return true;
    }

    @Override
    public ArrayList<ExposureData> getExposureReportData() {
        // Returns null, not an empty list, so anyone reading this view's report data must check
        // for null.
        return null;
    }

    @Override
    public int getReportId() {
        return 0;
    }
}
