/*
 * Search list page backed by a search list adapter, with the tips view kept below the adapter's
 * single leading row. It registers with the shared history manager in initExtra and unregisters in
 * onDestroy. Item clicks become search events on the global bus, and drags post a non-loading
 * state event. Report callbacks and history changes both end in updateTipsMargin.
 */
package com.tencent.firevideo.modules.search.fragment;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.firevideo.common.component.adapter.BaseOnaListAdapter;
import com.tencent.firevideo.common.component.fragment.CommonListFragment;
import com.tencent.firevideo.common.global.eventbus.GlobalEventBus;
import com.tencent.firevideo.modules.report2.ReportUtil2;
import com.tencent.firevideo.modules.search.SearchHistoryManager;
import com.tencent.firevideo.modules.search.adapter.SearchListAdapter;
import com.tencent.firevideo.modules.search.event.SearchEvent;
import com.tencent.firevideo.modules.search.event.SearchStateEvent;
import com.tencent.firevideo.modules.view.onaview.ItemHolder;
import com.tencent.firevideo.modules.view.onaview.listener.ViewEvent;
import com.tencent.qqlive.model.ResponseInfo;

public class SearchAllFragment extends CommonListFragment implements SearchHistoryManager.SearchHistoryListener {
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initExtra so the singleton manager does not keep calling
        // a destroyed fragment.
        SearchHistoryManager.getInstance().unregisterListener(this);
        if (adapter instanceof SearchListAdapter) {
            ((SearchListAdapter) adapter).unregisterHistoryListener();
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
    protected BaseOnaListAdapter<ResponseInfo<ItemHolder>> createAdapter() {
        return new SearchListAdapter();
    }

    @Override
    protected void initExtra() {
        super.initExtra();
        // A missing or empty pageId argument leaves the root view's report page id unset.
        String pageId = getArguments() != null ? getArguments().getString("pageId") : "";
        if (!TextUtils.isEmpty(pageId)) {
            ReportUtil2.setPageId(rootView, pageId);
        }

        refreshView.setHeaderMode(19);
        SearchHistoryManager.getInstance().registerListener(SearchAllFragment.this);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Only the start of a user drag posts the state event, not settling or idle
                // transitions.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    GlobalEventBus.post(new SearchStateEvent(false));
                }
            }
        });
    }

    @Override
    protected void onWrapperReady(ViewEvent event) {
        super.onWrapperReady(event);
        if (event == null) {
            return;
        }
        // Expects the event data to be the keyword String.
        GlobalEventBus.post(new SearchEvent((String) event.getData(), 2));
    }

    /**
     * Empty override: a pull-to-refresh triggers no reload on this page.
     */
    @Override
    public void onRefresh() {

    }

    @Override
    public void onHistoryChanged(boolean hasHistory) {
        // History changes only matter while tips are showing; the refresh view is then hidden when
        // there is no history, so only the tips remain.
        if (tipsView.getVisibility() != View.VISIBLE) {
            return;
        }

        refreshView.setVisibility(hasHistory ? View.VISIBLE : View.GONE);
        updateTipsMargin();
    }

    @Override
    public void onReport(int errorCode, boolean isFirstPage, boolean hasNextPage, boolean isEmpty, Object model) {
        super.onReport(errorCode, isFirstPage, hasNextPage, isEmpty, model);
        if (!isFirstPage && adapter.getInnerItemCount() > 1) {
            return;
        }

        // When the only item has view type 100009, tips are shown with success taken from
        // errorCode being 0, and the list stays visible above them.
        if (!isEmpty && adapter.getInnerItemCount() == 1 && adapter.getInnerItemViewType(0) == 100009) {
            showTips(errorCode == 0, errorCode);
            refreshView.setVisibility(View.VISIBLE);
        }

        updateTipsMargin();
    }

    /**
     * 当存在顶部历史的时候，需要顶开一定的距离
     */
    private void updateTipsMargin() {
        // Posted to the recycler so the first row has been laid out and its height is known.
        recyclerView.post(() -> {
            FrameLayout.LayoutParams tipsParams = (FrameLayout.LayoutParams) tipsView.getLayoutParams();
            // Example: one item 120 px tall gives a 120 px top margin; zero items, or two or more,
            // give 0.
            int historyHeight = adapter.getInnerItemCount() == 1 ? getFirstItemHeight() : 0;
            tipsParams.topMargin = historyHeight;
            tipsView.setLayoutParams(tipsParams);
        });
    }

    private int getFirstItemHeight() {
        int height = 0;
        // Returns 0 when the recycler or the view holder at layout position 0 is absent, e.g.
        // before layout.
        if (recyclerView != null && recyclerView.findViewHolderForLayoutPosition(0) != null
                && recyclerView.findViewHolderForLayoutPosition(0).itemView != null) {
            height = recyclerView.findViewHolderForLayoutPosition(0).itemView.getHeight();
        }
        return height;
    }
}
