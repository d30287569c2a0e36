/*
 * Makes an exposure RecyclerView report exposure by itself each time scrolling comes to rest,
 * through an ExposureReporter bound to this view. All three constructors call setupReporter, so
 * the reporter exists before any scroll callback or outside call to reportExposure can reach it.
 */
package com.tencent.firevideo.modules.view.exposure;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.tencent.qqlive.exposure_report.ExposureReporter;

public class AutoExposureRecyclerView extends ExposureRecyclerView {
    private ExposureReporter reporter;

    public AutoExposureRecyclerView(Context context) {
        super(context);
        setupReporter();
    }

    public AutoExposureRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setupReporter();
    }

    public AutoExposureRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupReporter();
    }

    private void setupReporter() {
        reporter = new ExposureReporter(this);
        // The callback answers whether this view is VISIBLE at the moment the reporter asks.
        reporter.setExposureReporterCallback(() -> getVisibility() == VISIBLE);

        addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Reporting only on SCROLL_STATE_IDLE gives one report per settled scroll rather
                // than one per dragged frame.
                if (newState == SCROLL_STATE_IDLE) {
                    reportExposure();
                }
            }
        });
    }

    /**
     * Public, so callers can also trigger a report without any scroll taking place.
     */
    public void reportExposure() {
        reporter.doExposureReport(null, 0);
    }
}
