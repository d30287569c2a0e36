/*
 * Hot-word search page that inflates a pull-to-refresh recycler and fills it with a hot-word
 * adapter, which reports state back to this fragment. A drag on the list posts a non-loading state
 * event. Each time the fragment becomes visible with rows present, a main-thread handler reruns
 * exposure reporting after 200 ms, and onDestroy clears that handler. State callbacks apply any
 * pending header scroll only while the fragment is attached and really resumed.
 */
package com.tencent.firevideo.modules.search.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.component.fragment.CommonFragment;
import com.tencent.firevideo.common.global.eventbus.GlobalEventBus;
import com.tencent.firevideo.common.global.listener.CommonListeners;
import com.tencent.firevideo.modules.search.adapter.SearchHotWordAdapter;
import com.tencent.firevideo.modules.search.event.SearchStateEvent;
import com.tencent.qqlive.module.videoreport.inject.fragment.ReportBinder;
import com.tencent.qqlive.pulltorefresh.PullToRefreshRecyclerView;
import com.tencent.qqlive.pulltorefresh.recyclerview.ONARecyclerView;

public class SearchListFragment extends CommonFragment implements CommonListeners.StateListener {
    private View rootView;
    protected ONARecyclerView recyclerView;
    protected PullToRefreshRecyclerView refreshView;
    private SearchHotWordAdapter adapter;

    /**
     * Bound to the main looper so the delayed exposure runnable touches views on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views are built again on every onCreateView call, replacing any earlier root view.
        rootView = inflater.inflate(R.layout.cn, container, false);
        initViews();
        ReportBinder.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the root view from whatever parent still holds it.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
    }

    @Override
    public String getPageId() {
        return "10006001";
    }

    @Override
    public boolean needReport() {
        return true;
    }

    @Override
    public void onFragmentVisible() {
        super.onFragmentVisible();
        // Skips the exposure rerun when the list has no child views yet.
        if (refreshView != null && ((ONARecyclerView) refreshView.getRefreshableView()).getChildCount() > 0) {
            handler.postDelayed(() -> {
                // Clearing the reported record first lets rows already shown be reported again on
                // each visit.
                refreshView.clearReportedRecord();
                refreshView.triggerExposureReport();
            }, 200);
        }
    }

    @Override
    public void onDestroy() {
        // Removes the pending exposure runnable so it does not run against the refresh view after
        // destruction.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onStateChanged(int errorCode, boolean isFirstPage, boolean hasNextPage, boolean isEmpty) {
        // Ignored when detached or not really resumed.
        if (isAdded() && isRealResumed()) {
            refreshView.applyPendingHeaderScroll(true);
        }
    }

    private void initViews() {
        refreshView = (PullToRefreshRecyclerView) rootView.findViewById(R.id.lz);
        refreshView.setAutoExposureReportEnable(true);
        refreshView.setReportScrollDirection(true);
        // Starts with an empty exposure record.
        refreshView.clearReportedRecord();
        recyclerView = (ONARecyclerView) refreshView.getRefreshableView();
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setLinearLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new SearchHotWordAdapter();
        // The adapter's state callbacks come back to onStateChanged.
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    GlobalEventBus.post(new SearchStateEvent(false));
                }

            }
        });
    }
}
