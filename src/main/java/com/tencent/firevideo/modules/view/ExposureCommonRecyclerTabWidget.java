/*
 * Adds exposure reporting to a recycler tab widget: a reporter bound to this view is asked to
 * report whenever scrolling settles to idle, and its callback answers true only while the widget
 * is VISIBLE. Callers can also trigger a report directly, or clear the reporter's record of what
 * was already reported, with or without reporting right after.
 */
package com.tencent.firevideo.modules.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.tencent.qqlive.exposure_report.ExposureReporter;

/**
 * CommonRecyclerTabWidget的基础上增加曝光
 */
public class ExposureCommonRecyclerTabWidget extends CommonRecyclerTabWidget {

    private ExposureReporter exposureReporter;

    public ExposureCommonRecyclerTabWidget(Context context) {
        this(context, null);
    }

    public ExposureCommonRecyclerTabWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initExposure();
    }

    private void initExposure() {
        exposureReporter = new ExposureReporter(this);
        // Gives the reporter a check that is true only when this widget's own visibility is
        // VISIBLE.
        exposureReporter.setExposureReporterCallback(() -> getVisibility() == VISIBLE);
        addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Reporting waits for the idle state, so no report is requested in the middle of a
                // drag or fling.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    reportExposure();
                }
            }
        });
    }

    /**
     * The record is cleared before reporting, so this report starts from an empty record.
     */
    public void clearAndReport() {
        exposureReporter.clearReportedRecord();
        reportExposure();
    }

    public void clearReportedRecord() {
        exposureReporter.clearReportedRecord();
    }

    public void reportExposure() {
        exposureReporter.doExposureReport(null, 0);
    }
}
