/*
 * Shows the paged recommended-relationship list in a pull-to-refresh RecyclerView, with a tips
 * view covering the loading, empty and error states. onViewCreated wires the tips view, then the
 * refresh view, then the adapter. The adapter must come last because it is attached to refreshView
 * and starts the first load. The adapter's model reports back through onStateChanged, which swaps
 * visibility between the tips view and the list. Later pages load only from onFooterRefreshing,
 * once the last item is visible.
 */
package com.tencent.firevideo.modules.personal.rcmd;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.component.fragment.CommonFragment;
import com.tencent.firevideo.common.global.listener.CommonListeners;
import com.tencent.firevideo.modules.view.tipsview.CommonTipsView;
import com.tencent.qqlive.module.videoreport.inject.fragment.ReportBinder;
import com.tencent.qqlive.pulltorefresh.BasePullToRefresh;
import com.tencent.qqlive.pulltorefresh.PullToRefreshRecyclerView;
import com.tencent.qqlive.pulltorefresh.PullStateHelper;
import com.tencent.qqlive.pulltorefresh.utils.RecyclerViewUtils;
import com.tencent.qqlive.pulltorefresh.recyclerview.ONARecyclerView;

public class RcmdRelationFragment extends CommonFragment implements CommonListeners.StateListener, BasePullToRefresh.RefreshingListener {

    protected ONARecyclerView recyclerView;

    private CommonTipsView tipsView;
    private PullToRefreshRecyclerView refreshView;
    private RcmdRelationAdapter adapter;

    /**
     * Arguments carry both values so initAdapter can read them back, including after the framework
     * recreates the fragment.
     */
    public static RcmdRelationFragment newInstance(String pageContext, String dataKey) {
        RcmdRelationFragment fragment = new RcmdRelationFragment();

        Bundle bundle = new Bundle();
        bundle.putString("pageContext", pageContext);
        bundle.putString("dataKey", dataKey);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.cl, container, false);
        ReportBinder.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initTipsView(view);
        initRefreshView(view);
        initAdapter();
    }

    private void initTipsView(View view) {
        tipsView = (CommonTipsView) view.findViewById(R.id.h0);
        tipsView.setOnClickListener(new RcmdRelationClickListener(this));
        // Starts in the loading state; onStateChanged is what ends it.
        tipsView.setLoading(true);
    }

    /**
     * Hides the list and shows loading again before asking the adapter to refresh, so the outcome
     * appears through onStateChanged.
     */
    final void onRetryClick(View view) {
        refreshView.setVisibility(View.GONE);
        tipsView.setLoading(true);
        adapter.refresh();
    }

    private void initRefreshView(View view) {
        refreshView = (PullToRefreshRecyclerView) view.findViewById(R.id.h1);
        refreshView.setOnRefreshingListener(this);
        refreshView.setAutoExposureReportEnable(true);
        refreshView.setReportScrollDirection(true);
        // The list stays hidden until onStateChanged reports a successful, non-empty result.
        refreshView.setVisibility(View.GONE);
        refreshView.clearReportedRecord();
        recyclerView = (ONARecyclerView) refreshView.getRefreshableView();
    }

    /**
     * Only the first call builds the adapter and model. The listener is set before loadData so
     * the first state change reaches this fragment.
     */
    private void initAdapter() {
        if (adapter == null) {
            Bundle bundle = getArguments();
            adapter = new RcmdRelationAdapter(bundle.getString("pageContext"), bundle.getString("dataKey"));
            adapter.setListener(this);
            refreshView.setAdapter(adapter);
            adapter.loadData();
        }
    }

    @Override
    public String getPageId() {
        return "10030001";
    }

    @Override
    public boolean isRefreshing() {
        // Returns the pull state that onPullChanged stored through PullStateHelper.
        return PullStateHelper.isStateEnabled(this);
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public boolean isRefreshReady() {
        // A footer load is ready only when the adapter's last item is visible.
        return RecyclerViewUtils.isLastItemVisible((ONARecyclerView) refreshView.getRefreshableView(), adapter);
    }

    /**
     * The next page is requested here, when a footer refresh starts. onRefresh does nothing.
     */
    @Override
    public void onFooterRefreshing() {
        if (adapter != null) {
            adapter.loadNextPage();
        }
    }

    @Override
    public void onStateChanged(int errorCode, boolean isFirstPage, boolean hasNextPage, boolean isEmpty) {
        // Footer state is updated for every result, before the branch on errorCode.
        refreshView.onFooterRefreshDone(isFirstPage, hasNextPage, errorCode);
        refreshView.updateFooterMode(hasNextPage, isEmpty, errorCode);
        // Success with no items hides the list and shows the empty message, and success with items
        // ends loading and shows the list. An error with no items hides the list and shows the
        // error code. An error after items were shown leaves the list as it is, with only the
        // footer updated.
        if (errorCode == 0) {
            if (isEmpty) {
                refreshView.setVisibility(View.GONE);
                tipsView.showMessage(R.string.ds);
            } else {
                tipsView.setLoading(false);
                refreshView.setVisibility(View.VISIBLE);
            }
        } else if (isEmpty) {
            refreshView.setVisibility(View.GONE);
            tipsView.showErrorCode(errorCode);
        }
    }

    @Override
    public void onPullChanged(boolean isPullDown) {
        PullStateHelper.applyState(this, isPullDown);
    }

    @Override
    public boolean needReport() {
        return true;
    }
}
