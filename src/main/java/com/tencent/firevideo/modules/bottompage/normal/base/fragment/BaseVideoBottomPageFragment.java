/*
 * Base fragment for a video bottom page that snaps from video to video. onCreate builds the
 * exposure helpers and the shared-element observers; onViewCreated parses the arguments (an action
 * URL or a bundle) and then either builds the list at once or waits for the transition-end
 * observer to build it. The adapter reports each load result through onStateChanged, which
 * finishes the refresh header and footer, updates the tips view and, for a successful first page,
 * scrolls to the initial item and runs the secondary jump. Each change of the playing position
 * reports the slide, updates the guest listener, checks for more pages and rebinds the title bar.
 * EventBus events for delete, dislike and the series popup are received only between onStart and
 * onStop.
 */
package com.tencent.firevideo.modules.bottompage.normal.base.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.logreport.ActionReporter;
import com.tencent.firevideo.common.base.logreport.UserActionParamBuilder;
import com.tencent.firevideo.common.base.listener.FullScreenListener;
import com.tencent.firevideo.common.global.actions.ActionManager;
import com.tencent.firevideo.common.global.debug3.PlayerOpReporter;
import com.tencent.firevideo.common.global.debug3.RealtimeReporter;
import com.tencent.firevideo.common.global.debug3.ReportablePage;
import com.tencent.firevideo.common.global.eventbus.EventBus;
import com.tencent.firevideo.common.global.listener.CommonListeners.StateListener;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.common.utils.helper.AppUiUtils;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.imagelib.util.GlideUtils;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.bottompage.normal.base.BottomPageCallback;
import com.tencent.firevideo.modules.bottompage.normal.base.adapter.VideoBottomPageRecycler;
import com.tencent.firevideo.modules.bottompage.normal.base.adapter.VideoBottomPageRecycler.LoadGuard;
import com.tencent.firevideo.modules.bottompage.normal.base.manager.BottomPageSecondJumpManager;
import com.tencent.firevideo.modules.bottompage.normal.base.manager.BottomPageShareElementManager;
import com.tencent.firevideo.modules.bottompage.normal.base.manager.DrawableCache;
import com.tencent.firevideo.modules.bottompage.normal.base.manager.ScrollSpeedLinearLayoutManger;
import com.tencent.firevideo.modules.bottompage.normal.base.recommend.RecommendController;
import com.tencent.firevideo.modules.bottompage.normal.base.recommend.RecommendController.RecommendCallback;
import com.tencent.firevideo.modules.bottompage.normal.base.recommend.RecommendController.RecommendParams;
import com.tencent.firevideo.modules.bottompage.normal.base.transition.shared.TransitionSynchronizeManager;
import com.tencent.firevideo.modules.bottompage.normal.base.shareelement.SharedElementTransitionUtils;
import com.tencent.firevideo.modules.bottompage.normal.base.state.BlankState;
import com.tencent.firevideo.modules.bottompage.normal.base.state.PlaceholderState;
import com.tencent.firevideo.modules.bottompage.normal.base.state.TabVideoKey;
import com.tencent.firevideo.modules.bottompage.normal.base.state.VideoIdCarrier;
import com.tencent.firevideo.modules.bottompage.normal.base.state.VideoIdHolder;
import com.tencent.firevideo.modules.bottompage.normal.base.television.ItemHolderConverter;
import com.tencent.firevideo.modules.bottompage.normal.base.television.TelevisionBoardUtils;
import com.tencent.firevideo.modules.bottompage.normal.base.views.BottomPageTitleBarView;
import com.tencent.firevideo.modules.bottompage.normal.base.views.BottomPageTitleBarView.TitleBarListener;
import com.tencent.firevideo.modules.bottompage.normal.series.popup.helper.SeriesPopupJumpHelper;
import com.tencent.firevideo.modules.bottompage.snap.AbstractBottomPageSnapPlayerFragment;
import com.tencent.firevideo.modules.bottompage.snap.BottomTabFilter;
import com.tencent.firevideo.modules.personal.binding.UserProfileUtils;
import com.tencent.firevideo.modules.player.IFirePlayerInfo;
import com.tencent.firevideo.modules.player.pagersnap.item.ReportInfo;
import com.tencent.firevideo.modules.player.pagersnap.player.PagePlayerApi;
import com.tencent.firevideo.modules.player.pagersnap.util.ItemConverter;
import com.tencent.firevideo.modules.report2.ReportUtil2;
import com.tencent.firevideo.modules.view.onaview.ItemHolder;
import com.tencent.firevideo.modules.view.tipsview.CommonTipsView;
import com.tencent.firevideo.protocol.qqfire_jce.ActorInfo;
import com.tencent.firevideo.protocol.qqfire_jce.TelevisionBoard;
import com.tencent.qqlive.module.videoreport.inject.fragment.ReportBinder;
import com.tencent.qqlive.pulltorefresh.BasePullToRefresh.RefreshingListener;
import com.tencent.qqlive.pulltorefresh.PullStateHelper;
import com.tencent.qqlive.pulltorefresh.utils.RecyclerViewUtils;

import org.greenrobot.eventbus.Subscribe;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 底层页视频 Fragment 基类<br/>
 */
public abstract class BaseVideoBottomPageFragment extends AbstractBottomPageSnapPlayerFragment
        implements StateListener, ReportablePage, LoadGuard, RecommendCallback, TitleBarListener, RefreshingListener {

    /***************
     * 外部传入参数 *
     **************/
    protected String        userId;
    /**
     * Comes from the action URL query or from the argument bundle; on the action URL path, a
     * non-empty value is the only condition for parseArguments to succeed.
     */
    protected String        dataKey;
    /**
     * The board passed in the arguments. getVid and getBoard fall back to it before the adapter
     * exists, and it is the source for the shared-element transition.
     */
    protected TelevisionBoard boardData;
    /**
     * Set to true by onBackPressed() when the base class does not consume back, and never reset here; both
     * shared-element observers check it.
     */
    private boolean         isPageLeft              = false;
    /**
     * Passed with activityId and sharedModelKey to the adapter's adjustPosition to compute
     * initialPosition.
     */
    protected int           destinationPosition;
    /**
     * When it is 0, onStateChanged finishes the scroll at once; otherwise the list jumps to this
     * index plus the header count.
     */
    private int             initialPosition         = 0;                             // 初始定位到的视频;
    /**
     * 0 means there is no shared model (see hasSharedModel); the adapter then loads the first page
     * instead of calling showCurrentData.
     */
    protected int           sharedModelKey          = 0;                             // 共享数据模型 key;
    /**
     * Cleared only on the bundle path when shared-element transitions are supported; in that case
     * the list is built by the transition-end observer, not by setupContent.
     */
    private boolean         isNormalJump            = true;                          // 是否用普通跳转
    private String jumpType;
    /**
     * Also used in onDestroy to pop this page's model from the transition synchronize manager.
     */
    protected int           activityId;
    /*****************
     * 相关View和控件 *
     ****************/
    protected CommonTipsView                tipsView;                     //一些状态文案文件提示View

    private BottomPageTitleBarView  titleBar;
    /******************
     * adapter 和 helper *
     *****************/
    protected VideoBottomPageRecycler  pageAdapter;
    private PlayerOpReporter        exposureReporter;             //场景曝光助手
    private RecommendController     playerExposureHelper;         //推荐拉取曝光助手
    /**
     * Set when a delete or dislike event scrolls to the next item; onPageResume then removes an
     * item and clears the flag.
     */
    boolean                 deletePending           = false;
    /******************
     * 回调 callback *
     *****************/
    private BottomPageCallback guestTransferListener;
    private BottomPageShareElementManager shareElementManager;
    private BottomPageSecondJumpManager       pageJumpManager;
    private SeriesPopupJumpHelper             seriesPopupHelper;
    private AlphaAnimation     popupAnimation;

    /******************
     * 其他无提示参数 *
     *****************/
    private int errCode;
    private boolean isFirstPage;
    private boolean hasNextPage;
    private boolean isEmpty;
    private long videoStartTime;
    private boolean isFooterShown;
    /**
     * True from a series tab click until onPopupClose; it drives the title bar fading out and back
     * in.
     */
    private boolean                 isSeriesPopupShown;
    protected boolean fromNormalCinema;
    /**
     * Kept only when the arguments parse, so the transition-end observer can build the list on
     * this root later.
     */
    private View        contentView;
    protected boolean isShowDislike = false;

    /**
     * Creates shareElementManager here, before onViewCreated, because parseArguments calls it to
     * set the transition size.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        exposureReporter = new PlayerOpReporter();
        playerExposureHelper = new RecommendController(this, 0, getPageId2());
        observeShareElements();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
            Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.d0, container, false);
        ReportBinder.bind(this, root);
        return root;
    }

    /**
     * The title bar and tips view are set up first because both branches below use tipsView. If
     * the arguments fail to parse, loading is switched off and no list is built.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initTitleBar(view);
        initTipsView(view);
        if (parseArguments()){
            contentView = view;
            setupContent(view);
        }else {
            tipsView.setLoading(false);
        }
        // The page id is set on the root whether or not the arguments parsed.
        ReportUtil2.setPageId(view, getPageTag());
    }

    public void setGuestTransferListener(BottomPageCallback listener) {
        guestTransferListener = listener;
    }

    /**
     * Valid means the current board lacks the TV type flag. Such flagged boards get a transition
     * height of -1, and the exit remapping skips them.
     */
    protected boolean isBoardValid() {
        return !TelevisionBoardUtils.hasTvTypeFlag(getBoard());
    }


    /**
     * Stays false until the first series tab click creates the helper.
     */
    public boolean isSeriesPopupShowing() {
        if (seriesPopupHelper != null) {
            return seriesPopupHelper.isShowing();
        }
        return false;
    }

    public void dismissSeriesPopup() {
        NullSafe.ifPresent(seriesPopupHelper, SeriesPopupJumpHelper::animateOut);
    }

    public int getDestinationPosition() {
        return destinationPosition;
    }

    /**
     * Uses the adapter's board at playingPosition. Before setupAdapter runs, it falls back to the
     * argument board, and returns an empty string when that board or its video data is null.
     */
    public String getVid() {
        if (pageAdapter != null) {
            return pageAdapter.getVid(playingPosition);
        } else {
            if (boardData != null && boardData.videoData != null) {
                return boardData.videoData.vid;
            } else {
                return "";
            }
        }
    }

    /**
     * Before the adapter exists this returns the argument board, which may be null; after that it
     * asks the adapter for playingPosition, which is -1 until a position is reported.
     */
    public TelevisionBoard getBoard() {
        if (pageAdapter != null) {
            return pageAdapter.getBoard(playingPosition);
        } else {
            return boardData;
        }
    }

    protected boolean hasSharedModel() {
        return sharedModelKey != 0;
    }

    /******************
     * Fragment 初始化 *
     *****************/
    //顶部导航栏View
    private void initTitleBar(View view) {
        titleBar = (BottomPageTitleBarView) view.findViewById(R.id.kw);
        titleBar.setTitleBarViewListener(this);
        // Subclasses that animate the title bar start with the back button hidden; the base class
        // returns false.
        if (needsTitleBarAnimation()) {
            titleBar.hideBackButton();
        }
    }

    //几种状态的提示文案View
    private void initTipsView(View view) {
        tipsView = (CommonTipsView) view.findViewById(R.id.kq);
        tipsView.setOnClickListener(new RetryClickListener(this));
    }

    /**
     * Hides the list and shows loading before asking the adapter to reload. setupAdapter must
     * already have run, because pageAdapter is used directly.
     */
    final void onRetryClick(View v) {
        refreshView.setVisibility(View.GONE);
        tipsView.setLoading(true);
        pageAdapter.refreshData();
    }

    /**
     * 从 参数中获取值
     */
    protected boolean parseArguments() {
        Bundle argument = getArguments();
        if (argument != null) {
            Bundle arguments = getArguments();
            String actionUrl = arguments.getString("actionUrl");
            // The action URL takes priority: only dataKey and jumpType come from its query,
            // success depends only on dataKey, and no board or transition size is set on this
            // path.
            if (!TextUtils.isEmpty(actionUrl)) {
                Map<String, String> params = ActionManager.parseQuery(actionUrl);
                NullSafe.ifPresent(params, it -> {
                    dataKey = it.get("dataKey");
                    jumpType = it.get("jumpType");
                });
                return !TextUtils.isEmpty(dataKey);
            } else {
                // Only the bundle path can switch to the shared-element transition; the action URL
                // path stays a normal jump.
                if (SharedElementTransitionUtils.supportsTransition()) {
                    isNormalJump = false;
                }
                videoStartTime = arguments.getLong("VideoStartTime");
                fromNormalCinema = arguments.getBoolean("fromNormalCinema");
                dataKey = arguments.getString("dataKey");
                jumpType = arguments.getString("jumpType");
                // A payload that is not a board is only logged, so boardData stays null and the
                // method returns false below.
                Serializable data = arguments.getSerializable("internal_data");
                if (data instanceof TelevisionBoard){
                    boardData = (TelevisionBoard) data;
                } else {
                    LogUtils.logError("BaseVideoBottomPageFragment", "getParamsFromArguments() ACTION_FIELD_INTERNAL_DATA is not TelevisionBoard");
                }
                userId = (String) arguments.getSerializable("userId");
                destinationPosition = arguments.getInt("destinationPosition");
                sharedModelKey = arguments.getInt("bottomPageSharedModelKey");
                activityId = arguments.getInt("idOfBottomPageActivity");
                isShowDislike = arguments.getBoolean("isShowDislike");
                // The layout is computed against the largest screen dimension with zero extra
                // offsets, after the tabs are filtered; its height and top offset size the
                // transition view.
                int maxSize = AppUiUtils.getMaxScreenSize();
                if (boardData != null) {
                    BottomTabFilter.filterBoardTabs(boardData);
                    TelevisionBoardUtils.BoardSize boardSize =
                            TelevisionBoardUtils.computeBoardLayout(maxSize, 0, 0, boardData);
                    // Boards with the TV type flag get a transition height of -1 instead of the
                    // computed size; a null layout result leaves the size unchanged.
                    if (TelevisionBoardUtils.hasTvTypeFlag(boardData)) {
                        shareElementManager.setTransitionSize(-1, 0);
                    } else if (boardSize != null) {
                        shareElementManager.setTransitionSize(boardSize.height, boardSize.topOffset);
                    }
                }
                return boardData != null;
            }
        }
        return false;
    }

    private void showLoadingTips() {
        tipsView.setVisibility(View.VISIBLE);
        tipsView.setLoading(true);
    }

    // 普通跳转直接加载列表，否则先执行共享元素动画
    private void setupContent(View view) {
        if (isNormalJump) {
            LogUtils.logInfoFormat("BaseVideoBottomPageFragment", "mIsNormalJump");
            showLoadingTips();
            initRecyclerView(view, R.id.na);
            setupAdapter();
            // Without a shared model the adapter fetches the first page; with one, it calls
            // showCurrentData instead.
            if (!hasSharedModel()) {
                pageAdapter.loadFirstPage();
            } else {
                pageAdapter.showCurrentData();
            }
        } else {
            // The list is not built here; the transition-end observer in observeShareElements
            // builds it when the transition finishes.
            shareElementManager.initTransitionView((ViewGroup) view, boardData);
            shareElementManager.startTransition(getActivity(), boardData);
        }
    }

    @Override
    protected void initRecyclerView(View view, int id) {
        super.initRecyclerView(view, id);
        refreshView.setOnRefreshingListener(this);
        // The manager stops vertical scrolling in full screen and reports the playing item's view
        // as the focused child, so focus follows playingPosition.
        LinearLayoutManager manager = new ScrollSpeedLinearLayoutManger(view.getContext(), 40) {

            @Override
            public boolean canScrollVertically() {
                return !isFullScreen();
            }

            @Override
            public View getFocusedChild() {
                return findViewByPosition(playingPosition);
            }
        };
        // The orientation is copied from the refresh view so the manager matches it.
        manager.setOrientation(refreshView.getOrientation());
        recyclerView2.setLinearLayoutManager(manager);
    }

    private void bindAdapterData() {
        pageAdapter.setTelevisionBoard(boardData, videoStartTime);
    }

    /**
     * Listeners and the page key are set before the data is bound, and adjustPosition runs only
     * after setTelevisionBoard has bound the board.
     */
    private void setupAdapter() {
        pageAdapter = createAdapter();
        pageAdapter.setListener((LoadGuard) this);
        pageAdapter.setPageKey(getPageId2());
        refreshView.setAdapter(pageAdapter);
        pageAdapter.setStateListener((StateListener) this);
        bindRecyclerView(recyclerView2, pageAdapter);
        pageJumpManager = new BottomPageSecondJumpManager(pageAdapter, getPageId2());
        bindAdapterData();
        initialPosition = pageAdapter.adjustPosition(activityId, sharedModelKey, destinationPosition);
        // -1 marks that no item is playing yet; getVid and getBoard query the adapter with -1
        // until onPlayingPositionChanged sets a real position.
        playingPosition = -1;
    }

    /*****************
     * 共享动画和缓存 *
     ****************/
    private void observeShareElements() {
        shareElementManager = new BottomPageShareElementManager();
        shareElementManager.getTransitionEndData().observe(this, transitionEndData -> {
            // Builds the list in the same way as the normal-jump branch of setupContent, but only
            // while the page has not been left. Before that, it posts a BlankState event and
            // caches the transition image's drawable under the board's vid.
            if (!isPageLeft && transitionEndData != null) {
                EventBus.post(new BlankState());
                if (transitionEndData.imageView != null) {
                    DrawableCache.cacheImage(boardData.videoData.vid,
                            transitionEndData.imageView.getDrawable(), transitionEndData.transitionSucceeded);
                }
                showLoadingTips();
                initRecyclerView(contentView, R.id.na);
                setupAdapter();
                if (hasSharedModel()) {
                    pageAdapter.showCurrentData();
                } else {
                    pageAdapter.loadFirstPage();
                }
            }
        });
        shareElementManager.getSharedElementData().observe(this, sharedElementData -> {
            // Remaps the exit elements only after the page is left and only for boards without the
            // TV type flag. Without a shared model, it also requires position 0 to still show the
            // argument board.
            if (isPageLeft && isBoardValid() && sharedElementData != null) {
                if (hasSharedModel()) {
                    changeSharedElements(sharedElementData.sharedElementNames, sharedElementData.sharedElementViews);
                } else if (playingPosition == 0 && pageAdapter != null &&
                        boardData == pageAdapter.getBoard(playingPosition)) {
                    changeSharedElements(sharedElementData.sharedElementNames, sharedElementData.sharedElementViews);
                }
            }
        });
        getLifecycle().addObserver(shareElementManager);
    }

    /**
     * Rewrites the caller's collections in place to a single entry keyed by the playing vid. If
     * the list was never built, it only makes the transition container visible; if there is no
     * current view, the name is kept but no view is mapped.
     */
    private void changeSharedElements(List<String> names, Map<String, View> sharedElements) {
        LogUtils.logInfoFormat("BaseVideoBottomPageFragment", "changeMapSharedElements");
        if (refreshView == null || recyclerView2 == null) {
            shareElementManager.getTransitionContainer().setVisibility(View.VISIBLE);
        } else {
            names.clear();
            names.add(getVid());
            sharedElements.clear();
            View currentView = getCurrentView();
            if (currentView != null) {
                sharedElements.put(getVid(), currentView);
            }
        }
    }

    /**
     * 删除视频后返回自动播放下一个视频
     */
    @Subscribe
    public void onBottomPageDeleteVideoEvent(VideoIdHolder holder) {
        // Any VideoIdHolder event scrolls on; the id it carries is not checked.
        scrollToNextVideo();
    }

    /**
     * 视频不感兴趣后返回自动播放下一个视频
     */
    @Subscribe
    public void onBottomPageDislikeVideoEvent(VideoIdCarrier data) {
        // Scrolls on only when the disliked id matches the vid of the playing board; items that
        // are not boards or have no vid are ignored.
        if (pageAdapter.getItem(playingPosition) != null && pageAdapter.getItem(playingPosition).data instanceof TelevisionBoard) {
            TelevisionBoard board = (TelevisionBoard) pageAdapter.getItem(playingPosition).data;
            if (board.videoData != null && board.videoData.vid != null) {
                if (board.videoData.vid.equals(data.getVideoId())) {
                    scrollToNextVideo();
                }
            }
        }
    }

    private void scrollToNextVideo() {
        if (pageAdapter == null) {
            return;
        }
        // Does nothing on the last item. For example, with three inner items and playingPosition
        // 2, 3 is not below 3. Otherwise it pauses, smooth-scrolls one item down and marks the
        // removal as pending for onPageResume.
        if (playingPosition + 1 < pageAdapter.getInnerItemCount()) {
            // 记录需要删除的position，并自动播放下一个item
            pausePlayer();
            refreshView.getRefreshableView().smoothScrollToPosition(playingPosition + 1);
            deletePending = true;
        }
    }

    @Override
    protected void onPageResume() {
        super.onPageResume();
        // Performs the pending removal in a fixed order: resume the player, remove the item at
        // playingPosition, call the onPageReset hook, then lower playingPosition by one.
        // onPageReset therefore sees the position from before the decrement.
        if (deletePending) {
            // 移除待删除的视频并恢复播放
            resumePlayer();
            pageAdapter.removeItem(playingPosition);
            onPageReset();
            playingPosition--;
            deletePending = false;
        }
    }

    @Override
    protected void onPlayingPositionChanged(int newPosition) {
        // positionChanged comes from the base class. It is consumed here so each slide is reported
        // once, and before playingPosition is overwritten, so the direction compares the new
        // position with the old one.
        if (positionChanged) {
            positionChanged = false;
            reportSlideAction(newPosition);
        }
        // Positions inside the footer are not adopted. For example, with a count of 12 and one
        // footer, only positions up to 10 update playingPosition and the guest listener.
        if (newPosition <= recyclerView2.getCount() - recyclerView2.getFooterViewsCount() - 1) {
            playingPosition = newPosition;
            transferDataToGuest();
        }

        // The load-more check and the title-bar binding run even for footer positions.
        checkLoadMore();
        titleBar.bindVideo(pageAdapter.findPlayerAt(recyclerView2, newPosition), getPageId2());

    }

    private void reportSlideAction(int newPosition) {
        UserActionParamBuilder builder = UserActionParamBuilder.create().smallPosition("4").type(6);
        // A move to a higher position is reported with one action id; any other move, including
        // the same position, uses the other id, with the target item's action.
        if (newPosition > playingPosition) {
            ActionReporter.reportUserAction(builder.actionId(100203), pageAdapter.getAction(newPosition));
        } else {
            ActionReporter.reportUserAction(builder.actionId(100204), pageAdapter.getAction(newPosition));
        }
    }

    /**
     * 检查需要加载更多
     */
    private void checkLoadMore() {
        if (!hasNextPage) {
            return;
        }

        int itemCount = recyclerView2.getCount();
        // When the items barely fill the list (at most the footers plus two), the next page loads
        // only while the first item plays; a count of 3 with one footer qualifies. Otherwise the
        // next page loads at the second-to-last non-footer item: with a count of 12 and one
        // footer, that is position 9.
        if (itemCount <= recyclerView2.getFooterViewsCount() + 2) {
            // item不足以滚动时
            if (playingPosition == 0 && pageAdapter != null) {
                pageAdapter.loadNextPage();
            }
        } else if (playingPosition == recyclerView2.getCount() - recyclerView2.getFooterViewsCount() - 2
                && pageAdapter != null) {
            pageAdapter.loadNextPage();
        }
    }

    /**
     * Sends the playing board and actor, then sets whether scrolling to the guest side is allowed.
     * It is false without an actor, for a non-zero audit status or for an empty account id;
     * otherwise it is true only when the account differs from userId. No update is sent for a null
     * userId or an item that is not a board.
     */
    private void transferDataToGuest() {
        if (guestTransferListener != null) {
            LogUtils.logInfoFormat("BaseVideoBottomPageFragment", "transferDataToGuestFragment=" + playingPosition);
            guestTransferListener.onBoardLoaded(pageAdapter.getBoard(playingPosition),
                    pageAdapter.getActor(playingPosition));
            ReportInfo reportInfo = pageAdapter.getItem(playingPosition);
            ActorInfo actorInfo = pageAdapter.getActor(playingPosition);
            if (actorInfo == null) {
                guestTransferListener.onScrollableChanged(false);
            } else {
                String guestId = UserProfileUtils.getAccountId(actorInfo);
                if (reportInfo != null && reportInfo.data instanceof TelevisionBoard) {
                    if (((TelevisionBoard) reportInfo.data).auditStatus != 0) {
                        guestTransferListener.onScrollableChanged(false);
                    } else if (TextUtils.isEmpty(guestId)) {
                        guestTransferListener.onScrollableChanged(false);
                    } else if (userId != null) {
                        guestTransferListener.onScrollableChanged(!userId.equals(guestId));
                    }
                }
            }
        }
    }

    /***************
     * 刷新 和 加载 *
     ***************/
    @Override
    public void onRefresh() {
        // Reports the current player's exposure before the data is replaced. Scrolling stays off
        // during the refresh, and onStateChanged turns it back on directly only on an error.
        exposureReporter.reportPagerSnap(getPageId2(), getCurrentPlayer());
        if (pageAdapter != null) {
            pageAdapter.refreshData();
            setCanScroll(false);
        }
    }

    @Override
    public void onFooterRefreshing() {
        // Reports exposure in the same way as onRefresh, then asks for the next page; pageAdapter
        // must already exist.
        exposureReporter.reportPagerSnap(getPageId2(), getCurrentPlayer());
        pageAdapter.loadNextPage();
    }

    protected boolean needsTitleBarAnimation() {
        return false;
    }

    @Override
    public void onPullChanged(boolean state) {
        PullStateHelper.applyState(this, state);
    }

    @Override
    public int getOpScene() {
        return 0;
    }

    @Override
    public boolean isRefreshReady() {
        return RecyclerViewUtils.isLastItemVisible(recyclerView2, pageAdapter);
    }

    @Override
    public boolean isRefreshing() {
        return PullStateHelper.isStateEnabled(this);
    }

    @Override
    public void onStateChanged(int errCode, boolean isFirstPage, boolean isHasNextPage, boolean isEmpty) {
        // Stores the state first so onCancelled can replay it, then returns early if the activity
        // is gone, so no views are touched.
        this.errCode = errCode;
        this.isFirstPage = isFirstPage;
        this.hasNextPage = isHasNextPage;
        this.isEmpty = isEmpty;
        LogUtils.logInfoFormat("BaseVideoBottomPageFragment", "errCode=" + errCode + " isFirstPage=" + isFirstPage + " isHasNextPage" +
                isHasNextPage + " isEmpty=" + isEmpty);
        FragmentActivity activity = getActivity();
        if (activity == null || GlideUtils.isActivityDestroyed(activity)) {
            LogUtils.logWarn("BaseVideoBottomPageFragment", "receive onLoadFinish when activity destroy !!!");
            return;
        }

        // On a first page the header is completed, a pending header scroll is applied only while
        // the fragment is added and really resumed, and the transition container is hidden.
        if (isFirstPage) {
            refreshView.onHeaderRefreshComplete(isHasNextPage, errCode, isEmpty);
            if (isAdded() && isRealResumed()) {
                refreshView.applyPendingHeaderScroll(true);
            }
            shareElementManager.hideTransitionContainer();
        }
        refreshView.onFooterRefreshDone(isFirstPage, isHasNextPage, errCode);
        refreshView.updateFooterMode(isHasNextPage, isEmpty, errCode);
        // The footer counts as shown only when more pages exist and the result is not empty.
        isFooterShown = isHasNextPage && !isEmpty;

        if (!isEmpty) {
            tipsView.setLoading(false);
            refreshView.setVisibility(View.VISIBLE);
            // An error with non-empty data only turns scrolling back on; positioning and the
            // secondary jump happen only for a successful first page.
            if (errCode != 0) {
                setCanScroll(true);
            } else if (isFirstPage) {
                if (hasSharedModel()) {
                    // Initial position 0 finishes the scroll at once; otherwise the list jumps
                    // past the headers, so initialPosition 3 with one header goes to 4. The
                    // secondary jump uses initialPosition.
                    if (initialPosition == 0) {
                        onScrollToPositionFinished();
                    } else {
                        isScrollingToPosition = true;
                        int pos = initialPosition + refreshView.getHeaderViewsCount();
                        refreshView.jumpToPosition(pos);
                    }
                    pageJumpManager.doSecondaryJump(getActivity(), jumpType, initialPosition);
                } else {
                    // Posted to the main thread: the scroll finish, the secondary jump at position
                    // 0 and the guest update run only if the fragment is still visible when the
                    // task runs.
                    FireApplication.postToMainThread(() -> {
                        if (isFragmentVisible()) {
                            onScrollToPositionFinished();
                            pageJumpManager.doSecondaryJump(getActivity(), jumpType, 0);
                            transferDataToGuest();
                        }
                    });
                }
            }
        } else if (errCode == 0) {
            // The empty message or the error code appears only when there is no argument board;
            // with a board, the current views stay as they are.
            if (boardData == null) {
                refreshView.setVisibility(View.GONE);
                tipsView.showMessage(R.string.ds);
            }
        } else {
            if (boardData == null) {
                refreshView.setVisibility(View.GONE);
                tipsView.showErrorCode(errCode);
            }
        }
    }

    protected abstract String getPageTag();

    protected abstract VideoBottomPageRecycler createAdapter();

    protected abstract boolean isSeriesPopupEnabled();

    @Override
    public boolean canPlayPosition(int position) {
        // True only for the last inner item; with five items, only position 4 qualifies.
        return pageAdapter.getInnerItemCount() - 1 == position;
    }

    @Override
    public void onNextPosition(int position) {
        pageJumpManager.releaseShareResources();
        LogUtils.logInfoFormat("BaseVideoBottomPageFragment", "onContinuePlay=" + position);
        // Converts the adapter position to a list position by adding the header count; for
        // example, position 2 with one header scrolls to 3.
        int innerPosition = recyclerView2.getHeaderViewsCount() + position;
        refreshView.getRefreshableView().smoothScrollToPosition(innerPosition);
    }

    /**************
     * 播放器曝光 *
     *************/
    protected void onPageReset() {
    }

    @Override
    public void onPlayerUnfocused(PagePlayerApi api) {
        exposureReporter.reportPagerSnap(getPageId2(), api);
    }

    @Override
    public void setFullScreenModel(boolean isFullScreen) {
        super.setFullScreenModel(isFullScreen);
        // Clears any fill-after fade left on the title bar by the series popup before its
        // visibility is changed; the mode is forwarded only to an activity that implements
        // FullScreenListener.
        titleBar.clearAnimation();
        if (isFullScreen) {
            titleBar.setVisibility(View.GONE);
        } else {
            titleBar.setVisibility(View.VISIBLE);
        }
        if (getActivity() != null && getActivity() instanceof FullScreenListener) {
            FullScreenListener fullScreenListener = (FullScreenListener) getActivity();
            fullScreenListener.setFullScreenModel(isFullScreen);
        }
    }

    @Override
    public boolean onBackPressed() {
        boolean superResult = super.onBackPressed();
        if (!superResult) {
            // An unconsumed back press marks the page as left, which disables the transition-end
            // observer and enables shared-element remapping.
            isPageLeft = true;
        }
        return superResult;
    }

    /**
     * Called by the activity when back closes the page (exitType 2). The page counts as left from
     * here on, so the shared-element exit is remapped to the playing item.
     */
    public void onExit(int exitType) {
        isPageLeft = true;
    }

    @Override
    public void onBackClicked() {
        // Hands the title-bar back button to the activity's back press; nothing happens when the
        // fragment is detached.
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    /**************
     * popup相关 *
     *************/
    @Subscribe
    public void onBottomPageSeriesTabClickEvent(TabVideoKey data) {
        if (data != null) {
            isSeriesPopupShown = true;
            // Fades the title bar out over 250 ms and holds it there with fill-after. The popup
            // helper is created once and tied to this lifecycle, then the series popup is shown
            // for the event's data key, tab and video.
            popupAnimation = new AlphaAnimation(1f, 0f);
            popupAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
            popupAnimation.setDuration(250);
            popupAnimation.setFillAfter(true);
            titleBar.startAnimation(popupAnimation);
            if (seriesPopupHelper == null) {
                seriesPopupHelper = new SeriesPopupJumpHelper();
                getLifecycle().addObserver(seriesPopupHelper);
            }
            seriesPopupHelper.show((FragmentActivity) getContext(),
                    data.getDataKey(), data.getTabId(), data.getVideoId(), isSeriesPopupEnabled());
        }
    }

    @Subscribe
    public void onBottomPageHidePopupEvent(PlaceholderState data) {
        // Animates the popup out only while it is marked shown, which also means the helper
        // exists.
        if (isSeriesPopupShown) {
            seriesPopupHelper.animateOut();
        }
    }

    @Override
    public void onPopupClose(Fragment popupFragment) {
        super.onPopupClose(popupFragment);
        // Reverses the title-bar fade once; clearing the flag stops a second close from playing it
        // again.
        if (isSeriesPopupShown) {
            isSeriesPopupShown = false;
            popupAnimation = new AlphaAnimation(0f, 1f);
            popupAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
            popupAnimation.setDuration(250);
            popupAnimation.setFillAfter(true);
            titleBar.startAnimation(popupAnimation);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Subscribed only between onStart and onStop, so delete, dislike and popup events posted
        // while stopped are not delivered to this fragment.
        EventBus.register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.unregister(this);
    }

    @Override
    public void onFragmentVisible() {
        super.onFragmentVisible();
        // Marks this page as the current realtime-report page; onDestroy releases it.
        RealtimeReporter.getInstance().setCurrentPage(this);

        NullSafe.ifPresent(seriesPopupHelper, SeriesPopupJumpHelper::notifyVisible);
    }

    @Override
    public void onFragmentInVisible() {
        super.onFragmentInVisible();
        NullSafe.ifPresent(seriesPopupHelper, SeriesPopupJumpHelper::notifyInvisible);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RealtimeReporter.getInstance().releasePage(this);
        TransitionSynchronizeManager.getInstance().popModel(activityId);
        // Each release is null-guarded because the adapter, the jump manager and the popup helper
        // exist only if the list or the popup was set up.
        NullSafe.ifPresent(pageAdapter, VideoBottomPageRecycler::release);
        NullSafe.ifPresent(pageJumpManager, BottomPageSecondJumpManager::releaseShareResources);
        NullSafe.ifPresent(playerExposureHelper, RecommendController::release);
        NullSafe.ifPresent(seriesPopupHelper, SeriesPopupJumpHelper::reset);
    }

    private boolean isScrollIdle() {
        // False when the list is absent, so exposure progress and recommendation insertion are
        // skipped until the list exists and is idle.
        return recyclerView2 != null && recyclerView2.getScrollState() == RecyclerView.SCROLL_STATE_IDLE;
    }

    @Override
    public void onPlayerInfoChanged(int playerState, IFirePlayerInfo playerInfo) {
        super.onPlayerInfoChanged(playerState, playerInfo);
        if (playerExposureHelper != null && isScrollIdle()) {
            playerExposureHelper.onProgressChanged(playerState, playerInfo);
        }
    }

    @Override
    public boolean insertItems(int position, @NonNull List<ItemHolder> holders) {
        // Inserts recommendations only for the playing position while scrolling is idle. The
        // holders become board holders and then player items, the player stops, and the items go
        // right after the position; an empty conversion returns false without stopping anything.
        if (wrapper != null && position == playingPosition && isScrollIdle()) {
            List<ItemHolder> desiredItems = ItemHolderConverter.convertBoardHolders(holders);
            ArrayList<ReportInfo> list = ItemConverter.toPlayerItems(desiredItems);
            if (!MiscUtils.isEmpty(list)) {
                stopPlayer();
                wrapper.insertItems(position + 1, list);
                LogUtils.logError("BaseVideoBottomPageFragment", "insertRecommendation position:" + (position + 1) + " count:" + desiredItems.size());
                return true;
            }
        }

        return false;
    }

    @Override
    public RecommendParams getRecommendParams(int position) {
        // Returns null when the wrapper is absent or the item at position is not a board.
        if (wrapper != null) {
            ReportInfo reportInfo = wrapper.getItem(position);
            if (reportInfo != null && reportInfo.data instanceof TelevisionBoard) {
                return new RecommendParams((TelevisionBoard) reportInfo.data);
            }
        }
        return null;
    }

    @NonNull
    @Override
    public String getPageId2() {
        return super.getPageId2();
    }

    @Override
    public String getDataKey() {
        return dataKey;
    }

    @Override
    public boolean isExposed() {
        return mIsExposed;
    }

    @Override
    public void onCancelled() {
        // Replays the last stored state so a cancelled load still finishes the refresh header and
        // footer; the header is finished only if that state was a first page.
        if (refreshView != null){
            if (isFirstPage) {
                refreshView.onHeaderRefreshComplete(hasNextPage, errCode, isEmpty);
            }
            refreshView.onFooterRefreshDone(isFirstPage, hasNextPage, errCode);
        }
    }
}
