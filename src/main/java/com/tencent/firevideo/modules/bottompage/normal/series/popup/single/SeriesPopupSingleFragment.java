/*
 * Shows one tab of a series popup as a paged episode list and reports episode clicks through the
 * event bus. onCreate reads the tab's arguments and attaches a presenter. onViewCreated shows the
 * loading tips, builds a two-column grid at once unless layoutInfo asks for one column, and asks
 * the presenter to load. onResult receives every page: on the first successful page of a
 * one-column tab it picks a side list plus main list when extra items exist, or the grid
 * otherwise, then fills the adapter, keeps paging until the selected video is found, and swaps the
 * tips view for the lists. Header, footer and retry refreshes all go back through the same
 * presenter.
 */
package com.tencent.firevideo.modules.bottompage.normal.series.popup.single;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.component.Toast.ToastHelper;
import com.tencent.firevideo.common.component.decoration.BottomSpacingDecoration;
import com.tencent.firevideo.common.component.decoration.LeftSpacingDecoration;
import com.tencent.firevideo.common.component.fragment.AbstractRefreshFragment;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.common.utils.helper.AppUiUtils;
import com.tencent.firevideo.common.utils.helper.DensityUtils;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.bottompage.normal.series.popup.SeriesPopupListener;
import com.tencent.firevideo.modules.bottompage.normal.series.popup.adapter.SeriesPopupSingleAdapter;
import com.tencent.firevideo.modules.bottompage.normal.series.popup.event.SeriesPlayingPositionChangeEvent;
import com.tencent.firevideo.modules.bottompage.normal.series.popup.event.SeriesTabIdAndPositionChangeEvent;
import com.tencent.firevideo.modules.bottompage.normal.series.popup.event.SeriesVideoItemClickEvent;
import com.tencent.firevideo.modules.bottompage.normal.series.popup.helper.EventBusHelper;
import com.tencent.firevideo.modules.bottompage.normal.series.popup.data.FlowResponseInfo;
import com.tencent.firevideo.modules.bottompage.normal.series.popup.presenter.IBaseSeriesPresenter;
import com.tencent.firevideo.modules.bottompage.normal.series.popup.presenter.ISeriesSinglePresenter;
import com.tencent.firevideo.modules.bottompage.normal.series.popup.presenter.SeriesPopupSinglePresenter;
import com.tencent.firevideo.modules.view.onaview.ItemHolder;
import com.tencent.firevideo.modules.view.tipsview.CommonTipsView;
import com.tencent.firevideo.protocol.qqfire_jce.ONASeriesTelevisionBoard;
import com.tencent.firevideo.protocol.qqfire_jce.ServiceLayoutInfo;
import com.tencent.qqlive.common_interface.IItemData;
import com.tencent.qqlive.model.PreGetNextPageModel;
import com.tencent.qqlive.module.videoreport.inject.fragment.ReportBinder;
import com.tencent.qqlive.pulltorefresh.BasePullToRefresh;
import com.tencent.qqlive.pulltorefresh.PullStateHelper;
import com.tencent.qqlive.pulltorefresh.PullToRefreshRecyclerView;
import com.tencent.qqlive.pulltorefresh.recyclerview.ONARecyclerView;
import com.tencent.qqlive.pulltorefresh.utils.RecyclerViewUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;

/**
 * Serves as the presenter's result listener, the adapter's popup listener and the main list's
 * refreshing listener, so most state changes arrive through callbacks rather than direct calls.
 */
public class SeriesPopupSingleFragment extends AbstractRefreshFragment implements
        SeriesPopupListener, ScrollChecker, SeriesPopupSinglePresenter.SingleResultListener, BasePullToRefresh.RefreshingListener {
    private static final String TAG = "SeriesPopupSingleFragment";
    /**
     * Null when onCreate found no arguments; loadData then requests nothing and the tips keep
     * showing the loading state.
     */
    private ISeriesSinglePresenter<SeriesPopupSinglePresenter.SingleResultListener> presenter;
    /**
     * Side list, created only for the list layout; it stays null with the grid, so every use
     * null-checks it.
     */
    private PullToRefreshRecyclerView subRefresh;
    /**
     * Tab this fragment shows; click events carrying any other tab id are ignored.
     */
    private String tabId;
    private PullToRefreshRecyclerView mainRefresh;
    private SeriesPopupListener parentListener;
    private ONARecyclerView subRecycler;
    private ONARecyclerView mainRecycler;
    /**
     * May be null; null or any column count other than 1 makes setupLayout build the grid before
     * loading.
     */
    private ServiceLayoutInfo layoutInfo;
    private ViewStub listStub;
    private int tabIndex;
    private boolean hasSelectedStatus;
    /**
     * Set once a layout has been inflated, either in setupLayout or on the first successful page;
     * a ViewStub can be inflated only once, so this keeps the layout from being built twice.
     */
    private boolean initialized = false;
    private CommonTipsView tipsView;
    private SeriesPopupSingleAdapter adapter;
    /**
     * Tab id from the latest tab-and-position change event, compared with tabId to tell whether a
     * click stays inside that tab.
     */
    private String currentTabId;
    /**
     * Video to select; starts from the "vid" argument and is replaced by scrollToVideo.
     */
    private String videoId;
    /**
     * Makes the search, selection and scroll in onResult happen once; later pages skip them.
     */
    private boolean hasAutoScrolled = false;
    private String dataKey;
    /**
     * When set, the next onFragmentVisible skips the base class handling and only re-runs exposure
     * reporting.
     */
    private boolean pendingRefresh;

    /**
     * Reports whether the list under touch x is scrolled to its top; a missing or hidden main list
     * counts as top. An x within the side list's measured width checks the side list, any other x
     * the main list, e.g. with a 120px side list x=80 checks the side list and x=200 the main
     * list. At top means the first visible child is a header, or is the first data item with its
     * top at the list's top padding.
     */
    @Override
    public boolean isAtTop(float xAxis) {
        if (mainRefresh == null || mainRefresh.getVisibility() != View.VISIBLE) {
            return true;
        }

        PullToRefreshRecyclerView checkedView;
        if (subRefresh == null || xAxis > subRefresh.getMeasuredWidth()) {
            checkedView = mainRefresh;
        } else {
            checkedView = subRefresh;
        }

        ONARecyclerView recyclerView = checkedView.getRefreshableView();
        View firstChild = recyclerView.getChildAt(0);
        int firstVisibleItem = recyclerView.getChildAdapterPosition(firstChild);
        int headerCount = recyclerView.getHeaderViewsCount();
        if (firstVisibleItem < headerCount) {
            return true;
        }
        return firstVisibleItem == headerCount
                && firstChild.getTop() == checkedView.getRefreshableView().getPaddingTop();
    }

    public void setPendingRefresh(boolean pendingRefresh) {
        this.pendingRefresh = pendingRefresh;
    }

    /**
     * Stores the video for later pages and, if the adapter already holds it, posts a non-user
     * click event and scrolls the main list to it. This class's own click handler returns early on
     * non-user events. When the video is not loaded yet, only videoId changes.
     */
    public void scrollToVideo(String videoId) {
        this.videoId = videoId;
        if (adapter != null) {
            int position = findVideoPosition(videoId, adapter.getDataList());
            if (position != -1) {
                EventBusHelper.post(new SeriesVideoItemClickEvent(position, tabId, false));
                FireApplication.postToMainThread(() -> {
                    RecyclerViewUtils.scrollToItem(position, mainRefresh, false);
                });
            }
        }
    }

    /**
     * Consumes a pending refresh: instead of the base class handling, once the main list has
     * children it clears the list's reported record and triggers exposure reporting again after
     * 500 ms.
     */
    @Override
    public void onFragmentVisible() {
        if (!pendingRefresh) {
            super.onFragmentVisible();
        } else {
            pendingRefresh = false;
            PullToRefreshRecyclerView recyclerView = getPullToRefreshView();
            if (recyclerView != null && recyclerView.getRefreshableView().getChildCount() > 0) {
                handler.postDelayed(() -> {
                    recyclerView.clearReportedRecord();
                    recyclerView.triggerExposureReport();
                }, 500);
            }
        }
    }

    public void setParentListener(SeriesPopupListener parentListener) {
        this.parentListener = parentListener;
    }

    /**
     * Missing arguments leave the presenter null and show a toast; the view is still created and
     * shows its tips.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean result = readArguments();
        if (result) {
            initPresenter();
        } else {
            ToastHelper.show(MiscUtils.getStringSafe(R.string.hj));
        }
    }

    /**
     * Returns false only when there is no bundle; absent keys fall back to Bundle defaults (0,
     * false or null).
     */
    private boolean readArguments() {
        Bundle arguments = getArguments();
        if (arguments == null) {
            return false;
        }
        tabIndex = arguments.getInt("tab_index");
        dataKey = arguments.getString("dataKey");
        tabId = arguments.getString("yoo_tab_id");
        videoId = arguments.getString("vid");
        hasSelectedStatus = arguments.getBoolean("has_selected_status");
        layoutInfo = (ServiceLayoutInfo) arguments.getSerializable("channelServiceLayoutInfo");
        return true;
    }

    /**
     * Observing the lifecycle ties the presenter to this fragment's lifecycle; addListener routes
     * its pages to onResult.
     */
    private void initPresenter() {
        presenter = new SeriesPopupSinglePresenter();
        getLifecycle().addObserver(presenter);
        presenter.addListener(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.cr, container, false);
        ReportBinder.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    /**
     * Order matters: the tips must exist before loading starts, and the stub must be found before
     * setupLayout may inflate it.
     */
    private void initViews(View view) {
        initTips(view);
        initListStub(view);
        setupLayout();
        loadData();
    }

    private void initListStub(View view) {
        listStub = view.findViewById(R.id.m7);
    }

    /**
     * Only a one-column layoutInfo defers the choice to onResult, where the first page's extra
     * items decide between list and grid; columnCount 2 or no layoutInfo builds the grid now.
     */
    private void setupLayout() {
        if (layoutInfo == null || layoutInfo.columnCount != 1) {
            showGridLayout();
            initialized = true;
        }
    }

    private void showGridLayout() {
        setupGridList();
        setupAdapter(false);
    }

    private void showListLayout() {
        setupLinearList();
        setupAdapter(true);
    }

    /**
     * Two-column vertical grid on the main list. With layoutInfo, items get bottom and left gap
     * decorations, and left padding is leftPading minus horizItemGap, e.g. 16dp and 8dp give 8dp;
     * top padding is a fixed 16dp and bottom padding 0.
     */
    private void setupGridList() {
        listStub.setLayoutResource(R.layout.in);
        final View inflatedView = listStub.inflate();
        initRecyclerView(inflatedView, true);
        GridLayoutManager manager = new GridLayoutManager(getContext(), 2);
        manager.setOrientation(GridLayoutManager.VERTICAL);
        mainRecycler.setClipToPadding(false);
        if (layoutInfo != null) {
            BottomSpacingDecoration spacingDecoration = new BottomSpacingDecoration(DensityUtils.dipToPx(getContext(), layoutInfo.verticalItemGap), false);
            LeftSpacingDecoration leftSpacingDecoration = new LeftSpacingDecoration(DensityUtils.dipToPx(getContext(), layoutInfo.horizItemGap));
            mainRecycler.setPadding(DensityUtils.dipToPx(getContext(), layoutInfo.leftPading - layoutInfo.horizItemGap), DensityUtils.dipToPx(getContext(), 16.0F), DensityUtils.dipToPx(getContext(), layoutInfo.rightPading), 0);
            mainRecycler.addItemDecoration(leftSpacingDecoration);
            mainRecycler.addItemDecoration(spacingDecoration);
        }
        mainRecycler.setGridLayoutManager(manager);
    }

    /**
     * Builds a side list and a main list from one inflated layout. layoutInfo is non-null here
     * because this path runs only after setupLayout saw columnCount 1. Both lists share one bottom
     * spacing decoration.
     */
    private void setupLinearList() {
        listStub.setLayoutResource(R.layout.im);
        final View inflatedView = listStub.inflate();
        BottomSpacingDecoration spacingDecoration = new BottomSpacingDecoration(DensityUtils.dipToPx(getContext(), layoutInfo.verticalItemGap), false);
        //set left recyclerview
        initRecyclerView(inflatedView, false);
        LinearLayoutManager imageLayoutManager = new LinearLayoutManager(getContext());
        imageLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        subRecycler.setClipToPadding(false);
        subRecycler.setPadding(AppUiUtils.getDimenPixelSize(R.dimen.d3), AppUiUtils.getDimenPixelSize(R.dimen.dt), AppUiUtils.getDimenPixelSize(R.dimen.d3), 0);
        subRecycler.addItemDecoration(spacingDecoration);
        subRecycler.setLinearLayoutManager(imageLayoutManager);
        // The sub adapter gets no controller or selection state; onResult fills it with the
        // extra items.
        SeriesPopupSingleAdapter subAdapter = new SeriesPopupSingleAdapter(getContext(), tabId, tabIndex);
        getLifecycle().addObserver(subAdapter);
        subRefresh.setAdapter(subAdapter);
        //set main recycler view with linear
        initRecyclerView(inflatedView, true);
        mainRecycler.setClipToPadding(false);
        mainRecycler.setClipChildren(false);
        mainRecycler.setPadding(AppUiUtils.getDimenPixelSize(R.dimen.dq), AppUiUtils.getDimenPixelSize(R.dimen.dt), AppUiUtils.getDimenPixelSize(R.dimen.dq), 0);
        mainRecycler.addItemDecoration(spacingDecoration);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mainRecycler.setLinearLayoutManager(linearLayoutManager);
    }

    /**
     * The main adapter and the event bus registration are created once; a later call only
     * re-attaches the adapter. showDelimeter reaches setHasVariousVideoRatio and is true only for
     * the list layout. Events reach this fragment only after a layout exists.
     */
    private void setupAdapter(boolean showDelimeter) {
        if (adapter == null) {
            adapter = new SeriesPopupSingleAdapter(getContext(), tabId, tabIndex);
            getLifecycle().addObserver(adapter);
            adapter.setPopupListener(this);
            adapter.setHasSelectedStatus(hasSelectedStatus);
            adapter.setHasVariousVideoRatio(showDelimeter);
            EventBusHelper.register(this);
        }
        mainRefresh.setAdapter(adapter);

    }

    /**
     * Keeps the tab id from the latest tab-and-position change event for the click handler below.
     */
    @Subscribe
    public void onSeriesTabIdAndPositionChangeEvent(SeriesTabIdAndPositionChangeEvent event) {
        LogUtils.logInfoFormat(TAG, event.toString());
        currentTabId = event.tabId;
    }

    /**
     * Handles only user clicks from this tab. A click inside the current tab posts a
     * playing-position change; a click from another tab posts a tab-and-position change carrying
     * this tab's model.
     */
    @Subscribe
    public void onSeriesBottomVideoItemClickEvent(SeriesVideoItemClickEvent event) {
        LogUtils.logInfoFormat(TAG, event.toString());
        if (!event.fromUserClick) {
            return;
        }
        if (!event.tabId.equals(tabId)) {
            return;
        }
        if (event.tabId.equals(currentTabId)) {
            EventBusHelper.post(new SeriesPlayingPositionChangeEvent(event.tabId, event.position));
        } else {
            //点击事件修改播放位置
            EventBusHelper.post(new SeriesTabIdAndPositionChangeEvent(event.tabId, event.position, (PreGetNextPageModel) presenter.getModel()));
        }
    }

    //加载单个季度集数
    private void loadData() {
        // No presenter means nothing is requested.
        if (presenter != null) {
            presenter.loadModel(dataKey);
            // Only when the grid was built up front does the adapter exist now. Otherwise
            // onResult hands the model over after choosing the layout.
            if (initialized) {
                adapter.setNextPageModel(presenter != null ? (PreGetNextPageModel) presenter.getModel() : null);
            }
        }
    }

    /**
     * Binds one pull-to-refresh list from the inflated view: isVertical picks the main list, false
     * the side list, and the result lands in the matching fields. Only the main list gets the
     * refreshing listener, so header and footer refreshes come from it alone. Both lists forward
     * scroll events to onListScrollStateChanged and onListScrolled.
     */
    private void initRecyclerView(View view, boolean isVertical) {
        int id = isVertical ? R.id.a5j : R.id.a5i;
        PullToRefreshRecyclerView pullToRefreshRecyclerView = view.findViewById(id);
        pullToRefreshRecyclerView.setAutoExposureReportEnable(true);
        pullToRefreshRecyclerView.setReportScrollDirection(true);
        // Lists start hidden; onResult shows them only when data is non-empty.
        pullToRefreshRecyclerView.setVisibility(View.GONE);
        pullToRefreshRecyclerView.clearReportedRecord();
        if (isVertical) {
            pullToRefreshRecyclerView.setOnRefreshingListener(this);
        }
        pullToRefreshRecyclerView.getRefreshableView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                onListScrollStateChanged(newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                onListScrolled();
            }
        });
        if (isVertical) {
            mainRefresh = pullToRefreshRecyclerView;
            mainRecycler = mainRefresh.getRefreshableView();
        } else {
            subRefresh = pullToRefreshRecyclerView;
            subRecycler = subRefresh.getRefreshableView();
        }

    }

    /**
     * Tips start in the loading state; a click retries through TipsClickListener2.
     */
    private void initTips(View view) {
        tipsView = view.findViewById(R.id.m6);
        tipsView.setLoading(true);
        tipsView.setOnClickListener(new TipsClickListener2(this));
    }

    /**
     * Hides the main list and shows loading while the presenter refreshes; onResult restores
     * visibility when the page arrives.
     */
    final void onTipsRetry(View v) {
        if (mainRefresh != null) {
            mainRefresh.setVisibility(View.GONE);
        }
        tipsView.setLoading(true);
        NullSafe.ifPresent(presenter, IBaseSeriesPresenter::refresh);
    }

    @Override
    protected PullToRefreshRecyclerView getPullToRefreshView() {
        return mainRefresh;
    }

    @Override
    public void onRefresh() {
        NullSafe.ifPresent(presenter, IBaseSeriesPresenter::refresh);
    }

    /**
     * Footer loading may start only once the last main item is visible.
     */
    @Override
    public boolean isRefreshReady() {
        return RecyclerViewUtils.isLastItemVisible(mainRecycler, adapter);
    }

    @Override
    public void onFooterRefreshing() {
        loadNextPage();
    }

    private void loadNextPage() {
        NullSafe.ifPresent(presenter, ISeriesSinglePresenter::loadNextPage);
    }

    @Override
    public void onPullChanged(boolean pulled) {
        PullStateHelper.applyState(this, pulled);
    }

    @Override
    public boolean isRefreshing() {
        return PullStateHelper.isStateEnabled(this);
    }

    /**
     * Returns the index of the first ONASeriesTelevisionBoard item whose board video vid equals
     * vid, skipping other item types; an empty vid or list, or no match, gives -1. E.g. items
     * [other, board A, board B] with B's vid return 2.
     */
    private int findVideoPosition(final String vid, ArrayList<IItemData> dataList) {
        if (!MiscUtils.isEmpty(vid) && !MiscUtils.isEmpty(dataList)) {
            for (int i = 0; i < dataList.size(); i++) {
                IItemData data = dataList.get(i);
                if (!(data.getData() instanceof ONASeriesTelevisionBoard)) {
                    continue;
                }
                ONASeriesTelevisionBoard itemData = (ONASeriesTelevisionBoard) data.getData();
                if (itemData.tvBoard != null && itemData.tvBoard.videoData != null && MiscUtils.objectsEqual(vid, itemData.tvBoard.videoData.vid)) {
                    return i;
                }
            }
        }

        return -1;
    }

    /**
     * For the first page, completes the header refresh with whether more pages exist and whether
     * extra items were absent, and applies a pending header scroll only while the fragment is
     * added and resumed. Every page then completes the footer refresh.
     */
    private void showPageResult(final int errCode, final FlowResponseInfo response) {
        if (response.isFirstPage()) {
            ArrayList<ItemHolder> exData = response.getExtraItems();
            mainRefresh.onHeaderRefreshComplete(response.isHaveNextPage(), errCode, exData == null || exData.size() == 0);
            if (isAdded() && isRealResumed()) {
                mainRefresh.applyPendingHeaderScroll(true);
            }
        }

        mainRefresh.onFooterRefreshDone(response.isFirstPage(), response.isHaveNextPage(), errCode);
    }

    /**
     * Handles every page from the presenter. On success the first page replaces the data and later
     * pages append. While the selected video is wanted and still missing, it requests the next
     * page and returns before touching visibility, so the tips keep loading; e.g. a video on page
     * 3 makes pages 1 and 2 load unseen. A null response is ignored.
     */
    @Override
    public void onResult(int errorCode, FlowResponseInfo response) {
        LogUtils.logInfoFormat(TAG, "errorCode=" + errorCode);
        if (response != null) {
            LogUtils.logInfoFormat(TAG, "isFirstPage=" + response.isFirstPage() + "," + "haveNextPage=" + response.isHaveNextPage());
            ArrayList<ItemHolder> result = (ArrayList<ItemHolder>) response.getData();
            final int selectedVideoPosition;
            if (errorCode == 0) {
                if (response.isFirstPage()) {
                    // The layout is chosen once, on the first successful page; a failing first
                    // page leaves it unbuilt, so the tips show the error.
                    if (!initialized) {
                        initialized = true;
                        // Extra items fill the side list's adapter, which setupLinearList has just
                        // attached.
                        if (!MiscUtils.isEmpty(response.getExtraItems())) {
                            showListLayout();
                            ((SeriesPopupSingleAdapter) ((ONARecyclerView) subRefresh.getRefreshableView()).getAdapter()).updateData(response.getExtraItems());
                        } else {
                            showGridLayout();
                        }

                        // The adapter exists in either branch by now, so the next-page model is
                        // handed over here.
                        adapter.setNextPageModel(presenter != null ? (PreGetNextPageModel) presenter.getModel() : null);
                    }
                    adapter.updateData(result);
                } else {
                    adapter.appendData(result, new DefaultItemAnimator());
                }

                //一次请求就要找当前播放的分集选中
                if (hasSelectedStatus && !hasAutoScrolled) {
                    selectedVideoPosition = findVideoPosition(videoId, adapter.getDataList());
                    if (response.isHaveNextPage() && selectedVideoPosition == -1) {
                        //如果不是最后一页，继续根据videoId搜索
                        loadNextPage();
                        return;
                    }
                } else {
                    selectedVideoPosition = -1;
                }

            } else {
                selectedVideoPosition = -1;
            }

            // Stays true when no layout exists, which sends the result to the tips view.
            boolean isListEmpty = true;
            if (initialized) {
                showPageResult(errorCode, response);
                isListEmpty = MiscUtils.isEmpty(adapter.getDataList());
                // Both lists are hidden first and shown again below only for non-empty data.
                mainRefresh.setVisibility(View.GONE);
                if (subRefresh != null) {
                    subRefresh.setVisibility(View.GONE);
                }
            }

            // Success with no data shows the empty message; a failure shows its error code.
            if (isListEmpty || !initialized) {
                if (errorCode == 0) {
                    tipsView.showMessage(R.string.ds);
                } else {
                    tipsView.showErrorCode(errorCode);
                }
            } else {
                if (subRefresh != null) {
                    subRefresh.setVisibility(View.VISIBLE);
                }
                mainRefresh.setVisibility(View.VISIBLE);
                tipsView.setLoading(false);
                // Selects and scrolls once; hasAutoScrolled stops later pages from jumping back to
                // the video.
                if (hasSelectedStatus && (selectedVideoPosition != -1)) {
                    hasAutoScrolled = true;
                    adapter.setSelectedPosition(selectedVideoPosition);
                    FireApplication.postToMainThread(() -> {
                        RecyclerViewUtils.scrollToItem(selectedVideoPosition, mainRefresh, false);
                    });
                }
            }

        }
    }

    /**
     * Forwards the adapter's dismiss to the parent listener if one was set.
     */
    @Override
    public void onPopupDismiss() {
        NullSafe.ifPresent(parentListener, SeriesPopupListener::onPopupDismiss);
    }

    /**
     * Unregistering here pairs with the registration in setupAdapter.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }
}
