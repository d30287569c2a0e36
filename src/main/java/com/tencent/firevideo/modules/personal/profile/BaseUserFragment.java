/*
 * Base for user content tabs. It inflates a shared layout holding a pull-to-refresh list, a tips
 * view and a scroll view, reads the tab arguments, and runs a fixed setup order in onCreateView
 * that calls the subclass hooks onInit and bindContent. Subclasses supply bindContent, onTipsShown
 * and loadData. Each time the fragment becomes visible, exposure reporting restarts and an empty
 * tips state triggers onTipsShown.
 */
package com.tencent.firevideo.modules.personal.profile;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.component.fragment.BasePlayerFragment;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.modules.view.tipsview.CommonTipsView;
import com.tencent.qqlive.pulltorefresh.BasePullToRefresh;
import com.tencent.qqlive.pulltorefresh.PullToRefreshRecyclerView;
import com.tencent.qqlive.pulltorefresh.PullStateHelper;
import com.tencent.qqlive.pulltorefresh.recyclerview.ONARecyclerView;

public abstract class BaseUserFragment extends BasePlayerFragment implements BasePullToRefresh.RefreshingListener {

    protected View rootView;
    /**
     * Filled by readArguments; without any arguments the tab fields keep Java defaults: 0, 0, null
     * and false.
     */
    protected String userId;
    protected int tabType;
    protected int tabIndex;
    protected boolean forViewPage = false;

    protected PullToRefreshRecyclerView refreshView;
    protected CommonTipsView tipsView;
    protected NestedScrollView scrollView;
    protected ONARecyclerView recyclerView;

    /**
     * Receives a tab position and an amount; pageListener stays null until setPageListener is
     * called.
     */
    public interface PageListener {
        void onTabCountChanged(int position, long amount);
    }

    protected PageListener pageListener;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Setup order: arguments are read before onInit so subclasses see them, views are found
        // before bindContent fills them, and report binding comes last, on the finished view.
        rootView = inflater.inflate(R.layout.cz, container, false);
        readArguments();
        onInit();
        initContent();
        initRefresh();
        bindContent();
        com.tencent.qqlive.module.videoreport.inject.fragment.ReportBinder.bind(this, rootView);
        return rootView;
    }

    private void readArguments() {
        if (getArguments() != null) {
            // Defaults apply per missing key: no type gives 50, no tab_index gives 2, no userId
            // gives null, and no is_for_viewpage gives false.
            tabType = getArguments().getInt("type", 50);
            tabIndex = getArguments().getInt("tab_index", 2);
            userId = getArguments().getString("userId");
            forViewPage = getArguments().getBoolean("is_for_viewpage");
        }
    }


    public void initContent() {
        scrollView = rootView.findViewById(R.id.n9);
        tipsView = rootView.findViewById(R.id.n_);
        // Starts in loading state until a subclass changes it.
        tipsView.setLoading(true);
    }

    public void initRefresh() {
        refreshView = rootView.findViewById(R.id.n8);
        refreshView.setOnRefreshingListener(this);
        refreshView.setAutoExposureReportEnable(true);
        refreshView.setReportScrollDirection(true);
        // The list stays GONE until a subclass shows it, and exposure reporting starts from an
        // empty record.
        refreshView.setVisibility(View.GONE);
        refreshView.clearReportedRecord();
    }

    @Override
    public void onFragmentVisible() {
        LogUtils.logDebug("UserBaseFragment", "onFragmentVisible");
        super.onFragmentVisible();
        // Clearing the record before triggering makes items already on screen report exposure
        // again on every visibility.
        NullSafe.ifPresent(refreshView, view -> {
            view.clearReportedRecord();
            view.triggerExposureReport();
        });
        // tipsView, like refreshView, stays null until onCreateView has run.
        if (tipsView != null && tipsView.isEmptyState()) {
            onTipsShown();
        }
    }

    public PullToRefreshRecyclerView getRefreshView() {
        return refreshView;
    }


    public void setPageListener(PageListener pageListener) {
        this.pageListener = pageListener;
    }

    /**
     * Subclass hook, empty by default; it runs after the arguments are read and before any view
     * lookup.
     */
    public void onInit() {

    }

    @Override
    public void onPullChanged(boolean pulling) {
        // PullStateHelper stores the pull state against this fragment, and isRefreshing reads the
        // same state back.
        PullStateHelper.applyState(this, pulling);
    }

    public abstract void bindContent();

    public abstract void onTipsShown();

    @Override
    public void onRefresh() {

    }

    public abstract void loadData();

    @Override
    public boolean isRefreshing() {
        return PullStateHelper.isStateEnabled(this);
    }
}
