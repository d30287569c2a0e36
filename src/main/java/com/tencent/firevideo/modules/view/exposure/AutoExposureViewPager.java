/*
 * Makes an exposure ViewPager report exposure by itself whenever paging comes to rest, using an
 * ExposureReporter bound to this view that is created in both constructors. resetExposure first
 * clears the reporter's reported record and then reports through the same path as the idle
 * callback.
 */
package com.tencent.firevideo.modules.view.exposure;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.tencent.qqlive.exposure_report.ExposureReporter;

public class AutoExposureViewPager extends ExposureViewPager {
    private ExposureReporter reporter;

    public AutoExposureViewPager(@NonNull Context context) {
        super(context);
        setupReporter();
    }

    public AutoExposureViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setupReporter();
    }

    private void setupReporter() {
        reporter = new ExposureReporter(this);
        reporter.setExposureReporterCallback(() -> getVisibility() == VISIBLE);

        // Only scroll-state changes matter here. A page reached by swiping is therefore reported
        // when the pager settles, not when it is selected.
        addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == SCROLL_STATE_IDLE) {
                    reportExposure();
                }
            }
        });
    }

    /**
     * 先清除已上报的历史记录，再上报曝光
     */
    public void resetExposure() {
        // Clearing must come first, so that the report that follows runs against an empty reported
        // record.
        reporter.clearReportedRecord();
        reportExposure();
    }

    public void reportExposure() {
        reporter.doExposureReport(null, 0);
    }
}
