/*
 * Base for player pages that show an adapter-backed list inside a pull-to-refresh view, with a
 * tips view for loading, empty and error states. onCreateView inflates the layout and wires the
 * tips view, the refresh view and the adapter in that order, then starts the first load. The
 * adapter reports each page result back through onReport, which finishes the header or footer
 * refresh and either shows the list or shows the tips with an empty text or an error code. Item
 * events from the adapter arrive through actionCallback. Inserting items, and returning to the
 * page, re-send exposure reports via the shared main-thread handler.
 */
package com.tencent.firevideo.common.component.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.component.Toast.ToastHelper;
import com.tencent.firevideo.common.component.adapter.BaseOnaListAdapter;
import com.tencent.firevideo.common.global.actions.ActionManager;
import com.tencent.firevideo.common.global.listener.CommonListeners;
import com.tencent.firevideo.modules.player.PlayerViewCallback;
import com.tencent.firevideo.modules.player.PlayerViewCallbackUtils;
import com.tencent.firevideo.modules.player.attachable.holder.BasePlayerHolder;
import com.tencent.firevideo.modules.view.onaview.listener.ItemHolderInfo;
import com.tencent.firevideo.modules.view.onaview.listener.ViewEvent;
import com.tencent.firevideo.modules.view.onaview.listener.ViewEventListener;
import com.tencent.firevideo.modules.view.tipsview.CommonTipsView;
import com.tencent.firevideo.plugin.publish.proxy.IActionListener;
import com.tencent.firevideo.protocol.qqfire_jce.Action;
import com.tencent.qqlive.module.videoreport.inject.fragment.ReportBinder;
import com.tencent.qqlive.pulltorefresh.BasePullToRefresh;
import com.tencent.qqlive.pulltorefresh.PullStateHelper;
import com.tencent.qqlive.pulltorefresh.PullToRefreshRecyclerView;
import com.tencent.qqlive.pulltorefresh.recyclerview.ONARecyclerView;
import com.tencent.qqlive.pulltorefresh.utils.RecyclerViewUtils;
import com.tencent.qqlive.utils.Utils;

import java.util.Iterator;

public abstract class CommonListFragment extends BasePlayerFragment implements
        CommonListeners.ReportListener, PlayerViewCallback, IActionListener,
        BasePullToRefresh.RefreshingListener {

    protected final Handler handler = new Handler(Looper.getMainLooper());
    protected View rootView;
    protected PullToRefreshRecyclerView refreshView;
    protected ONARecyclerView recyclerView;
    protected BaseOnaListAdapter adapter;
    protected CommonTipsView tipsView;
    /**
     * Routes adapter view events by type code: 1001 removes an item, 1002 inserts items only while
     * the page is really resumed, 1003 goes to the onWrapperReady hook, and 1004 re-reports
     * exposure while visible.
     */
    private ViewEventListener actionCallback = (event, type) -> {
        switch (event.getType()) {
            case 1001:
                adapter.onItemRemove(event);
                break;
            case 1002:
                if (isRealResumed() && (event.getData()) instanceof ItemHolderInfo) {
                    bindData((ItemHolderInfo) event.getData());
                }
                break;
            case 1003:
                onWrapperReady(event);
                break;
            case 1004:
                if (isFragmentVisible()) {
                    refreshView.triggerExposureReport();
                }
                break;
            default:
                break;
        }
        // Reports every event as handled, including types with no case.
        return true;
    };

    @Override
    public void onViewActionClick(Action action, View v, Object extra) {
        // The view and extra are ignored; the action runs against the host activity with null
        // client data.
        ActionManager.doActionWithClientData(action, getActivity(), null);
    }

    /**
     * Empty hook for subclasses that react to event type 1003.
     */
    protected void onWrapperReady(ViewEvent event) {

    }

    @Override
    public void onFragmentVisible() {
        super.onFragmentVisible();
        if (refreshView == null) {
            return;
        }
        ONARecyclerView recyclerView = refreshView.getRefreshableView();
        if (recyclerView.getChildCount() > 0) {
            // Same re-report as on other refreshable pages, but delayed 200 ms, and only if the
            // list already has children.
            handler.postDelayed(() -> {
                refreshView.clearReportedRecord();
                refreshView.triggerExposureReport();
            }, 200);
        }
    }

    @Override
    public void onRefresh() {
        if (adapter != null) {
            adapter.refresh();
        }
    }

    @Override
    public boolean isRefreshReady() {
        // Footer refresh is allowed only once the adapter's last item is visible; this needs
        // refreshView, so it must not be asked before onCreateView.
        return RecyclerViewUtils.isLastItemVisible(refreshView.getRefreshableView(), adapter);
    }

    @Override
    public void onFooterRefreshing() {
        // A starting footer refresh moves the adapter on to the next page.
        if (adapter != null) {
            adapter.loadNextPage();
        }
    }

    @Override
    public void onPullChanged(boolean isPull) {
        PullStateHelper.applyState(this, isPull);
    }

    @Override
    public void onReset() {
        PlayerViewCallbackUtils.onReset(this);
    }

    @Override
    public boolean isRefreshing() {
        return PullStateHelper.isStateEnabled(this);
    }

    @Override
    public void onReport(int errCode, boolean fromHeader, boolean hasMore, boolean isEmpty, Object pageContext) {
        // A header (pull-down) result completes the header refresh. Any pending header scroll is
        // applied only while the fragment is added and really resumed.
        if (fromHeader) { // 下拉刷新
            refreshView.onHeaderRefreshComplete(hasMore, errCode, isEmpty);
            if (isAdded() && isRealResumed()) {
                refreshView.applyPendingHeaderScroll(true);
            }
        }
        // Runs for header results too, with fromHeader passed on.
        refreshView.onFooterRefreshDone(fromHeader, hasMore, errCode);
        if (!isEmpty) {
            // A non-empty result ends the loading state and reveals the list, which stays GONE
            // from initRefreshView until then.
            tipsView.setLoading(false);
            refreshView.setVisibility(View.VISIBLE);
            performTraversalDelayIfReady();
        } else { //拉取数据失败提示
            // When empty, code 0 shows the empty-data text and any other code shows that error code.
            if (errCode == 0) {
                showTips(true, errCode);
            } else {
                showTips(false, errCode);
            }
        }
        // Subclasses can return false from isReportEnabled to leave the footer mode untouched.
        if (isReportEnabled()) {
            refreshView.updateFooterMode(hasMore, isEmpty, errCode);
        }
    }

    protected boolean isReportEnabled() {
        return true;
    }

    @Override
    public void onVidChanged(String vid) {
        notifyVidChanged(vid);
    }

    /**
     * Hides the list and reloads. The list returns only when onReport later gets a result that is not
     * empty.
     */
    final void onTipsClick(View view) {
        refreshView.setVisibility(View.GONE);
        this.tipsView.setLoading(true);
        this.adapter.refresh();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view;
        if (hasContentView()) {
            // The order matters: initAdapter gives the adapter to refreshView and binds the player
            // to recyclerView, so initRefreshView must run first, and the tips view exists before
            // any load starts.
            this.rootView = inflater.inflate(R.layout.by, container, false);
            initTipsView();
            initRefreshView();
            initAdapter();
            initExtra();
            view = this.rootView;
        } else {
            // Without content the user sees a toast, none of the list setup runs, and the
            // inherited view is used.
            ToastHelper.showToast(Utils.getString(R.string.hj));
            view = super.onCreateView(inflater, container, savedInstanceState);
        }
        // The report binding runs for both the list layout and the fallback view.
        ReportBinder.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (rootView != null) {
            // Detaches the root from its container when the view is destroyed.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Pending posts are dropped here, at onDestroy, rather than at onDestroyView.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    protected boolean hasContentView() {
        return true;
    }

    protected void initExtra() {
        // do nothing here
    }

    private void initTipsView() {
        // A click on the tips view hides the list and reloads through onTipsClick.
        this.tipsView = rootView.findViewById(R.id.jr);
        this.tipsView.setOnClickListener(new TipsClickListener(this));
        // Starts in loading state, while the list stays hidden until onReport gets a non-empty result.
        this.tipsView.setLoading(true);
    }

    protected void showEmptyTips() {
        tipsView.showText(Utils.getString(R.string.ds));
    }

    protected void showTips(boolean isEmptyData, int errCode) {
        refreshView.setVisibility(View.GONE);
        // Visibility is set only when it differs from VISIBLE.
        if (tipsView.getVisibility() != View.VISIBLE) {
            tipsView.setVisibility(View.VISIBLE);
        }
        if (isEmptyData) {
            showEmptyTips();
        } else {
            tipsView.showErrorCode(errCode);
        }
    }

    private void initRefreshView() {
        this.refreshView = rootView.findViewById(R.id.jq);
        this.refreshView.setOnRefreshingListener(this);
        // Auto exposure reporting is on, and the reported record starts cleared, so the first
        // items shown are reported.
        this.refreshView.setAutoExposureReportEnable(true);
        this.refreshView.setReportScrollDirection(true);
        // The list stays hidden until onReport receives a non-empty result.
        this.refreshView.setVisibility(View.GONE);
        this.refreshView.clearReportedRecord();
        this.recyclerView = this.refreshView.getRefreshableView();
        this.recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Scroll changes go to the onListScrollStateChanged and onListScrolled hooks.
                onListScrollStateChanged(newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                onListScrolled();
            }
        });
    }

    private void initAdapter() {
        // The adapter field survives onDestroyView, so a recreated view reuses the same adapter
        // and only rewires its listeners and container.
        if (adapter == null) {
            this.adapter = createAdapter();
        }
        this.adapter.setDataListener(this);
        this.adapter.setActionListener(this);
        this.adapter.setPlayerManager(this);
        this.adapter.setViewEventListener(actionCallback);
        this.refreshView.setAdapter(this.adapter);
        // The first load starts only after every listener is set, so its result reaches onReport.
        // The old controller is then released before the player is bound to the new list.
        this.adapter.loadData2();
        releaseController();
        bindPlayerContainer(recyclerView, adapter);
    }

    private void bindData(ItemHolderInfo data) {
        // Ignores an insert with no holder data, no holders, or a negative position.
        if (data.holder == null || data.holder.data == null || Utils.isEmpty(data.holders) || data.position < 0) {
            return;
        }
        this.adapter.insertItems(data);
        if (isFragmentVisible()
                && recyclerView.getChildCount() > 0) {
            // Exposure is posted, not sent inline, so it runs after the insert has been handled;
            // it is posted only when the page is visible and the list has children.
            handler.post(() -> {
                refreshView.triggerExposureReport();
            });
        }
        if (playController != null) {
            Iterator<BasePlayerHolder> iterator = playController.getHolders().iterator();
            while (iterator.hasNext()) {
                BasePlayerHolder holder = iterator.next();
                Object holderData = holder.getPlayData();
                // Matches the player holder whose play data is the very same object (by reference)
                // as the inserted holder's data.
                if (holderData != data.holder.data) {
                    continue;
                }
                // Only an insert at position 0 triggers a new traversal. The loop stops at the
                // first matching holder either way.
                if (data.position == 0) {
                    playController.performTraversal(true);
                }
                break;
            }
        }
    }

    protected abstract BaseOnaListAdapter createAdapter();
}
