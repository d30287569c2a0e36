/*
 * Lists the user's chat sessions. After the view is created it builds the list and tips view,
 * creates a MessageSessionListAdapter and sets the page id for reporting. Sessions load on resume:
 * refreshSessionList registers the adapter's listener and asks ChatDataClient to refresh, and
 * onPause unregisters it again. The adapter reports back through onLoadFinished, which switches
 * between the list and the tips message. If the user is not logged in at creation, a login is
 * requested; success refreshes the list and failure closes the activity.
 */
package com.tencent.firevideo.modules.chat.message;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.component.fragment.CommonFragment;
import com.tencent.firevideo.common.global.appinfo.CommonHelper;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.modules.chat.adapter.MessageSessionListAdapter;
import com.tencent.firevideo.modules.chat.ipc.ChatDataClient;
import com.tencent.firevideo.modules.login.LoginManager;
import com.tencent.firevideo.modules.login.LoginSource;
import com.tencent.firevideo.modules.report2.ReportUtil2;
import com.tencent.firevideo.modules.view.tipsview.CommonTipsView;
import com.tencent.qqlive.pulltorefresh.PullToRefreshRecyclerView;
import com.tencent.qqlive.pulltorefresh.recyclerview.ONARecyclerView;

public class SessionListFragment extends CommonFragment implements MessageSessionListAdapter.SessionLoadListener {

    private PullToRefreshRecyclerView refreshLayout;
    private ONARecyclerView recyclerView;

    private CommonTipsView tipsView;

    /**
     * refreshSessionList and onPause both null-check it before use.
     */
    private MessageSessionListAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.cs, container, false);
        com.tencent.qqlive.module.videoreport.inject.fragment.ReportBinder.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initRefreshList(view);
        initTipsView(view);
        loadAdapter();
        reportPage(view);
    }

    private void initRefreshList(View view) {
        refreshLayout = (PullToRefreshRecyclerView) view.findViewById(R.id.m8);
        refreshLayout.setAutoExposureReportEnable(true);
        refreshLayout.setReportScrollDirection(true);
        // The list stays hidden until onLoadFinished reports a non-empty result.
        refreshLayout.setVisibility(View.GONE);
        refreshLayout.clearReportedRecord();

        recyclerView = (ONARecyclerView) refreshLayout.getRefreshableView();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLinearLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    private void loadAdapter() {
        adapter = new MessageSessionListAdapter(getContext());
        adapter.setLoadListener(this);
        recyclerView.setAdapter(adapter);
        // Only the logged-out case is handled here; when the user is logged in, the
        // refreshSessionList call in onResume does the loading.
        if (!LoginManager.getInstance().isLogined()) {
            // The first callback runs refreshSessionList after a successful login; the second
            // closes the hosting activity if one is attached.
            CommonHelper.requireLogin(getContext(), LoginSource.SESSION_LIST, () -> {
                refreshSessionList();
            }, () -> {
                NullSafe.ifPresent(getActivity(), Activity::finish);
            });
        }
    }

    private void reportPage(View view) {
        ReportUtil2.setPageId(view, "page_information");
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adapter != null) {
            // Paired with registerListener in refreshSessionList, so the adapter only receives
            // updates between resume and pause.
            adapter.unregisterListener();
        }
    }

    private void refreshSessionList() {
        // Before the login completes, onResume returns here and nothing loads until the
        // requireLogin success callback calls in again.
        if (!LoginManager.getInstance().isLogined()) {
            return;
        }

        if (adapter != null) {
            // The listener is registered before the refresh is requested, so the adapter is
            // listening when the refreshed sessions arrive.
            adapter.registerListener();
        }
        ChatDataClient.getInstance().refreshSessions();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshSessionList();
    }

    private void initTipsView(View view) {
        tipsView = (CommonTipsView) view.findViewById(R.id.kq);
        tipsView.setOnClickListener(new SessionListClickListener(this));
        tipsView.setLoading(true);
    }

    /**
     * Hides the list, shows loading and requests a refresh; the adapter listener in use is the one
     * registered on resume.
     */
    final void onRetryClick(View view) {
        refreshLayout.setVisibility(View.GONE);
        tipsView.setLoading(true);
        ChatDataClient.getInstance().refreshSessions();
    }

    /*********************************************
     * SessionLoadListener
     **********************************************/
    @Override
    public void onLoadFinished(boolean isEmpty) {
        // An empty result hides the list and shows a fixed string resource. Any other result shows
        // the list and stops the loading indicator.
        if (isEmpty) {
            refreshLayout.setVisibility(View.GONE);
            tipsView.showMessage(R.string.ds);
        } else {
            refreshLayout.setVisibility(View.VISIBLE);
            tipsView.setLoading(false);
        }
    }

    @Override
    public String getPageId() {
        return "10002010";
    }

    @Override
    public boolean needReport() {
        return true;
    }
}
