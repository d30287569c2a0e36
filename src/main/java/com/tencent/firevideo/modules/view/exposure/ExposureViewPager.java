/*
 * A ViewPagerFixed that acts as an exposure-report container: it has no data, returns id 0, says
 * its children need reporting and ignores exposure events. AutoExposureViewPager extends it to add
 * automatic reporting.
 */
package com.tencent.firevideo.modules.view.exposure;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.tencent.firevideo.modules.view.ViewPagerFixed;
import com.tencent.qqlive.exposure_report.ExposureData;
import com.tencent.qqlive.exposure_report.IExposureReportView;

import java.util.ArrayList;

public class ExposureViewPager extends ViewPagerFixed implements IExposureReportView {
    public ExposureViewPager(@NonNull Context context) {
        super(context);
    }

    public ExposureViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public ArrayList<ExposureData> getExposureReportData() {
        return null;
    }

    @Override
    public int getReportId() {
        return 0;
    }

    @Override
    public boolean isChildViewNeedReport() {
        // True so that the views on the pages are reported individually.
        return true;
    }

    @Override
    public void onViewExposure() {

    }

    @Override
    public void onViewReExposure() {

    }
}
