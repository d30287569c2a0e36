/*
 * Shows the user's picks in a pull-to-refresh list backed by TrackPickAdapter. The activity
 * registers itself as the adapter's state listener, and every load result comes back through
 * onStateChanged. That method decides between the upgrade view, the tips view and the list. A
 * header pull reloads the first page, a footer pull asks for the next one, and the tips view's
 * click listener retries from the first page. Destroying the activity releases the shared
 * TrackReporter.
 */
package com.tencent.firevideo.modules.track.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.component.activity.CommonActivity;
import com.tencent.firevideo.common.global.appinfo.CommonHelper;
import com.tencent.firevideo.common.global.listener.CommonListeners;
import com.tencent.firevideo.modules.report2.ReportUtil2;
import com.tencent.firevideo.modules.track.TrackReporter;
import com.tencent.firevideo.modules.track.adapter.TrackPickAdapter;
import com.tencent.firevideo.modules.view.TitleBar;
import com.tencent.firevideo.modules.view.tipsview.CommonTipsView;
import com.tencent.firevideo.modules.view.tipsview.UpgradeViewController;
import com.tencent.firevideo.modules.view.tipsview.YooUpgradeView;
import com.tencent.moka.statusbarcompat.StatusBarCompat;
import com.tencent.qqlive.pulltorefresh.BasePullToRefresh;
import com.tencent.qqlive.pulltorefresh.PullStateHelper;
import com.tencent.qqlive.pulltorefresh.PullToRefreshRecyclerView;
import com.tencent.qqlive.pulltorefresh.utils.RecyclerViewUtils;
import com.tencent.qqlive.pulltorefresh.recyclerview.ONARecyclerView;

public class YooMyPickListActivity extends CommonActivity implements CommonListeners.StateListener, BasePullToRefresh
        .RefreshingListener {

    private PullToRefreshRecyclerView pullToRefreshView;
    private ONARecyclerView recyclerView;

    private CommonTipsView tipsView;

    private TrackPickAdapter adapter;

    private UpgradeViewController tipsController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ae);

        // The adapter's first load starts inside initViews, so the page view is reported after
        // loading has already begun.
        initViews();

        reportPageView();
    }

    private void initViews() {
        // The upgrade view's back button acts like the system back key.
        tipsController = new UpgradeViewController((ViewStub) findViewById(R.id.gp), new YooUpgradeView.UpgradeListener() {
            @Override
            public void onBackClicked(YooUpgradeView v) {
                onBackPressed();
            }
        });

        pullToRefreshView = (PullToRefreshRecyclerView) findViewById(R.id.gq);
        recyclerView = (ONARecyclerView) pullToRefreshView.getRefreshableView();

        // The activity supplies the refresh callbacks itself: onRefresh, onFooterRefreshing and
        // isRefreshReady.
        pullToRefreshView.setOnRefreshingListener(this);

        pullToRefreshView.setAutoExposureReportEnable(true);
        pullToRefreshView.setPullToRefreshEnabled(true);
        pullToRefreshView.setExposurePicturePlay(true);
        pullToRefreshView.clearReportedRecord();

        adapter = new TrackPickAdapter(this);
        pullToRefreshView.setAdapter(adapter);

        // The callback has to be set before loadData, because handleResponse calls it without a
        // null check whenever a load finishes.
        adapter.setCallback(this);
        adapter.loadData();

        initTipsView();
        initTitleBar();
    }

    private void reportPageView() {
        ReportUtil2.setPageId(this, "page_track_picklist");
    }

    private void initTitleBar() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.gr);
        titleBar.setTitleBarListener(new TitleBar.TitleBarListenerAdapter() {
            @Override
            public void onBack() {
                YooMyPickListActivity.this.onBackPressed();
            }
        });

    }

    private void initTipsView() {
        tipsView = (CommonTipsView) findViewById(R.id.gs);
        tipsView.setOnClickListener(new TipsClickListener(this));
        // The loading state stays on until the first onStateChanged clears it or shows an error.
        tipsView.setLoading(true);
    }

    /**
     * A retry reloads from the first page and turns loading back on; the result arrives through
     * onStateChanged.
     */
    final void onRetryClick(View v) {
        tipsView.setLoading(true);
        adapter.refresh();
    }

    @Override
    public void onPullChanged(boolean pullDown) {
        PullStateHelper.applyState(this, pullDown);
    }

    @Override
    public void onStateChanged(int errCode, boolean isFirstPage, boolean haveNextPage, boolean isEmpty) {
        // This error code brings up the upgrade tips view
        if(errCode == 1000000) {
            StatusBarCompat.setStatusBarColor(this, 0, true);
            tipsController.showWithBackVisible(true);
            tipsController.bringToFront();
            // Returning here leaves the list, tips and footer as they were while the upgrade view
            // covers them.
            return;
        }

        // Any other result restores the status bar colour and hides the upgrade view.
        initStatusBarColor();
        tipsController.hide();
        // The header is completed only for first-page results. A later page that fails with -800
        // shows the network error instead.
        if (isFirstPage) {
            pullToRefreshView.onHeaderRefreshComplete(haveNextPage, errCode, isEmpty);
            pullToRefreshView.applyPendingHeaderScroll(true);
        } else if (errCode == -800) {
            CommonHelper.showNetworkError();
        }

        // An empty result with an error keeps the list visible and shows the error code. An empty
        // result with code 0 hides the list and stops loading. Any non-empty result shows the
        // list.
        if (isEmpty) {
            if (errCode != 0) {
                pullToRefreshView.setVisibility(View.VISIBLE);
                tipsView.showErrorCode(errCode);
            } else {
                pullToRefreshView.setVisibility(View.GONE);
                tipsView.setLoading(false);
            }
        } else {
            tipsView.setLoading(false);
            pullToRefreshView.setVisibility(View.VISIBLE);
        }

        // The footer is updated on every result, so its next-page state follows haveNextPage.
        pullToRefreshView.onFooterRefreshDone(isFirstPage, haveNextPage, errCode);
        pullToRefreshView.updateFooterMode(haveNextPage, isEmpty, errCode);
    }


    @Override
    public void onRefresh() {
        if (adapter != null) {
            adapter.refresh();
        }
    }

    @Override
    public boolean isRefreshReady() {
        // A footer refresh is only allowed once the last item is visible.
        return RecyclerViewUtils.isLastItemVisible(recyclerView, adapter);
    }

    /**
     * A footer refresh (the pull-up) is what requests the next page; onRefresh reloads the
     * first page.
     */
    @Override
    public void onFooterRefreshing() {
        if (adapter != null) {
            adapter.loadNextPage();
        }
    }

    @Override
    public boolean needReport() {
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses any share controller held by the shared reporter so it does not outlive this
        // page.
        TrackReporter.getInstance().release();
    }

    @Override
    public String getPageId() {
        return "10009008";
    }

    @Override
    public boolean isRefreshing() {
        // Refresh state comes from PullStateHelper, which onPullChanged also updates for this
        // activity.
        return PullStateHelper.isStateEnabled(this);
    }
}
