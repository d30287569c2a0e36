/*
 * Lists intervention menus. The fragment sets up the tips view and a hidden recycler view, wires
 * an InterventionAdapter whose state callbacks come back here, and starts the first load. The tips
 * view shows loading until onStateChanged either reveals the list or shows an error or empty
 * message. Tapping the tips view reloads through RetryClickListener.
 */
package com.tencent.firevideo.common.global.debug.intervention;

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
import com.tencent.qqlive.pulltorefresh.PullToRefreshRecyclerView;

public class InterventionConfigFragment extends CommonFragment implements CommonListeners.StateListener {

    private CommonTipsView tipsView;
    private PullToRefreshRecyclerView recyclerView;
    private InterventionAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.c9, container, false);
        com.tencent.qqlive.module.videoreport.inject.fragment.ReportBinder.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        initTipsView(view);
        initRecyclerView(view);
    }

    private void initTipsView(@NonNull View view) {
        tipsView = view.findViewById(R.id.kl);
        tipsView.setNeedReport(false);
        tipsView.setLoading(true);
        tipsView.setOnClickListener(new RetryClickListener(this));
    }

    /**
     * Restarts the adapter load and puts the tips view back into its loading state until the next
     * onStateChanged.
     */
    final void retry(View view) {
        adapter.load();
        tipsView.setLoading(true);
    }

    private void initRecyclerView(@NonNull View view) {
        recyclerView = view.findViewById(R.id.km);
        // Stays hidden until a successful, non-empty load makes it visible in onStateChanged.
        recyclerView.setVisibility(View.GONE);

        adapter = new InterventionAdapter();
        adapter.setListener(this);

        recyclerView.setAdapter(adapter);

        adapter.load();
    }

    @Override
    public void onStateChanged(int errorCode, boolean isFirstPage, boolean hasNextPage, boolean noData) {
        // An error code takes precedence over the empty check. Neither the error branch nor the
        // empty branch changes the list's visibility.
        if (errorCode != 0) {
            tipsView.showErrorCode(errorCode);
        } else if (noData) {
            tipsView.showMessage(R.string.ds);
        } else {
            tipsView.setLoading(false);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }
}
