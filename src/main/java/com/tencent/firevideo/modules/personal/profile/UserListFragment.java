/*
 * Shows one user tab's account list in a pull-to-refresh recycler view, fed by an AccountAdapter
 * that bindContent creates. The adapter's page results come back through onReport. That method
 * settles the header and footer refresh state and then shows the list, the guide tips or an error
 * code. Tapping the tips view calls onRetryClick, which hides the list and refreshes the adapter,
 * so the next onReport decides what is shown again. bindContent hands the player container the
 * recyclerView that initRefresh assigns. listAdapter stays null until bindContent has run.
 */
package com.tencent.firevideo.modules.personal.profile;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.global.actions.ActionManager;
import com.tencent.firevideo.common.global.listener.CommonListeners;
import com.tencent.firevideo.common.utils.helper.AppUiUtils;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.modules.login.LoginManager;
import com.tencent.firevideo.modules.personal.adapter.AccountAdapter;
import com.tencent.firevideo.modules.personal.binding.UserProfileUtils;
import com.tencent.firevideo.plugin.publish.proxy.IActionListener;
import com.tencent.firevideo.protocol.qqfire_jce.Action;
import com.tencent.qqlive.pulltorefresh.recyclerview.ONARecyclerView;

public class UserListFragment extends BaseUserFragment implements CommonListeners.ReportListener, IActionListener {

    /**
     * Read once when the class loads. Used as top padding, with clipping turned off, so rows can
     * scroll up into the padded band instead of being cut at its edge.
     */
    private static final int listTopPadding = AppUiUtils.getDimenPixelSize(R.dimen.c2);

    private AccountAdapter listAdapter;

    @Override
    public void initContent() {
        super.initContent();
        tipsView.setOnClickListener(new RetryClickListener(this));
    }

    /**
     * Hides the list and shows the loading state before refreshing. The adapter's answer arrives
     * in onReport, which either shows the list again or replaces the loading state with tips or an
     * error.
     */
    final void onRetryClick(View v) {
        refreshView.setVisibility(View.GONE);
        tipsView.setLoading(true);
        listAdapter.refresh();
    }

    @Override
    public void initRefresh() {
        super.initRefresh();
        recyclerView = (ONARecyclerView) refreshView.getRefreshableView();
        recyclerView.setPadding(0, listTopPadding, 0, 0);
        recyclerView.setClipToPadding(false);
        // Scroll callbacks are passed straight on to the base class hooks, which take no view
        // argument.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                onListScrolled();
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                onListScrollStateChanged(newState);
            }
        });

    }

    @Override
    public void bindContent() {
        // A new adapter is built on each bind from the current tabType and userId. This fragment
        // is passed as its listener because it implements both the report and the action callback
        // interfaces.
        listAdapter = new AccountAdapter(getActivity(), tabType, userId);
        listAdapter.setListener(this);
        refreshView.setAdapter(listAdapter);
        // Starts the first page load, and its result comes back through onReport. The player
        // container is bound only after the new adapter is attached to refreshView.
        listAdapter.loadData();
        releaseController();
        bindPlayerContainer(recyclerView, listAdapter);
    }


    @Override
    public boolean isRefreshReady() {
        // Footer loading is allowed only with more than 4 items and the last one visible. For
        // example, with exactly 4 items this returns false even when the last row is on screen.
        return listAdapter.getInnerItemCount() > 4 && com.tencent.qqlive.pulltorefresh.utils.RecyclerViewUtils.isLastItemVisible((ONARecyclerView) refreshView.getRefreshableView(), listAdapter);
    }

    @Override
    public void onFooterRefreshing() {
        // Footer refreshes can arrive before bindContent has created the adapter; they are dropped
        // then.
        if (listAdapter != null) {
            listAdapter.loadNextPage();
        }
    }

    @Override
    public void onViewActionClick(Action action, View v, Object extra) {
        ActionManager.doAction2(action, getActivity());
    }

    @Override
    public void onReport(int errCode, boolean isFirstPage, boolean hasNextPage, boolean isEmpty, Object extra) {

        // Only the first page closes the header refresh. Exposure reporting is switched on only
        // while the fragment is added and really resumed.
        if (isFirstPage) {
            refreshView.onHeaderRefreshComplete(hasNextPage, errCode, isEmpty);
            if (isAdded() && isRealResumed()) {
                refreshView.setCanExposureReport(true);
            }
        }
        // Footer state is updated for every page, first or later, with the same errCode and
        // hasNextPage.
        refreshView.onFooterRefreshDone(isFirstPage, hasNextPage, errCode);
        refreshView.updateFooterMode(hasNextPage, isEmpty, errCode);

        // A non-empty list is shown. An empty list shows the guide tips with errCode 0, and
        // otherwise the tips view receives the error code.
        if (!isEmpty) {
            tipsView.setLoading(false);
            scrollView.setVisibility(View.GONE);
            refreshView.setVisibility(View.VISIBLE);
            performTraversalDelayIfReady();
        } else if (errCode == 0) {
            refreshView.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);
            onTipsShown();
        } else {
            refreshView.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);
            tipsView.showErrorCode(errCode);
        }
        // extra must be a non-null Long for a first page with errCode 0, since it is
        // unboxed here.
        if (errCode == 0 && isFirstPage && pageListener != null) {
            pageListener.onTabCountChanged(tabIndex, (Long) extra);
        }
        if (userId.equals(LoginManager.getInstance().getFireVideoId()) && isFirstPage) {
            refreshView.scrollBy2(0, 0);
        }
    }

    @Override
    public void loadData() {
        // Before bindContent there is no adapter, so an early reload request does nothing.
        if (listAdapter != null) {
            listAdapter.refresh();
        }
    }


    /**
     * 主要引导文案
     */
    @Override
    public void onTipsShown() {
        // Only the tab at index 2 gets guide text, and it is chosen by whether userId is the
        // current user. On other tabs the tips view keeps whatever it showed before.
        if (tabIndex == 2) {
            if (UserProfileUtils.isCurrentUser(userId)) {
                tipsView.showText(MiscUtils.getStringSafe(R.string.ht));
            } else {
                tipsView.showText(MiscUtils.getStringSafe(R.string.hq));
            }
        }
    }


}
