/*
 * Screen that shows a topic as a pull-to-refresh list with a banner header, inline video playback,
 * feed-poll tips and sharing. onCreateView reads dataKey and selectedVid from the arguments. If
 * they are unusable it shows a toast and returns the superclass view; otherwise it builds the
 * title bar, tips view, recycler, TopicListModel adapter and poll controller, in that order. The
 * adapter reports each load through onStateChanged, which stores topicType and shareItem, starts
 * the TopicDataLoader once, enables page reporting and switches between list and error tips.
 * EventBus registration starts in onFragmentVisible and ends in onDestroyView or onDataRemoved;
 * onDestroy clears the pending handler posts.
 */
package com.tencent.firevideo.modules.topic;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.listener.FullScreenListener;
import com.tencent.firevideo.common.base.share.ShareController;
import com.tencent.firevideo.common.base.share.ShareFallback;
import com.tencent.firevideo.common.base.share.data.ShareData;
import com.tencent.firevideo.common.base.share.ui.ShareDialogConfig;
import com.tencent.firevideo.common.component.Toast.ToastHelper;
import com.tencent.firevideo.common.component.fragment.BasePlayerFragment;
import com.tencent.firevideo.common.global.actions.ActionManager;
import com.tencent.firevideo.common.global.listener.CommonListeners;
import com.tencent.firevideo.common.global.eventbus.EventBus;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.common.utils.helper.AppUiUtils;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.common.utils.helper.UriUtils2;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.bottompage.normal.base.state.VideoIdCarrier;
import com.tencent.firevideo.modules.personal.binding.PersonalResIds;
import com.tencent.firevideo.modules.player.PlayerViewCallback;
import com.tencent.firevideo.modules.player.PlayerViewCallbackUtils;
import com.tencent.firevideo.modules.player.attachable.AttachableView;
import com.tencent.firevideo.modules.player.repository.DataSourceController;
import com.tencent.firevideo.modules.report2.ReportUtil2;
import com.tencent.firevideo.modules.topic.manager.CountDownController;
import com.tencent.firevideo.modules.topic.data.TopicDataLoader;
import com.tencent.firevideo.modules.topic.controller.TopicBannerBgHelper;
import com.tencent.firevideo.modules.topic.controller.TopicFeedPollController;
import com.tencent.firevideo.modules.topic.events.TopicNotifier;
import com.tencent.firevideo.modules.topic.view.TopicFeedPollTipView;
import com.tencent.firevideo.modules.view.TitleBar;
import com.tencent.firevideo.modules.view.onaview.ItemHolder;
import com.tencent.firevideo.modules.view.onaview.listener.ItemClickCallback;
import com.tencent.firevideo.modules.view.onaview.listener.ViewEvent;
import com.tencent.firevideo.modules.view.recycler.RecyclerViewDataNotifier;
import com.tencent.firevideo.modules.view.tipsview.CommonTipsView;
import com.tencent.firevideo.modules.yooaggre.util.ShareItemUtils;
import com.tencent.firevideo.plugin.publish.proxy.IActionListener;
import com.tencent.firevideo.protocol.qqfire_jce.Action;
import com.tencent.firevideo.protocol.qqfire_jce.ONATelevisionBoard;
import com.tencent.firevideo.protocol.qqfire_jce.ONAVideoUnlock;
import com.tencent.firevideo.protocol.qqfire_jce.ShareItem;
import com.tencent.firevideo.protocol.qqfire_jce.TopicDetailResponse;
import com.tencent.firevideo.protocol.qqfire_jce.VideoUnlock;
import com.tencent.qqlive.action.lifecycle.ActivityListManager;
import com.tencent.qqlive.common_interface.IItemData;
import com.tencent.qqlive.module.videoreport.inject.fragment.ReportBinder;
import com.tencent.qqlive.pulltorefresh.BasePullToRefresh;
import com.tencent.qqlive.pulltorefresh.PullStateHelper;
import com.tencent.qqlive.pulltorefresh.PullToRefreshRecyclerView;
import com.tencent.qqlive.pulltorefresh.utils.RecyclerViewUtils;
import com.tencent.qqlive.pulltorefresh.recyclerview.ONARecyclerView;
import com.tencent.qqlive.share.ui.ShareIcon;
import com.tencent.qqlive.utils.AndroidUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class TopicDetailFragment extends BasePlayerFragment implements ShareController.ShareHost, CommonListeners.StateListener,
        PlayerViewCallback, TopicDataLoader.LoadCallback, TopicHeaderController.ScrollChecker, TopicFeedPollController.TitleListener,
        TopicFeedPollTipView.Callback, RecyclerViewDataNotifier.DataChangeListener, ItemClickCallback, IActionListener,
        BasePullToRefresh.RefreshingListener {

    /**
     * Topic key read from the arguments. An empty value makes onCreateView skip building the list.
     * It is passed to the adapter, data loader and poll controller, and URL-encoded as the page
     * extra.
     */
    protected String dataKey;
    protected String selectedVid;
    protected TopicListModel adapter;
    /**
     * Held weakly, so the fragment does not keep the listener alive; the title bar's back handler
     * checks both the reference and its referent for null.
     */
    protected WeakReference<BackListener> backListener;
    /**
     * Stays -1 until the first response with data arrives. getPageId maps it to a page id, and
     * dislike removal acts only when it is 3.
     */
    private int topicType = -1;
    /**
     * Becomes true only once a response carries pageReportData. needReport returns it, and
     * refreshListIfVisible does nothing while it is false.
     */
    private boolean reportEnabled = false;
    private View rootView;
    private PullToRefreshRecyclerView refreshLayout;
    private ONARecyclerView recyclerView;
    private CommonTipsView tipsView;
    private TopicHeaderController headerController;
    private ShareItem shareItem;
    private TopicBannerBgHelper scrollController;
    private TopicDataLoader topicDataLoader;
    private TopicFeedPollController pollController;
    private AppBarLayout appBarLayout;
    /**
     * Main-looper handler for the exposure refresh and full-screen reporting posts; onDestroy
     * drops everything queued on it.
     */
    protected final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Status bar height, read once when the fragment is constructed; initTipsView adds it to the
     * tips view's top margin on KitKat and later.
     */
    private int topInset = AppUiUtils.getStatusBarHeight();

    /**
     * Null until the first onTitleChanged inflates it from its ViewStub.
     */
    private TopicFeedPollTipView pollTipView;

    public void setBackListener(BackListener backListener) {
        this.backListener = new WeakReference<>(backListener);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView;
        // readArguments returns true when the arguments are unusable. In that branch rootView and
        // every list view stay null, and only the superclass view is returned.
        if (readArguments()) {
            ToastHelper.show(MiscUtils.getStringSafe(R.string.hj));
            contentView = super.onCreateView(inflater, container, savedInstanceState);
        } else {
            rootView = inflater.inflate(R.layout.cv, container, false);
            rootView.setTag(R.id.n, true);
            // Order matters: initAdapter calls headerController.setScrollChecker and uses
            // refreshLayout and recyclerView, so the title bar and recycler must exist first.
            initTitleBar();
            initTipsView();
            initRecyclerView();
            initAdapter();
            initPollController();
            contentView = rootView;
        }
        // Both branches bind reporting to whichever view is returned.
        ReportBinder.bind(this, contentView);
        return contentView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs here rather than in onCreateView because reportFullScreenState reads getView(),
        // which is set only after onCreateView returns.
        reportFullScreenState();
    }

    private void reportFullScreenState() {
        ReportUtil2.setPageParam(getView(), "fullscreen", fullScreen ? "1" : "0");
    }

    @Override
    public boolean onViewEvent(@NonNull ViewEvent viewEvent, int position) {
        // Events the superclass does not handle are still reported as consumed; only type 1001
        // also removes the item from the adapter.
        if (super.onViewEvent(viewEvent, position)) {
            return true;
        }
        if (viewEvent.getType() == 1001) {
            adapter.removeItem(viewEvent);
        }
        return true;
    }

    /**
     * Delivered only while this fragment is registered on the EventBus.
     */
    @Subscribe
    public void onBottomPageDislikeVideoEvent(final VideoIdCarrier strVid) {
        removeDislikedVideo(strVid.getVideoId());
    }

    private void removeDislikedVideo(String vid) {
        // Removal applies only to topicType 3 and a non-empty adapter.
        if (topicType != 3 || adapter == null || adapter.getCount() <= 0) {
            return;
        }
        // When no board matches the vid, nothing is removed. When the board is not showing the
        // player, it is removed at once instead of through the delayed path.
        NullSafe.ifPresent(adapter.findBoardForPage(vid), board -> {
            LogUtils.logInfoFormat("TopicDetailFragment", "onBottomPageDislikeVideoEvent remove view", new Object[0]);
            if (!tryRemoveBoardView(board)) {
                adapter.removeItem(ViewEvent.create(1001, board));
            }
        });
        // Refills the list once 4 or fewer items remain. For example, with 5 items and one
        // removed, the count is 4 and the next page loads. This check runs even if no board
        // matched.
        if (adapter.getCount() <= 4) {
            adapter.loadNextPage();
        }
    }

    /**
     * Converts the board's data index to an adapter position by adding the header count (index 2
     * with 1 header gives position 3), then scans only the attached children. It returns true only
     * when that child holds the player. Then playback stops unless in full screen, and the removal
     * is posted 50 ms later. A matching child without the player breaks the loop and returns
     * false.
     */
    private boolean tryRemoveBoardView(ONATelevisionBoard board) {
        int position = adapter.indexOfData(board);
        position += recyclerView.getHeaderViewsCount();
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View item = recyclerView.getChildAt(i);
            if (item instanceof AttachableView && recyclerView.getChildAdapterPosition(item) == position) {
                boolean removed = playController.hasPlayer((AttachableView) item);
                if (removed) {
                    if (!isFullScreen()) {
                        stopPlayback();
                    }
                    FireApplication.postToMainThreadDelayed(() ->
                            adapter.removeItem(ViewEvent.create(1001, board)), 50);
                    return true;
                }
                break;
            }
        }
        return false;
    }

    @Override
    public String getPageId() {
        // Types 1 and 3 have their own ids; any other value, including -1 before the first load,
        // falls back to the default id.
        switch (topicType) {
            case 1:
                return "10007002";
            case 3:
                return "10007004";
        }
        return "10007003";
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Teardown: reset the notifier, stop EventBus delivery and detach rootView from any
        // parent. Then clear the adapter's load callback, so later load results stop reaching
        // onStateChanged, and cancel the data loader. The adapter itself is kept, and initAdapter
        // reuses it.
        TopicNotifier.getInstance().notifyReset();
        EventBus.unregister(this);
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        if (adapter != null) {
            adapter.setLoadCallback((CommonListeners.StateListener) null);
        }
        NullSafe.ifPresent(topicDataLoader, TopicDataLoader::cancel);
    }

    @Override
    public void onDestroy() {
        // Drops pending refreshRunnable and full-screen posts so they cannot run after
        // destruction, and clears the count-down controller singleton.
        mainHandler.removeCallbacksAndMessages(null);
        CountDownController.getInstance().clearAll();
        super.onDestroy();
    }

    @Override
    public boolean needReport() {
        return reportEnabled;
    }

    @Override
    public String getPageExtra() {
        return UriUtils2.encodeOrEmpty(dataKey);
    }

    @Override
    public void onViewActionClick(Action action, View view, Object obj) {
        ActionManager.doAction2(action, getActivity());
    }

    /**
     * Without pageReportData, reporting stays disabled. When the fragment is already visible as
     * data arrives, the page-enter report is sent now.
     */
    private void reportPageData(TopicDetailResponse response) {
        if (response.pageReportData != null) {
            ReportUtil2.reportPage(rootView, response.pageReportData);
            reportEnabled = true;
            if (isFragmentVisible()) {
                handlePageEnter();
            }
        }
    }

    @Override
    public void onStateChanged(int dataSize, boolean isDataAvailable, boolean isFirstPage, boolean isError) {
        // pageData may be null, or may lack a response; response-derived state is then left
        // unchanged, but refresh and footer handling still run.
        final TopicDetailModel.TopicDetailInfo pageData = adapter.getPageData();
        if (isDataAvailable) {
            if (pageData != null && pageData.getResponse() != null) {
                final TopicDetailResponse response = pageData.getResponse();
                topicType = response.topicType;
                shareItem = response.shareItem;
                scrollController.bindBanner(rootView, response);
                initDataLoader(response);
                reportPageData(response);
                updateHeader(response, dataSize);
            }
            refreshLayout.onHeaderRefreshComplete(isFirstPage, dataSize, isError);
            // The pending header scroll is applied only while the fragment is added and really
            // resumed.
            if (isAdded() && isRealResumed()) {
                refreshLayout.applyPendingHeaderScroll(true);
            }
        }
        refreshLayout.onFooterRefreshDone(isDataAvailable, isFirstPage, dataSize);
        refreshLayout.updateFooterMode(isFirstPage, isError, dataSize);
        // Any non-error result hides the loading spinner, shows the banner and list, and shows the
        // title share action only when shareItem has a share URL.
        if (!isError) {
            tipsView.setLoading(false);
            headerController.setBannerVisible(true);
            refreshLayout.setVisibility(View.VISIBLE);
            headerController.setTitleActionVisible(ShareItemUtils.hasShareUrl(shareItem));
            performTraversalIfReady();
            refreshFeedPoll();
            return;
        }
        //错误处理
        if (dataSize == 0) {
            refreshFeedPoll();
            showErrorState(true, dataSize);
        } else {
            showErrorState(false, dataSize);
        }
    }

    private void refreshFeedPoll() {
        // Sends the poll controller at most the first 10 vids from the adapter.
        NullSafe.ifPresent(pollController, controller -> controller.updateVids(adapter.getVidsUpTo(10)));
    }

    private void initDataLoader(TopicDetailResponse response) {
        // Created and started only on the first available response; later responses leave the
        // running loader alone.
        if (topicDataLoader == null) {
            topicDataLoader = new TopicDataLoader(this, dataKey, selectedVid);
            topicDataLoader.start(response);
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
        ONARecyclerView recyclerView = (ONARecyclerView) refreshLayout.getRefreshableView();
        // Footer loading is allowed only once the last item is visible.
        return RecyclerViewUtils.isLastItemVisible(recyclerView, adapter);
    }

    @Override
    public void onFooterRefreshing() {
        if (adapter != null) {
            adapter.loadNextPage();
        }
    }

    @Override
    public void onFragmentVisible() {
        super.onFragmentVisible();
        // Registers every time the fragment becomes visible, then re-reports exposure of the
        // visible items.
        EventBus.register(this);
        refreshListIfVisible();
    }

    public void refreshListIfVisible() {
        // Needs reporting enabled and at least one child in the list. Removing before posting
        // collapses repeated calls into one pending run.
        if (needReport() && refreshLayout != null && ((ONARecyclerView) refreshLayout.getRefreshableView()).getChildCount() > 0) {
            mainHandler.removeCallbacks(refreshRunnable);
            mainHandler.post(refreshRunnable);
        }
    }

    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            // Clearing the reported record first makes the items currently on screen report
            // exposure again.
            refreshLayout.clearReportedRecord();
            refreshLayout.triggerExposureReport();
        }
    };

    @Override
    public Activity getShareContext() {
        return getActivity();
    }

    @Override
    public ShareData getShareData(ShareIcon shareIcon) {
        // Returns null until a response has supplied a share item; otherwise it tags the data with
        // source 2 and the item's shareDataKey.
        if (shareItem != null) {
            ShareData shareData = new ShareData(shareItem);
            shareData.setSourceInfo(2, shareItem.shareDataKey);
            return shareData;
        }
        return null;
    }

    private boolean readArguments() {
        Bundle bundle = getArguments();
        // True means failure: no bundle, or a null or empty dataKey. selectedVid may be null.
        if (bundle == null) {
            return true;
        }
        dataKey = bundle.getString("dataKey");
        selectedVid = bundle.getString("selectedVid");
        return TextUtils.isEmpty(dataKey);
    }

    private void initTipsView() {
        tipsView = rootView.findViewById(R.id.me);
        tipsView.setOnClickListener(new TopicDetailClickListener(this));
        tipsView.setLoading(true);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) tipsView.getLayoutParams();
        // Without margin layout params, the margin is left as is; the click listener and loading
        // state are already set.
        if (layoutParams == null) {
            return;
        }
        // The margin is the title bar height, plus the status bar height on KitKat and later.
        if (AndroidUtils.hasKitKat()) {
            layoutParams.topMargin = PersonalResIds.TOPIC_TITLE_BAR_HEIGHT + topInset;
        } else {
            layoutParams.topMargin = PersonalResIds.TOPIC_TITLE_BAR_HEIGHT;
        }
    }

    /**
     * Called from TopicDetailClickListener: hides the list and shows loading until onStateChanged
     * reports the refreshed result.
     */
    final void onTipsRetry(View view) {
        refreshLayout.setVisibility(View.GONE);
        tipsView.setLoading(true);
        adapter.refresh();
    }

    private void initTitleBar() {
        appBarLayout = rootView.findViewById(R.id.l9);
        // actionUrl comes from the arguments, or "" when there are none.
        headerController = new TopicHeaderController(getActivity(), rootView, getArguments() != null ? getArguments().getString("actionUrl") : "");
        scrollController = new TopicBannerBgHelper();
        headerController.setTitleBarListener(new TitleBar.TitleBarListenerAdapter() {
            @Override
            public void onBack() {
                // Back does nothing if no listener was set or it has been collected.
                if (backListener != null) {
                    BackListener listener = backListener.get();
                    if (listener != null) {
                        listener.onBack();
                    }
                }
            }

            @Override
            public void onAction() {
                // Opens a link share with copy-link and one custom icon (id 202); getShareData
                // supplies the content.
                ShareDialogConfig config = new ShareDialogConfig(ShareDialogConfig.ShareType.TYPE_LINK);
                config.showCopyLink = true;
                config.addCustomItem(new ShareIcon(202, R.drawable.gy, MiscUtils.getStringSafe(R.string.l6)));
                new ShareController().share(config, TopicDetailFragment.this, null, shareItem);
            }

            @Override
            public void onTitleClick() {
                // Acts only when the title is fully opaque. It then jumps to the first item after
                // the headers and expands the header.
                if (headerController.getTitleBar().getTitleAlpha() == 1.0f) {
                    refreshLayout.jumpToPosition(getRecyclerLayout().getHeaderViewsCount());
                    performTraversalIfReady();
                    headerController.setExpanded(true);
                }
            }
        });
    }

    private void initRecyclerView() {
        refreshLayout = rootView.findViewById(R.id.mi);
        refreshLayout.setOnRefreshingListener(this);
        refreshLayout.setAutoExposureReportEnable(true);
        refreshLayout.setReportScrollDirection(true);
        // The list stays hidden until onStateChanged reports a non-error result.
        refreshLayout.setVisibility(View.GONE);
        refreshLayout.clearReportedRecord();
        recyclerView = (ONARecyclerView) refreshLayout.getRefreshableView();
        recyclerView.setLinearLayoutManager(new OffsetLinearLayoutManager(getContext()));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                onListScrollStateChanged(newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                onListScrolled();
                // Moves the banner background by the negated scroll offset; scrolled 120 px gives
                // applyOffset(-120).
                if (scrollController != null && TopicDetailFragment.this.recyclerView != null) {
                    scrollController.applyOffset(-TopicDetailFragment.this.recyclerView.computeVerticalScrollOffset());
                }
            }
        });
    }

    private void initAdapter() {
        // The adapter survives view recreation, so it is built only once. Its listeners are
        // rebound on every call, because onDestroyView cleared the load callback.
        if (adapter == null) {
            adapter = new TopicListModel(getActivity(), dataKey, selectedVid);
        }
        adapter.setLoadCallback(this);
        adapter.setNotifyListener(this);
        adapter.setActionListener(this);
        adapter.setPlayerHost(this);
        adapter.setPlayKeyListener(this);
        adapter.setItemClickListener(this);
        refreshLayout.setAdapter(adapter);
        adapter.loadData();
        // Releases any previous player controller before binding a new one to this recycler and
        // adapter.
        releaseController();
        bindPlayerContainer(recyclerView, adapter);
        headerController.setScrollChecker(this);
    }

    /**
     * Hides the list, banner and title action. noNetError picks between the fixed message and
     * showing dataSize as an error code.
     */
    private void showErrorState(boolean noNetError, int dataSize) {
        refreshLayout.setVisibility(View.GONE);
        headerController.setBannerVisible(false);
        headerController.setTitleActionVisible(false);
        if (noNetError) {
            tipsView.showMessage(R.string.ds);
        } else {
            tipsView.showErrorCode(dataSize);
        }
    }

    private void initPollController() {
        pollController = new TopicFeedPollController(this, dataKey, getContext());
    }

    /**
     * The banner is updated on every response. Topic info, banner visibility and the title action
     * are also set only when dataSize is 0.
     */
    protected void updateHeader(TopicDetailResponse response, int dataSize) {
        headerController.updateBanner(response);
        if (dataSize != 0) {
            return;
        }
        headerController.setBannerVisible(true);
        headerController.updateTopicInfo(response);
        headerController.setTitleActionVisible(ShareItemUtils.hasShareUrl(shareItem));
    }

    @Override
    public void onVidChanged(String vid) {
        notifyVidChanged(vid);
    }

    @Override
    public boolean canScroll() {
        // The header may scroll only once the adapter has inner items.
        return adapter != null && adapter.getInnerItemCount() != 0;
    }

    @Override
    public void onContinuePlay(@Nullable AttachableView attachable, @NonNull String modelId, int position) {
        // Collapses the banner without the expanded check, then scrolls the given position to
        // offset 0.
        updateScrollController(false);
        refreshLayout.scrollByOffset(position, 0, true);
    }

    private void updateScrollController(boolean checkExpanded) {
        if (scrollController != null) {
            scrollController.collapse(checkExpanded);
        }
    }

    @Override
    protected DataSourceController getDataSourceController() {
        // Playback data comes from the adapter's attach manager when the adapter exists.
        if (adapter != null) {
            return adapter.getAttachManager();
        }
        return super.getDataSourceController();
    }

    @Override
    public void onDataRemoved() {
        LogUtils.logInfoFormat("TopicDetailFragment", "onItemRemoveFinish", new Object[0]);
        // When the top activity is not a TopicDetailActivity, event delivery stops and the adapter
        // is notified directly. An empty adapter hides the list and shows error code -1.
        if (!(ActivityListManager.getTopActivity() instanceof TopicDetailActivity)) {
            EventBus.unregister(this);
            adapter.notifyDataSetChanged2();
        }
        if (adapter.getCount() == 0) {
            refreshLayout.setVisibility(View.GONE);
            tipsView.showErrorCode(-1);
        }
    }

    @Override
    public void onWrapperReady(TopicDetailModel.TopicDetailInfo pageData) {
        // A refresh is broadcast when there is no page data or the merge fails; a successful merge
        // broadcasts the unlock list instead.
        if (pageData == null || !mergeUnlockData(pageData)) {
            TopicNotifier.getInstance().notifyRefresh();
        }
    }

    /**
     * Needs the first old item to be an ItemHolder and the first new item's data to be an
     * ONAVideoUnlock, each with a videoUnlockList. Entries are paired by dataKey over every old
     * and new pair. For each match it drops the old holder's extraData entry, copies attentInfo
     * onto the old entry and collects it. Old keys [a, b] and new keys [b, c] collect only b. It
     * returns true even when nothing matched.
     */
    protected boolean mergeUnlockData(@NonNull TopicDetailModel.TopicDetailInfo pageData) {
        if (adapter == null) {
            return false;
        }
        List newData = pageData.getData();
        ArrayList<IItemData> oldData = adapter.getDataList();
        if (newData.size() == 0 || oldData.size() == 0) {
            return false;
        }
        ItemHolder oldUnlock =
                oldData.get(0) instanceof ItemHolder ? (ItemHolder) oldData.get(0) : null;
        if (oldUnlock == null) {
            return false;
        }
        ONAVideoUnlock newUnlock = ((ItemHolder) newData.get(0)).data instanceof ONAVideoUnlock
                ? (ONAVideoUnlock) ((ItemHolder) newData.get(0)).data : null;
        if (newUnlock != null && newUnlock.videoUnlockList != null) {
            ONAVideoUnlock oldUnlockData = oldUnlock.getData() instanceof ONAVideoUnlock ? (ONAVideoUnlock) oldUnlock.getData() : null;
            if (oldUnlockData != null && oldUnlockData.videoUnlockList != null) {
                ArrayList<VideoUnlock> resultList = new ArrayList<>();
                for (VideoUnlock oldUnlock1 : oldUnlockData.videoUnlockList) {
                    for (VideoUnlock newUnlock1 : newUnlock.videoUnlockList) {
                        // Skips pairs where either side lacks tvBoard or attentInfo, or the old
                        // entry's dataKey is empty.
                        if (isEmptyUnlock(oldUnlock1) || isEmptyUnlock(newUnlock1) ||
                                TextUtils.isEmpty(oldUnlock1.dataKey)) {
                            continue;
                        }
                        if (TextUtils.equals(oldUnlock1.dataKey, newUnlock1.dataKey)) {
                            oldUnlock.extraData.remove(oldUnlock1.dataKey);
                            oldUnlock1.tvBoard.attentInfo = newUnlock1.tvBoard.attentInfo;
                            LogUtils.logDebug("TopicDetailFragment", "替换点赞新数据成功 " + oldUnlock1.tvBoard.attentInfo);
                            resultList.add(oldUnlock1);
                        }
                    }
                }
                TopicNotifier.getInstance().notifyUnlockList(resultList);
                return true;
            }
        }
        return false;
    }

    @Override
    public void onLoadRetry() {
        // A retry broadcasts a refresh rather than reloading the adapter directly.
        TopicNotifier.getInstance().notifyRefresh();
    }

    private boolean isEmptyUnlock(VideoUnlock unlock) {
        return unlock == null || unlock.tvBoard == null || unlock.tvBoard.attentInfo == null;
    }

    @Override
    public void onItemClicked() {
        updateScrollController(true);
    }

    @Override
    public void onTitleChanged(String title) {
        // Ignored when onCreateView did not build the list view.
        if (rootView == null) {
            return;
        }
        // On the first title, inflates the stub and wires the callback. flushReport is posted so
        // it runs after the current main-thread message, once the new view is in place.
        if (pollTipView == null) {
            ((ViewStub) rootView.findViewById(R.id.mj)).inflate();
            pollTipView = rootView.findViewById(R.id.a63);
            pollTipView.setCallback(this);
            pollTipView.post(ReportUtil2::flushReport);
        }
        pollTipView.setTips(title);
    }

    @Override
    public void onFeedTipClick() {
        LogUtils.logDebug("TopicDetailFragment", "onFeedTipClick");
        // Restarts polling, jumps to the top and expands the app bar without animation. Any
        // in-flight load is cancelled before the refresh starts.
        NullSafe.ifPresent(pollController, TopicFeedPollController::resetPolling);
        NullSafe.ifPresent(refreshLayout, view -> view.jumpToPosition(0));
        NullSafe.ifPresent(appBarLayout, layout -> layout.setExpanded(true, false));
        NullSafe.ifPresent(adapter, TopicListModel::cancelLoad);
        NullSafe.ifPresent(adapter, TopicListModel::refresh);
    }

    @Override
    public void onFeedTipExitClick() {
        LogUtils.logDebug("TopicDetailFragment", "onFeedTipExitClick");
        // Destroys the poll controller; the field keeps the destroyed instance, so refreshFeedPoll
        // still calls it.
        NullSafe.ifPresent(pollController, TopicFeedPollController::destroy);
    }

    public PullToRefreshRecyclerView getRecyclerLayout() {
        return refreshLayout;
    }

    @Override
    public void setFullScreenModel(boolean isFullScreen) {
        super.setFullScreenModel(isFullScreen);
        Activity activity = getActivity();
        // Forwards the mode to the host activity when it implements FullScreenListener.
        if (activity instanceof FullScreenListener) {
            ((FullScreenListener) activity).setFullScreenModel(isFullScreen);
        }
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) refreshLayout.getLayoutParams();
        // Full screen removes the ScrollingViewBehavior, so the list is no longer laid out below
        // the AppBarLayout; leaving full screen restores it.
        if (isFullScreen) {
            layoutParams.setBehavior(null);
        } else {
            layoutParams.setBehavior(new AppBarLayout.ScrollingViewBehavior());
        }
        refreshLayout.setLayoutParams(layoutParams);
        NullSafe.ifPresent(pollTipView, view -> view.setFullScreen(isFullScreen));
        // Exposure reporting is off during full screen. On exit, it is re-enabled and flushed in a
        // posted task, and the visible items are re-exposed.
        ReportUtil2.setExposureEnabled(recyclerView, !isFullScreen);
        refreshLayout.setCanExposureReport(!isFullScreen);
        mainHandler.post(() -> reportFullScreenState());
        if (!isFullScreen) {
            mainHandler.post(() -> {
                ReportUtil2.enableView(recyclerView);
                ReportUtil2.flushReport();
            });
            refreshListIfVisible();
        }
    }

    @Override
    public void onPullChanged(boolean inPulling) {
        // Pull state is kept by PullStateHelper, keyed on this fragment; isRefreshing reads it
        // back.
        PullStateHelper.applyState(this, inPulling);
    }

    @Override
    public boolean isHideVideoPhotoModule() {
        return false;
    }

    @Override
    public boolean isRefreshing() {
        return PullStateHelper.isStateEnabled(this);
    }

    @Override
    public void onReset() {
        PlayerViewCallbackUtils.onReset(this);
    }

    @Override
    public boolean reportShare(int shareType, ShareIcon shareIcon, String vid, String cid, List vids) {
        // Share reporting is delegated to ShareFallback, whose result decides whether the share is
        // intercepted.
        return ShareFallback.shouldInterceptShare(this, shareType, shareIcon, vid, cid, vids);
    }

    @Override
    public void onDataReplaced() {
    }

    /**
     * Receives the title bar's back press; the fragment holds it only weakly.
     */
    public interface BackListener {
        void onBack();
    }
}
