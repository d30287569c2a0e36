/*
 * Shows one tab's list in a horizontal pull-to-refresh RecyclerView, along with empty and error
 * tips, a description bar and an optional sort bar. onCreateView reads the arguments and builds
 * the views. It then creates a TrackRecyclerAdapter that loads data and reports back through
 * onStateChanged, which switches between the list and the tips and stores hasMore. When scrolling
 * stops within three items of the end, the adapter is asked for the next page. For mod types 901
 * and 902 the fragment is on the event bus from initAdapter until onDestroy, exchanging selection,
 * position and data events; userClicked links the click handler to scrollToItem.
 */
package com.tencent.firevideo.modules.bottompage.track.popup.tab;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.component.Toast.ToastHelper;
import com.tencent.firevideo.common.component.decoration.BottomSpacingDecoration;
import com.tencent.firevideo.common.component.decoration.LeftSpacingDecoration;
import com.tencent.firevideo.common.component.fragment.AbstractRefreshFragment;
import com.tencent.firevideo.common.global.listener.CommonListeners;
import com.tencent.firevideo.common.utils.helper.AppUiUtils;
import com.tencent.firevideo.common.utils.helper.DensityUtils;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.bottompage.track.TrackTouchHelper;
import com.tencent.firevideo.modules.bottompage.track.manager.EventBusHelper;
import com.tencent.firevideo.modules.bottompage.track.model.TrackBottomData;
import com.tencent.firevideo.modules.bottompage.track.model.TrackPositionInfo;
import com.tencent.firevideo.modules.bottompage.track.model.TrackSelectionInfo;
import com.tencent.firevideo.modules.bottompage.track.popup.adapter.TrackRecyclerAdapter;
import com.tencent.firevideo.modules.bottompage.track.popup.view.TrackBottomCommonTipsView;
import com.tencent.firevideo.modules.bottompage.track.popup.view.TrackBottomTipsView;
import com.tencent.firevideo.modules.bottompage.track.popup.view.TrackBottomVideoSortTipsView;
import com.tencent.firevideo.protocol.qqfire_jce.SortInfo;
import com.tencent.firevideo.protocol.qqfire_jce.TrackInfo;
import com.tencent.qqlive.pulltorefresh.PullToRefreshRecyclerView;
import com.tencent.qqlive.pulltorefresh.recyclerview.ONARecyclerView;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 片单的某一个选项的详情列表
 */
public class BottomTrackListFragment extends AbstractRefreshFragment implements CommonListeners.StateListener,
        TrackBottomVideoSortTipsView.SortChangeListener {
    private PullToRefreshRecyclerView refreshView;
    private ONARecyclerView recyclerView;
    private TrackRecyclerAdapter adapter;
    private TrackBottomCommonTipsView commonTips;
    private TrackBottomTipsView tipsView;
    private TrackBottomVideoSortTipsView sortTips;

    private String dataKey;
    private String vid;
    private String tabKey;
    /**
     * Picks the layout: 901 gives a padded single row, 902 and 903 give a two-row grid, and any
     * other value gives a plain horizontal row.
     */
    private int modType;
    private String tabId;

    /**
     * Starts true so a load-more can be tried before the first result arrives; onStateChanged
     * overwrites it.
     */
    private boolean hasMore = true;

    /**
     * Set by a user click event and cleared by the next scrollToItem, which then skips posting its
     * own selection.
     */
    private boolean userClicked = false;
    private int tabIndex;
    private TrackInfo trackInfo;
    private View maskView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view;
        // Without arguments a toast is shown and the parent's default view is used; initViews is
        // skipped, so the view fields stay null.
        if (!readArguments()) {
            ToastHelper.show(MiscUtils.getStringSafe(R.string.hj));
            view = super.onCreateView(inflater, container, savedInstanceState);
        } else {
            view = inflater.inflate(R.layout.cd, container, false);

            initViews(view);
        }

        com.tencent.qqlive.module.videoreport.inject.fragment.ReportBinder.bind(this, view);

        return view;
    }

    private boolean readArguments() {
        Bundle arguments = getArguments();
        if (arguments == null) {
            return false;
        }

        // A missing int key reads as 0.
        tabIndex = arguments.getInt("tab_index");
        dataKey = arguments.getString("dataKey");
        modType = arguments.getInt("yoo_mod_type");
        tabId = arguments.getString("yoo_tab_id");
        vid = arguments.getString("vid");
        trackInfo = (TrackInfo) arguments.getSerializable("trackInfo");
        // Returns true whenever a Bundle exists, even if some keys are absent.
        return true;
    }

    /**
     * 初始化视图
     */
    private void initViews(View view) {
        // initRecyclerView must run before initAdapter, which attaches the adapter to refreshView
        // and hands recyclerView to bindPlayerContainer.
        initMaskView(view);
        initCommonTips(view);
        initTipsView(view);
        initSortTips(view);
        initRecyclerView(view);
        initAdapter();
    }

    private void initMaskView(View view) {
        maskView = view.findViewById(R.id.l4);
    }

    private void initCommonTips(View view) {
        // 常见tips
        commonTips = view.findViewById(R.id.kz);
        // Clicks on the tips go to onCommonTipsClick and are then passed to the report agent.
        commonTips.setOnClickListener(new ReportingClickListener(this));
    }

    /**
     * Hides the list and reloads from the start; onStateChanged shows the list again once
     * non-empty data arrives.
     */
    final void onCommonTipsClick(View v) {
        refreshView.setVisibility(View.GONE);
        adapter.refresh();
    }

    private void initTipsView(View view) {
        tipsView = view.findViewById(R.id.l1);
    }

    private void initSortTips(View view) {
        sortTips = view.findViewById(R.id.l2);
    }

    private void initRecyclerView(View view) {
        refreshView = view.findViewById(R.id.l3);
        refreshView.setAutoExposureReportEnable(true);
        refreshView.setReportScrollDirection(true);
        // Stays hidden until onStateChanged gets a non-empty result.
        refreshView.setVisibility(View.GONE);
        refreshView.clearReportedRecord();

        recyclerView = (ONARecyclerView) refreshView.getRefreshableView();
        switch (modType) {
            case 901:
                recyclerView.setPadding(DensityUtils.dipToPx(getContext(), 5.333F), 0, DensityUtils.dipToPx(getContext(), 10.667F), DensityUtils.dipToPx(getContext(), 12.333F));
                LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                recyclerView.setLinearLayoutManager(layoutManager);
                LeftSpacingDecoration decoration = new LeftSpacingDecoration(DensityUtils.dipToPx(getContext(), 5.333F));
                recyclerView.addItemDecoration(decoration);
                break;
            case 902:
            case 903:
                recyclerView.setPadding(0, AppUiUtils.getDimenPixelSize(R.dimen.cc), AppUiUtils.getDimenPixelSize(R.dimen.ck), AppUiUtils.getDimenPixelSize(R.dimen.c4));
                // A horizontal grid with span 2 gives two rows, filled top then bottom before
                // moving to the next column.
                GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
                gridLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                LeftSpacingDecoration spacingDecoration = new LeftSpacingDecoration(AppUiUtils.getDimenPixelSize(R.dimen.ck));
                recyclerView.addItemDecoration(spacingDecoration);
                recyclerView.addItemDecoration(new BottomSpacingDecoration(AppUiUtils.getDimenPixelSize(R.dimen.ck), false));
                recyclerView.setGridLayoutManager(gridLayoutManager);
                break;
            default:
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
                linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                recyclerView.setLinearLayoutManager(linearLayoutManager);
                break;
        }

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                onListScrollStateChanged(newState);
                // Load-more is checked only when scrolling stops, not on every scroll frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    loadMoreIfNeeded();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                onListScrolled();
            }
        });
        TrackTouchHelper.attachTouchTracker(recyclerView);
    }

    public void setMaskPassThrough(boolean passThrough) {
        // When passThrough is false the mask is clickable and so consumes the touches it receives.
        maskView.setClickable(!passThrough);
    }

    private void initAdapter() {
        adapter = new TrackRecyclerAdapter(getContext(), dataKey, tabId, modType, vid, tabIndex, trackInfo);
        // The listener is set before loadData so the first load's result reaches
        // onStateChanged.
        adapter.setDataListener(this);
        refreshView.setAdapter(adapter);
        adapter.loadData();
        // Any earlier controller is released before this list and adapter are bound as the player
        // container.
        releaseController();
        bindPlayerContainer(recyclerView, adapter);
        // Only 901 and 902 lists receive selection events; onDestroy unregisters under the same
        // condition.
        if (modType == 901 ||
                modType == 902) {
            EventBusHelper.register(this);
        }
    }

    @Override
    protected PullToRefreshRecyclerView getPullToRefreshView() {
        return refreshView;
    }

    @Override
    public void onStateChanged(int errCode, boolean refresh, boolean hasMore, boolean isEmpty) {
        // Stored so that loadMoreIfNeeded can stop once the server reports no more pages.
        this.hasMore = hasMore;
        if (refresh) {
            refreshView.onHeaderRefreshComplete(hasMore, errCode, isEmpty);
            // The pending header scroll is applied only while the fragment is attached and
            // actually resumed.
            if (isAdded() && isRealResumed()) {
                refreshView.applyPendingHeaderScroll(true);
            }
        }
        refreshView.onFooterRefreshDone(refresh, hasMore, errCode);

        if (!isEmpty) {
            refreshView.setVisibility(View.VISIBLE);
            commonTips.reset();

            if (refresh) {
                // For 901, after a refresh the list jumps to the adapter's selected item; index 0
                // needs no scroll because the list already starts there.
                boolean flag = modType == 901 && adapter.getSelectedIndex() > 0;
                if (flag) {
                    scrollToItem(adapter.getSelectedIndex());
                }
            }
        } else {
            // No items with errCode 0 means truly empty and shows an empty message; any other code
            // shows the tips for that error.
            if (errCode == 0) {
                showEmpty(true, errCode);
            } else {
                showEmpty(false, errCode);
            }
        }

        // The tips bar is rebound after every load, success or failure, but the sort bar is
        // updated only on success.
        tipsView.bind(adapter.getDescription(), adapter.getActionBarInfo(), tabIndex, modType);
        if (errCode == 0) {
            updateSortTips(adapter.getSortList());
        }
    }

    /**
     * 显示页面为空的tips
     */
    private void showEmpty(boolean isEmpty, int errCode) {
        refreshView.setVisibility(View.GONE);
        if (isEmpty) {
            if (modType == 901) {
                commonTips.showMessageRes(R.string.fv);
            } else {
                commonTips.showMessageRes(R.string.p6);
            }
        } else {
            commonTips.showCodeTips(errCode);
        }
    }

    /**
     * 更新显示排序tips的区域
     */
    private void updateSortTips(List<SortInfo> sortEntry) {
        // The sort bar appears only for 901 with sort entries, and it replaces tipsView. Without
        // entries, 901 keeps its space (INVISIBLE) while other types collapse it (GONE).
        if (!MiscUtils.isEmpty(sortEntry) && 901 == modType) {
            sortTips.setVisibility(View.VISIBLE);
            tipsView.setVisibility(View.GONE);
            sortTips.setSorts(sortEntry);
            sortTips.setRefreshListener(this);
        } else {
            if (901 == modType) {
                sortTips.setVisibility(View.INVISIBLE);
            } else {
                sortTips.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 排序改变时调用
     */
    @Override
    public void onSortChanged(String tabId) {
        // The parameter is a sort key that shadows the tabId field; the adapter reloads a page by
        // that key.
        adapter.loadPageByKey(tabId);
    }

    /**
     * 点击了某个条目的回调
     */
    @Subscribe
    public void onBottomVideoItemClickEvent(TrackSelectionInfo selectionInfo) {
        //是否是点击条目播放视频
        if (selectionInfo.userClicked) {
            // Makes the next scrollToItem skip posting its own TrackSelectionInfo.
            userClicked = true;
            // When the label matches this list's tabKey, only the index is posted; otherwise a
            // TrackBottomData carrying this adapter's item holders and next-page flag is posted.
            if (selectionInfo.label.equals(tabKey)) {
                EventBusHelper.post(new TrackPositionInfo(selectionInfo.index, selectionInfo.label));
            } else {
                EventBusHelper.post(new TrackBottomData(selectionInfo.index, adapter.getItemHolders(), selectionInfo.label, adapter.hasNextPage(), 0, false, null));
            }
        }
    }

    /**
     * 如果有更多，则加载更多
     */
    private void loadMoreIfNeeded() {
        // Returns early when not near the end, when the last load reported no more, or before the
        // adapter exists.
        if (!isNearBottom() || !hasMore || adapter == null) {
            return;
        }
        adapter.loadNextPage();
    }

    /**
     * 是否滑动到尾部的附近
     */
    private boolean isNearBottom() {
        // The last attached child; with no children the method returns false.
        View lastVisibleChild =
                recyclerView.getChildAt(recyclerView.getChildCount() - 1);
        if (lastVisibleChild != null) {
            int lastItem = recyclerView.getChildAdapterPosition(lastVisibleChild);
            // Near means one of the last three positions: with 20 items, positions 17 to 19 count.
            return lastItem >= adapter.getItemCount() - 3;
        }
        return false;
    }

    /**
     * 定位到指定条目
     */
    public void scrollToItem(int position) {
        if (refreshView != null) {
            // A scroll not caused by a click posts the new selection with userClicked false. A
            // scroll caused by a click skips the post, and the flag is cleared either way, so only
            // one call is suppressed.
            if (!userClicked) {
                EventBusHelper.post(new TrackSelectionInfo(position, tabId, false));
            }
            userClicked = false;

            // The scroll runs 20 ms later on the main thread.
            FireApplication.postToMainThreadDelayed(() -> {
                refreshView.resetScroll();
                com.tencent.qqlive.pulltorefresh.utils.RecyclerViewUtils.scrollToItem(position, refreshView, true);
            }, 20);
        }
    }

    public void setTabKey(String tabKey) {
        // Set only from outside; until then it is null, and onBottomVideoItemClickEvent compares
        // event labels against it.
        this.tabKey = tabKey;
    }

    @Override
    public void onDestroy() {
        if (adapter != null) {
            // The adapter is released before unregistering and before the parent's onDestroy runs.
            adapter.release();
        }

        if (modType == 901 ||
                modType == 902) {
            EventBusHelper.unregister(this);
        }

        super.onDestroy();
    }
}
