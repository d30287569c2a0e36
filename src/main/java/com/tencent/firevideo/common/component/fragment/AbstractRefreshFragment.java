/*
 * Base for player pages with a pull-to-refresh list that report item exposure again each time the
 * page becomes visible. A subclass supplies the refresh view, and a null view disables the
 * re-report. The report is posted to a main-thread handler, and that handler is cleared when the
 * view is destroyed.
 */
package com.tencent.firevideo.common.component.fragment;

import android.os.Handler;
import android.os.Looper;

import com.tencent.qqlive.pulltorefresh.PullToRefreshRecyclerView;
import com.tencent.qqlive.pulltorefresh.recyclerview.ONARecyclerView;

/**
 * 可刷新的Fragment
 */
public abstract class AbstractRefreshFragment extends BasePlayerFragment {
    protected final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onFragmentVisible() {
        super.onFragmentVisible();
        PullToRefreshRecyclerView pullToRefreshView = getPullToRefreshView();
        if (pullToRefreshView == null) {
            return;
        }
        ONARecyclerView recyclerView = pullToRefreshView.getRefreshableView();
        if (recyclerView.getChildCount() > 0) {
            // Runs only if the list already shows items. After 100 ms the record of reported items
            // is cleared and exposure is sent again, so items still on screen count anew on each
            // return.
            handler.postDelayed(() -> {
                pullToRefreshView.clearReportedRecord();
                pullToRefreshView.triggerExposureReport();
            }, 100);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops a pending re-report so it cannot run after the view is gone.
        handler.removeCallbacksAndMessages(null);
    }

    protected abstract PullToRefreshRecyclerView getPullToRefreshView();
}
