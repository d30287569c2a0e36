/*
 * Hosts a video detail page: a collapsible, scalable header holding the player, a pull-to-refresh
 * list of related items and comments, and a bottom bar with a comment box. checkArguments reads
 * the data key, vid and jump hints from the arguments, and onViewCreated then builds the views,
 * adapter and player in a fixed order. Page results arrive through onPageLoaded, which merges the
 * loaded board into the current PlayItem (dataStruct), rebinds the player and looks up the
 * following item through findVidAndLoad. Switching videos through switchVideo or onBoardSelected
 * first pushes the current board onto historyStack, so a backward switch can restore it;
 * needReload, fullScreen and popupCount are state shared across these paths.
 */
package com.tencent.firevideo.modules.bottompage.videodetail;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.ScaleHeaderBehavior;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.util.Pair;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.transition.AutoTransition;
import android.transition.Transition;
import android.transition.TransitionManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welrenor.spedittool.view.SpEditText;
import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.logreport.ActionReporter;
import com.tencent.firevideo.common.base.logreport.UserActionParamBuilder;
import com.tencent.firevideo.common.base.listener.FullScreenListener;
import com.tencent.firevideo.common.base.helper.ViewUtils;
import com.tencent.firevideo.common.component.Toast.ToastHelper;
import com.tencent.firevideo.common.component.fragment.CommonFragment;
import com.tencent.firevideo.common.global.actions.ActionManager;
import com.tencent.firevideo.common.global.appinfo.CommonHelper;
import com.tencent.firevideo.common.global.debug3.InteractionReporter;
import com.tencent.firevideo.common.global.eventbus.EventBus;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.common.utils.bitmap.RoundRectDrawable;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.bottompage.normal.base.state.VideoIdCarrier;
import com.tencent.firevideo.modules.bottompage.normal.base.state.VideoIdHolder;
import com.tencent.firevideo.modules.bottompage.videodetail.adapter.PlayItemUtils;
import com.tencent.firevideo.modules.bottompage.videodetail.adapter.VideoDetailAdapter;
import com.tencent.firevideo.modules.bottompage.videodetail.model2.BoardData;
import com.tencent.firevideo.modules.bottompage.videodetail.model2.PlayItem;
import com.tencent.firevideo.modules.bottompage.videodetail.manager.ExposureReporter2;
import com.tencent.firevideo.modules.bottompage.videodetail.manager.VideoDetailHistoryManager;
import com.tencent.firevideo.modules.bottompage.videodetail.manager.VideoDetailPlayerManager;
import com.tencent.firevideo.modules.bottompage.videodetail.playerdata.BoardListResult;
import com.tencent.firevideo.modules.bottompage.videodetail.playerdata.BoardPlayInfo;
import com.tencent.firevideo.modules.bottompage.videodetail.view.FireNestedScrollView;
import com.tencent.firevideo.modules.bottompage.videodetail.view.VideoDetailGestureLayout;
import com.tencent.firevideo.modules.comment.CommentActionHandler;
import com.tencent.firevideo.modules.comment.dialog.CommentHelper;
import com.tencent.firevideo.modules.comment.dialog.CommentInputHandler;
import com.tencent.firevideo.modules.comment.dialog.CommentListFragment;
import com.tencent.firevideo.modules.comment.dialog.CommentListPresenter;
import com.tencent.firevideo.modules.comment.publish.target.CommentTargetController;
import com.tencent.firevideo.modules.comment.publish.cache2.DraftCache;
import com.tencent.firevideo.modules.comment.publish.cache2.DraftCacheFactory;
import com.tencent.firevideo.modules.player.Lockable;
import com.tencent.firevideo.modules.player.PlayerUtils;
import com.tencent.firevideo.modules.player.PlayerView;
import com.tencent.firevideo.modules.player.attachable.container.ReadyChecker;
import com.tencent.firevideo.modules.player.controller.view.PlayerYoutubeDetailSmallTitleView;
import com.tencent.firevideo.modules.player.factory.PlayerUtilsFactory;
import com.tencent.firevideo.modules.report2.ReportUtil2;
import com.tencent.firevideo.modules.view.tipsview.CommonTipsView;
import com.tencent.firevideo.protocol.qqfire_jce.Action;
import com.tencent.firevideo.protocol.qqfire_jce.ElementReportData;
import com.tencent.firevideo.protocol.qqfire_jce.TelevisionBoard;
import com.tencent.qqlive.action.lifecycle.PopupCallback;
import com.tencent.qqlive.module.videoreport.inject.fragment.ReportBinder;
import com.tencent.qqlive.pulltorefresh.BasePullToRefresh;
import com.tencent.qqlive.pulltorefresh.PullStateHelper;
import com.tencent.qqlive.pulltorefresh.PullToRefreshRecyclerView;
import com.tencent.qqlive.pulltorefresh.utils.RecyclerViewUtils;
import com.tencent.qqlive.pulltorefresh.recyclerview.ONARecyclerView;

import org.greenrobot.eventbus.Subscribe;

import java.io.Serializable;
import java.util.HashMap;

public class VideoDetailFragment extends CommonFragment implements VideoDetailAdapter.PageListener,
        VideoDetailAdapter.DetailHost, VideoDetailPlayerManager.PlayerCallback,
        VideoDetailGestureLayout.GestureListener, ReadyChecker, PopupCallback,
        BasePullToRefresh.RefreshingListener {
    /**
     * When true, findVidAndLoad may fall back to a holder lookup with no vid if the current vid is
     * not found. It is cleared once a holder is merged and set again whenever the current item is
     * replaced in a way that loses its next-item data.
     */
    private boolean needReload = true;

    // Re-runs the exposure report for the list items currently shown
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            // Clearing the record first makes items that were already reported count as new, so
            // the trigger below reports every visible item again.
            refreshLayout.clearReportedRecord();
            refreshLayout.triggerExposureReport();
        }
    };

    private VideoDetailGestureLayout gestureLayout;
    private PullToRefreshRecyclerView refreshLayout;
    private FireNestedScrollView scrollView;
    private CommonTipsView tipsView;
    private ScaleHeaderBehavior headerBehavior;
    private AppBarLayout appBarLayout;
    private CoordinatorLayout coordinatorLayout;
    private ONARecyclerView recyclerView;
    private ViewGroup headerContainer;
    private ViewGroup container;
    private View replyContainer;
    private PlayerView playerView;
    private VideoDetailPlayerManager playerController;
    private PlayerYoutubeDetailSmallTitleView smallTitleView;
    private View coverView;
    /**
     * Set only by onMinHeightChanged and compared with the app bar bottom in isHeaderCollapsed; it
     * stays 0 until that callback runs.
     */
    private int headerMinHeight;
    private boolean fullScreen;
    private boolean playing;
    /**
     * Number of popups currently open. The player is released when one opens and suspended when
     * the count drops back to zero; the decrement never takes it below zero.
     */
    private int popupCount = 0;
    /**
     * The item now playing. It stays null until the arguments carry a TelevisionBoard or the first
     * page load supplies one, and every getter below returns null while it is null.
     */
    private PlayItem dataStruct;
    /**
     * Stack of earlier items, filled by saveHistory and popped by restoreHistory for backward
     * switching.
     */
    private VideoDetailHistoryManager historyStack = new VideoDetailHistoryManager();
    private BottomViewController controller;

    private VideoDetailAdapter adapter;
    /**
     * Required key: checkArguments fails when it is empty, and the adapter is created with it.
     */
    private String dataKey;
    private String vid;
    private String jumpData;
    private String jumpType;
    protected CommentHelper commentAdapter;
    protected CommentTargetController commentDataSource;
    private String commentId;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initHeader runs before initComments, so the BottomViewController exists before the
        // comment presenter can ask it whether liking is allowed.
        coordinatorLayout = (CoordinatorLayout) inflater.inflate(R.layout.d1, container, false);
        initHeader();
        initComments();
        coordinatorLayout.setTag(R.id.n, true);
        ReportBinder.bind(this, coordinatorLayout);
        return coordinatorLayout;
    }

    private void initComments() {
        // Publishing is gated on controller.canLike(), and action 100400 is reported just before
        // the dialog opens; when liking is not allowed the request is dropped silently.
        commentAdapter =
                new CommentListPresenter(this) {
                    @Override
                    public void showPublishDialog(int selectTab) {
                        if (controller.canLike()) {
                            ActionReporter.reportUserAction(UserActionParamBuilder.create().actionId(100400));
                            super.showPublishDialog(selectTab);
                        }
                    }

                    @Override
                    public void onActionClick(Action action, Context context, String itemId) {
                        // Only actions whose route path is "ReplyList" open the in-page reply
                        // list; super is not called, so every other action is ignored here.
                        if (action != null && "ReplyList".equals(ActionManager.getRoutePath(action.url))) {
                            showReplyList(action.url);
                        }
                    }
                };
        commentAdapter.setPostDataKey(getString(R.string.o3));
        DraftCache draftCache = DraftCacheFactory.create(5);
        // When the base key is the literal string "null", the vid of the current board is used
        // instead, so drafts are stored per video; this returns null while there is no play item.
        commentDataSource = new CommentTargetController(draftCache) {
            @Override
            protected String getKey() {
                String targetId = super.getKey();
                return "null".equals(targetId) ? getDataVid() : targetId;
            }
        };

        commentAdapter.setCommentModel(commentDataSource);

        SpEditText etInput = (SpEditText) coordinatorLayout.findViewById(R.id.nl);
        etInput.setBackground(new RoundRectDrawable(getResources().getColor(R.color.k)));
        ReportUtil2.reportElementId(etInput, "commentbox");
        CommentInputHandler inputHandler =
                new CommentInputHandler(etInput, null,
                        (TextView) coordinatorLayout.findViewById(R.id.np), null, null, null);
        // The box cannot be typed into in place; the click listener that initHeader sets on the
        // same view handles taps on it.
        inputHandler.setEditable(false);
        commentAdapter.setPublishListener(inputHandler);
        commentAdapter.setAnonymousMode(true);
        inputHandler.setPresenter(commentDataSource);
    }

    private void initHeader() {
        appBarLayout = (AppBarLayout) coordinatorLayout.findViewById(R.id.l9);
        headerContainer = (ViewGroup) appBarLayout.findViewById(R.id.ne);
        final ViewGroup.LayoutParams layoutParams = appBarLayout.getLayoutParams();
        // When a snap is not consumed by the header and the drag offset is positive, the list is
        // scrolled back to position 0 so its top lines up with the settled header.
        headerBehavior = new ScaleHeaderBehavior() {
            @Override
            protected void onSnapToChild(boolean consumed, boolean snap) {
                if (!consumed && snap && getDragOffset() > 0) {
                    recyclerView.scrollToPosition(0);
                }
            }
        };
        // Once the header offset animation ends, the page id is reset, since opening the reply
        // list changes what is on screen.
        headerBehavior.setOffsetAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                ReportUtil2.setPageId(getView(), "page_videoplay");
            }
        });
        headerBehavior.setScaleViewIdRes(R.id.ar);
        // The scaling behavior is attached only when the app bar sits directly in a
        // CoordinatorLayout; otherwise the header does not scale or snap.
        if (layoutParams instanceof CoordinatorLayout.LayoutParams) {
            ((CoordinatorLayout.LayoutParams) layoutParams).setBehavior(headerBehavior);
        }
        coverView = coordinatorLayout.findViewById(R.id.la);

        gestureLayout = (VideoDetailGestureLayout) coordinatorLayout.findViewById(R.id.ng);
        gestureLayout.setVideoDetailGestureListener(this);

        coordinatorLayout.findViewById(R.id.nl).setOnClickListener(new FragmentClickListener(this));
        // The controller is keyed by this instance's page key and reports its actions back to this
        // fragment.
        controller = new BottomViewController(coordinatorLayout, getPageKey());
        controller.setActionListener(this);

        container = (ViewGroup) coordinatorLayout.findViewById(R.id.nj);
        replyContainer = coordinatorLayout.findViewById(R.id.no);
    }

    /**
     * Retry behaves like a reload request: it scrolls to the comments and re-runs the exposure
     * report.
     */
    final void onRetryClicked(View view) {
        onReloadRequested();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        handlePageEnter();

        // When a CommentListFragment detaches and no reply list remains under its tag, the reply
        // container is hidden and the page id restored. Passing false keeps this to direct
        // children of this fragment.
        getChildFragmentManager().registerFragmentLifecycleCallbacks(
                new FragmentManager.FragmentLifecycleCallbacks() {
                    @Override
                    public void onFragmentDetached(FragmentManager fm, Fragment f) {
                        if (getChildFragmentManager().findFragmentByTag("ReplyListFragment") == null && f instanceof CommentListFragment) {
                            replyContainer.setVisibility(View.GONE);
                            ReportUtil2.setPageId(getView(), "page_videoplay");
                        }
                    }
                }, false);
        // The order matters: the list must exist before setupAdapter, which uses recyclerView and
        // refreshLayout, and initPlayer must run before bindPlayerData, which needs
        // playerController. Bus registration happens only on this branch.
        if (checkArguments()) {
            VideoDetailEventBus.register(this);
            EventBus.register(this);
            initTipsView(view);
            initSmallTitle(view);
            initRecyclerView(view);
            setupAdapter();
            initPlayer();
            commentAdapter.prepare();
            bindPlayerData();
            resumeAdapter();
            reportFullScreen();
        } else {
            // Without a data key the page cannot load, so a toast is shown and the hosting
            // activity is finished.
            ToastHelper.show(R.string.hj);
            NullSafe.ifPresent(getActivity(), FragmentActivity::finish);
        }
        ReportUtil2.setPageId(view, "page_videoplay");
    }

    private void reportFullScreen() {
        // Written as "1" in full screen and "0" otherwise; onFullScreenChanged calls this again
        // through a posted runnable after each mode change.
        ReportUtil2.setPageParam(getView(), "fullscreen", fullScreen ? "1" : "0");
    }

    private void initSmallTitle(View view) {
        smallTitleView = (PlayerYoutubeDetailSmallTitleView) view.findViewById(R.id.nf);
        smallTitleView
                .setIYoutubeSmallTitleListener(new PlayerYoutubeDetailSmallTitleView.YoutubeSmallTitleListener() {
                    @Override
                    public void onTitleClick() {
                        // Tapping the small title bar acts like the back key of the activity.
                        NullSafe.ifPresent(getActivity(), FragmentActivity::onBackPressed);
                    }

                    @Override
                    public void onMoreClick() {

                    }
                });
    }

    /**
     * Reads from one of two sources: the query of an action URL, or separate argument extras that
     * may also carry a serialized board used as the first play item. The result is true only when
     * dataKey ends up non-empty; for example a query holding dataKey=k1 and vid=v1 gives true,
     * while missing arguments give false.
     */
    private boolean checkArguments() {
        Bundle args = getArguments();
        if (args != null) {
            String actionUrl = args.getString("actionUrl");
            if (!TextUtils.isEmpty(actionUrl)) {
                HashMap<String, String> paramsMap = ActionManager.parseQuery(actionUrl);
                // Each field takes the matching query parameter, and a parameter that is absent
                // leaves the field null.
                NullSafe.ifPresent(paramsMap, map -> {
                    this.dataKey = map.get("dataKey");
                    this.vid = map.get("vid");
                    this.jumpType = map.get("jumpType");
                    this.jumpData = map.get("jumpData");
                    this.commentId = map.get("commentId");
                });
            } else {
                this.dataKey = args.getString("dataKey");
                this.jumpType = args.getString("jumpType");
                this.jumpData = args.getString("jumpData");
                this.commentId = args.getString("commentId");

                Serializable internal = args.getSerializable("internal_data");
                Serializable report = args.getSerializable("element_report_data");
                // A board in the arguments lets playback start before any page loads; report data
                // is attached only when it has the right type, otherwise the item carries null
                // report data.
                if (internal instanceof TelevisionBoard) {
                    TelevisionBoard board = (TelevisionBoard) internal;
                    ElementReportData reportData = null;
                    if (report instanceof ElementReportData) {
                        reportData = (ElementReportData) report;
                    }
                    dataStruct = new PlayItem(board, reportData);
                }
                this.vid = args.getString("vid");
            }
        }
        return !MiscUtils.isEmpty(dataKey);
    }

    /**
     * The list starts hidden and is shown by onPageLoaded once a non-empty page arrives.
     */
    private void initRecyclerView(View view) {
        refreshLayout = (PullToRefreshRecyclerView) view.findViewById(R.id.nh);
        refreshLayout.setOnRefreshingListener(this);
        refreshLayout.setVisibility(View.GONE);
        refreshLayout.setAutoExposureReportEnable(true);
        recyclerView = (ONARecyclerView) refreshLayout.getRefreshableView();
        recyclerView.setForbidStopNestedScrollWhenSettling(true);
        recyclerView.setResetScrollOffsetWhenNestedScrolling(true);
        // The override only adds a log line naming the child and index, then rethrows, so failures
        // behave as before but can be traced.
        LinearLayoutManager manager = new LinearLayoutManager(getContext()) {
            @Override
            public void addView(View child, int index) {
                try {
                    super.addView(child, index);
                } catch (Exception e) {
                    LogUtils.logError("VideoDetailFragment", "Exception in LinearLayoutManager.addView() " +
                            "child " + child + " index:" + index);
                    throw e;
                }
            }
        };
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLinearLayoutManager(manager);
        // The gesture layout needs the list so it can tell list scrolling apart from its own swipe
        // gestures.
        gestureLayout.setRecyclerView(recyclerView);
    }


    /**
     * The adapter starts from the best known vid and the current board, if any. Item animations
     * are turned off, and a view event of type 1004 triggers an exposure report for the list.
     */
    private void setupAdapter() {
        adapter = new VideoDetailAdapter(this.dataKey, this, getPageKey(), getVidOrDefault(), this);
        adapter.setCommentListener(new CommentActionHandler(getActivity(), commentAdapter));
        adapter.setItemAnimator((RecyclerView.ItemAnimator) null);
        adapter.setBoardData(getTelevisionBoard(), getElementReportData());
        adapter.setPageListener(this);
        adapter.setCommentId(commentId);
        adapter.setViewEventListener((params, position) -> {
            if (params.getType() == 1004) {
                refreshLayout.triggerExposureReport();
            }
            return false;
        });
        recyclerView.setAdapter(adapter);
        // As a lifecycle observer the adapter follows this fragment's lifecycle events.
        getLifecycle().addObserver(adapter);
    }

    /**
     * Vid of the queued next item, or null when there is no play item; switchVideo uses it to find
     * the next holder.
     */
    private String getNextVid() {
        return dataStruct == null ? null : PlayerUtilsFactory.extractVid(dataStruct.nextBoard);
    }

    private String getDataVid() {
        return dataStruct == null ? null : PlayerUtilsFactory.extractVid(dataStruct.currentBoard);
    }

    private TelevisionBoard getTelevisionBoard() {
        return dataStruct == null ? null : dataStruct.currentBoard;
    }

    private ElementReportData getElementReportData() {
        return dataStruct == null ? null : dataStruct.reportData;
    }

    /**
     * Prefers the vid carried by the current board and falls back to the argument vid; for
     * example, a board with no vid and an argument vid of v1 gives v1.
     */
    private String getVidOrDefault() {
        String dataVid = dataStruct == null ? null : PlayerUtilsFactory.extractVid(dataStruct.currentBoard);
        if (MiscUtils.isEmpty(dataVid)) {
            return vid;
        } else {
            return dataVid;
        }
    }

    /**
     * The scroll view's visibility mirrors the tips view, so hiding the tips also hides its
     * scrolling wrapper. The tips view starts visible and in its loading state until onPageLoaded
     * replaces it.
     */
    private void initTipsView(View view) {
        tipsView = (CommonTipsView) view.findViewById(R.id.kq);
        scrollView = (FireNestedScrollView) view.findViewById(R.id.ni);
        scrollView.setFlingEnabled(false);
        tipsView.setOnVisibilityChangedListener(visibility -> scrollView.setVisibility(visibility));
        tipsView.setOnClickListener(new FragmentTapListener(this));
        tipsView.setVisibility(View.VISIBLE);
        scrollView.setVisibility(View.VISIBLE);
        tipsView.setLoading(true);
    }

    /**
     * Shows loading again and asks the adapter to refresh; if there is no adapter, only the
     * loading state changes.
     */
    final void onRetryAction(View view) {
        tipsView.setLoading(true);
        NullSafe.ifPresent(adapter, (__) -> adapter.refresh());
    }

    private void resumeAdapter() {
        NullSafe.ifPresent(adapter, (__) -> adapter.loadData2());
    }

    private void initPlayer() {
        // getView() is valid here because this runs from onViewCreated.
        playerView = (PlayerView) getView().findViewById(R.id.hs);
        // Once this callback runs, playing stays true, and onBackPressed then always returns false.
        playerController = new VideoDetailPlayerManager(getActivity(), this, playerView, () -> {
            playing = true;
            NullSafe.ifPresent(getActivity(), FragmentActivity::onBackPressed);
            return true;
        });
        // The player manager gets the raw action URL, or an empty string when there are no
        // arguments.
        playerController.setActionUrl(getArguments() != null ?
                getArguments().getString("actionUrl") : "");
    }

    /**
     * Playback starts only when a current board is known. The tag set here is read and reset by
     * onFragmentVisible, so exactly one visibility event skips the exposure report.
     */
    private void bindPlayerData() {
        NullSafe.ifPresent(playerController, (controller) -> {
            if (getTelevisionBoard() != null) {
                // 已有初始化数据，恢复播放时不需要上报曝光
                playerView.setTag(true);
                playCurrentData();
            }
        });
    }

    /**
     * Runs only outside full screen and when the list already has rows. Removing before posting
     * merges repeated calls made before the main thread runs into one report.
     */
    public void refreshIfVisible() {
        if (!isFullScreen() && refreshLayout != null && ((ONARecyclerView) refreshLayout.getRefreshableView()).getChildCount() > 0) {
            FireApplication.removeFromMainThread(refreshRunnable);
            FireApplication.postToMainThread(refreshRunnable);
        }
    }

    /**
     * Resumes the player and, when a board exists, reports its exposure, unless bindPlayerData has
     * just marked the player tag, in which case the mark is consumed instead.
     */
    @Override
    public void onFragmentVisible() {
        super.onFragmentVisible();
        refreshIfVisible();
        NullSafe.ifPresent(playerController, VideoDetailPlayerManager::resumePlayer);
        if (getTelevisionBoard() != null) {
            if (!((boolean) playerView.getTag())) {
                ExposureReporter2.getInstance().reportExposure(getTelevisionBoard());
            } else {
                playerView.setTag(false);
            }
        }
    }

    @Override
    public void onFragmentInVisible() {
        super.onFragmentInVisible();
        NullSafe.ifPresent(playerController, VideoDetailPlayerManager::pausePlayer);
    }

    /**
     * Releases the bottom bar, leaves both event buses and stops the player.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        controller.release();
        VideoDetailEventBus.unregister(this);
        EventBus.unregister(this);
        NullSafe.ifPresent(playerController, VideoDetailPlayerManager::stopPlayer);
    }

    @Override
    public void onHeaderLoaded(int code, boolean firstPage, boolean hasMore, boolean noComment, int dragType, int jumpToIndex, String commentReportParams) {
        // Auto-opening the publish dialog is allowed only when the header load succeeded with code
        // 0.
        handleCommentJump(code == 0);
        // With no comment to show, the result is reported to the footer and header as error code 0.
        int errorCode = noComment ? 0 : code;
        refreshLayout.onFooterRefreshDone(false, hasMore, errorCode);
        // Liking is enabled on success, or when comments are shown.
        controller.setLikeEnabled(code == 0 || !noComment);
        // With no comments, the footer is forced into the first mode with no second flag;
        // otherwise it follows the page's hasMore and noComment values.
        if (noComment) {
            refreshLayout.updateFooterMode(true, false, errorCode);
        } else {
            refreshLayout.updateFooterMode(hasMore, noComment, errorCode);
        }
        applyHeaderOffset(dragType, jumpToIndex);
        // Only the first page carries the report parameters used as the presenter's comment id.
        if (firstPage) {
            commentAdapter.setCommentId(commentReportParams);
        }
    }

    /**
     * Maps the server drag type to a scroll target: 1 scrolls to offset 0, 2 to jumpToIndex, and
     * any other type leaves the list alone. For example, dragType 2 with jumpToIndex 5 calls
     * expandHeaderTo(false, true, 5).
     */
    private void applyHeaderOffset(int dragType, int jumpToIndex) {
        int offset = -1;
        if (dragType == 1) {
            offset = 0;
        } else if (dragType == 2) {
            offset = jumpToIndex;
        }
        if (offset != -1) {
            expandHeaderTo(false, true, offset);
        }
    }

    @Override
    public void onPageLoaded(int code, BoardData data, boolean first, boolean hasMore,
            boolean empty, boolean fullReload) {
        // Results can arrive after the fragment has left its activity, when its views may no
        // longer be usable, so they are dropped.
        if (!isAdded() || isDetached()) {
            return;
        }
        if (first) {
            refreshLayout.onHeaderRefreshComplete(hasMore, code, empty);
            // Header scrolling and exposure reporting happen only while the page is actually
            // resumed; a full reload applies the pending header scroll and other loads just report
            // exposure.
            if (isRealResumed()) {
                if (fullReload) {
                    refreshLayout.applyPendingHeaderScroll(true);
                } else {
                    refreshLayout.triggerExposureReport();
                }
            }
        }
        // The list is hidden first and shown again below only when the page has content.
        refreshLayout.setVisibility(View.GONE);
        ReportUtil2.setPageParams(getView(), adapter.getPageReportInfos());
        // When the page is empty, the list stays hidden and only the tips view shows a message or
        // the error code.
        if (empty) {
            if (code == 0) {
                tipsView.showMessage(R.string.ds);
            } else {
                tipsView.showErrorCode(code);
            }
            return;
        }
        refreshLayout.setVisibility(View.VISIBLE);
        // A first page resets the list to its top, both by position and by offset.
        if (first) {
            refreshLayout.jumpToPosition(0);
            refreshLayout.smoothScrollToOffset(0);
        }
        tipsView.setLoading(false);
        // Commenting is enabled on each non-empty load, undoing the disable done when switching
        // videos.
        controller.setCommentEnabled(true);
        // For a first page, a new board either creates the play item and starts playback, or, when
        // the vid comparison with the current board returns true, replaces the current board and
        // refreshes the player and bottom bar.
        if (first) {
            TelevisionBoard updatedData = data.board;
            if (updatedData != null) {
                if (dataStruct == null) {
                    dataStruct = new PlayItem(updatedData, data.reportData);
                    bindPlayerData();
                } else {
                    if (PlayerUtilsFactory.compareWithVid(updatedData, dataStruct.currentBoard)) {
                        dataStruct.currentBoard = updatedData;
                        if (playerController != null) {
                            playerController.refreshPlayer(updatedData);
                        }
                        NullSafe.ifPresent(controller,
                                bottomViewController -> bottomViewController.updateBoard(updatedData, dataStruct.reportData, false));
                    }
                }
            }
            // The play info is broadcast 200 ms later with the start flag set, even when the page
            // carried no board.
            FireApplication.postToMainThreadDelayed(() -> VideoDetailEventBus
                    .post(new BoardPlayInfo(updatedData, true)), 200);
            // needReload decides whether the lookup may fall back when the current vid has no
            // holder.
            findVidAndLoad(needReload);
        }
    }

    /**
     * Posted to the list so it runs after the pending layout pass. It is skipped when the player
     * utilities report the current board as blocked, and it acts only for the "comment" jump type.
     */
    private void handleCommentJump(boolean forceAutoPublish) {
        recyclerView.post(() -> {
            if (!PlayerUtils.isNotBlocked(PlayerUtilsFactory.create(dataStruct.currentBoard, null))) {
                return;
            }
            if ("comment".equals(jumpType)) {
                InteractionReporter.reportComment(getPageKey(), getDataVid());
                expandHeader(false, true);
                // A jump target starting with "ReplyList" is turned into a full route and opened
                // as the reply list. Otherwise the publish dialog opens only when the adapter's
                // update time is 0, auto-publish is allowed and the page is not in full screen.
                if (jumpData != null && jumpData.startsWith("ReplyList")) {
                    jumpData = "firevideo://video.example/" + jumpData;
                    showReplyList(jumpData);
                } else if (adapter.getUpdateTime() == 0 && forceAutoPublish && !fullScreen) {
                    commentAdapter.showPublishDialog(1);
                }
                // Clearing the jump type makes the comment jump run at most once per page.
                jumpType = null;
            }
        });
    }

    /**
     * Broadcasts the item's board after 200 ms; a null item posts nothing.
     */
    private void playWithDelay(PlayItem data, boolean forceStartPlaying) {
        if (data != null) {
            FireApplication.postToMainThreadDelayed(() -> VideoDetailEventBus.post(new BoardPlayInfo(data.currentBoard, forceStartPlaying)), 200);
        }
    }

    /**
     * A first lookup uses the current vid in mode 1; when nothing matches and delayLoad is set, a
     * second lookup uses mode 3 with no vid. updatePlayerData is taken before the merge, so
     * playback starts only when there was no board before; otherwise only the player info is
     * refreshed.
     */
    private void findVidAndLoad(boolean delayLoad) {
        boolean updatePlayerData = getTelevisionBoard() == null;
        PlayItem newDataStruct = adapter.findItemHolder(getVidOrDefault(), 1);
        if (newDataStruct == null && delayLoad) {
            newDataStruct = adapter.findItemHolder(null, 3);
        }
        if (newDataStruct != null) {
            needReload = false;
            dataStruct = PlayItemUtils.mergePlayItem(dataStruct, newDataStruct, true);
            if (updatePlayerData) {
                playCurrentData();
            } else {
                setPlayerData(dataStruct);
            }
            // The next board is preloaded so a forward switch can start faster.
            playerController.preloadVideo(dataStruct.nextBoard);
        } else {
            // No holder was found, so the next-item fields are reset: no next board, type -1, flag
            // false. This is skipped when there is no play item yet.
            if (dataStruct != null) {
                dataStruct.nextBoard = null;
                dataStruct.nextType = -1;
                dataStruct.nextFlag = false;
                setPlayerData(dataStruct);
            }
            // A Throwable is logged to record the call stack that reached this point.
            LogUtils.logErrorWithThrowable("VideoDetailFragment", "findVidAndLoadVideo " +
                    "newDataStruct is null!", new Throwable());
        }
    }

    private void setPlayerData(PlayItem updatedData) {
        if (playerController != null) {
            playerController.updatePlayerInfo(updatedData);
        }
    }

    /**
     * Loading more from the footer is allowed only when the last list item is visible and the
     * header is collapsed to its minimum height.
     */
    @Override
    public boolean isRefreshReady() {
        return RecyclerViewUtils.isLastItemVisible(recyclerView, adapter) && isHeaderCollapsed();
    }

    @Override
    public boolean isRefreshing() {
        return isHeaderAtTop();
    }

    @Override
    public void onFooterRefreshing() {
        NullSafe.ifPresent(adapter, (__) -> adapter.loadNextCommentPage());
    }

    /**
     * For example, with a minimum height of 200 and an app bar bottom of 180 px, the header counts
     * as collapsed.
     */
    private boolean isHeaderCollapsed() {
        return appBarLayout.getBottom() <= headerMinHeight;
    }

    private boolean isHeaderAtTop() {
        return appBarLayout.getTop() >= 0;
    }

    @Override
    public boolean isPageLocked() {
        // The page is locked when the list is pulled away from its rest offset, or when a lockable
        // activity is locked.
        boolean isPageLocked = refreshLayout != null && refreshLayout.getOffset() != 0;
        if (getActivity() instanceof Lockable) {
            isPageLocked |= ((Lockable) getActivity()).isLocked();
        }
        return isPageLocked;
    }

    @Override
    public Object getCurrentData() {
        return getTelevisionBoard();
    }

    /**
     * Negative heights only reset scrolling; a valid height is applied to the field, the header
     * container and the behavior together so they stay in step.
     */
    @Override
    public void onMinHeightChanged(int minHeight) {
        // 重置滚动位置
        resetScroll();
        if (minHeight >= 0) {
            headerMinHeight = minHeight;
            headerContainer.setMinimumHeight(minHeight);
            headerBehavior.setMinHeight(minHeight);
        }
    }

    /**
     * Animates the next layout change of the page, but leaves the list and the a9i view out so
     * their own updates are not animated.
     */
    @Override
    public void beginLayoutTransition() {
        Transition transition = new AutoTransition();
        transition.excludeTarget(recyclerView, true);
        transition.excludeTarget(R.id.a9i, true);
        TransitionManager.beginDelayedTransition(coordinatorLayout, transition);
    }

    @Override
    public void onVideoChanged(PlayItem playData) {
        if (adapter != null) {
            adapter.setBoardData(playData.currentBoard, playData.reportData);
        }
    }

    @Override
    public void onSwitchVideo(boolean next) {
        switchVideo(next, 0);
    }

    /**
     * Operation 0 is a user switch (swipe or fling), 1 comes from a dislike and 2 from a delete;
     * only operation 0 saves the current item to history. Operation 1 on a special item uses
     * lookup mode 4, and every other case looks up the next vid in mode 1.
     */
    public void switchVideo(boolean next, int operation) {
        if (adapter == null) {
            return;
        }
        // A false next steps back through history instead of advancing.
        if (next) {
            boolean isSpecialFrom = dataStruct != null && dataStruct.isCurrentSpecial();
            PlayItem newDataStruct = null;
            if (operation == 1 && dataStruct != null && dataStruct.isCurrentSpecial()) {
                newDataStruct = adapter.findItemHolder(null, 4);
            } else {
                newDataStruct = adapter.findItemHolder(getNextVid(), 1);
            }
            if (newDataStruct != null) {
                if (operation == 0) {
                    saveHistory();
                }
                dataStruct = newDataStruct;
                playWithDelay(dataStruct, false);
                // Only non-special items lose their next-item data here, so only they set
                // needReload for the next page load.
                if (!dataStruct.isCurrentSpecial()) {
                    needReload = true;
                }
                playCurrentData();
                playerController.preloadVideo(newDataStruct.nextBoard);
                adapter.applyPlayItem(newDataStruct);
                // Comments and likes stay disabled until the new page loads; onPageLoaded enables
                // comments and onHeaderLoaded decides on likes.
                controller.setCommentEnabled(false);
                controller.setLikeEnabled(false);
                // Moving from a special item to a non-special one makes the adapter notify its
                // listeners again.
                if (isSpecialFrom && !newDataStruct.isCurrentSpecial()) {
                    adapter.notifyListenerData();
                }
            } else {
                // No next item was found, so a toast is shown and the current video keeps playing.
                ToastHelper.showLong(R.string.h8);
            }
        } else {
            restoreHistory();
        }
    }

    /**
     * Full screen turns off header scrolling, stretches the app bar and the header container to
     * match the parent, hides the list container and the cover, and closes the comment dialog. The
     * flag is stored before resetScroll runs.
     */
    @Override
    public void onFullScreenChanged(boolean isFullScreen) {
        headerBehavior.setScrollEnable(!isFullScreen);
        this.fullScreen = isFullScreen;
        resetScroll();
        ViewUtils.setVisible(coverView, !isFullScreen);
        CoordinatorLayout.LayoutParams layoutParams =
                (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();

        layoutParams.height = isFullScreen ? ViewGroup.LayoutParams.MATCH_PARENT
                : ViewGroup.LayoutParams.WRAP_CONTENT;

        appBarLayout.setLayoutParams(layoutParams);
        AppBarLayout.LayoutParams headerParams =
                (AppBarLayout.LayoutParams) headerContainer.getLayoutParams();
        headerParams.height = isFullScreen ? ViewGroup.LayoutParams.MATCH_PARENT :
                ViewGroup.LayoutParams.WRAP_CONTENT;
        headerContainer.setLayoutParams(headerParams);
        if (getActivity() instanceof FullScreenListener) {
            ((FullScreenListener) getActivity()).setFullScreenModel(isFullScreen);
        }
        ViewUtils.setVisible(container, !isFullScreen);
        if (isFullScreen) {
            commentAdapter.dismissDialog();
        }
        // Posted so the page parameter is written after this layout change has been processed.
        FireApplication.postToMainThread(() -> {
            reportFullScreen();
        });
        // On leaving full screen, reporting is re-enabled for the list and flushed, then the
        // visible items are reported again.
        if (!isFullScreen) {
            FireApplication.postToMainThread(() -> {
                ReportUtil2.enableView(recyclerView);
                ReportUtil2.flushReport();
            });
            refreshIfVisible();
        }
        // Entering full screen clears the adapter's data.
        if (isFullScreen) {
            adapter.setData(null);
        }
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    /**
     * Once the player exit callback has set playing, back is not consumed here. Otherwise an open
     * reply list takes the first back press, and the player manager decides after that.
     */
    @Override
    public boolean onBackPressed() {
        if (playing) {
            return false;
        }
        // Back first closes an open reply list, and consumes back once one was removed.
        if (hideReplyList()) {
            return true;
        }
        return (Boolean) NullSafe.mapNonNull(playerController, VideoDetailPlayerManager::onBackPressed);
    }

    /**
     * The current item is saved before it is replaced, so a backward switch returns to it. The
     * rest runs only when the player manager exists, although dataStruct is replaced in any case.
     */
    @Override
    public void onBoardSelected(BoardData board, boolean fromCover) {
        saveHistory();

        dataStruct = new PlayItem(board.board, board.reportData);
        // The type records whether the board came from the cover (episodes) list.
        dataStruct.type = fromCover ? 2543 : 2539;
        if (playerController != null) {
            if (fromCover) {
                // For a cover-list board, the adapter's holder is preferred, since it carries the
                // next-item data. Any other selection instead sets needReload so the next page load
                // looks it up.
                PlayItem newDataStruct = adapter.findItemHolder(PlayerUtilsFactory.extractVid(board.board), 1);
                if (newDataStruct != null) {
                    dataStruct = newDataStruct;
                }
                playerController.preloadVideo(dataStruct.nextBoard);
            } else {
                needReload = true;
            }
            playCurrentData();
            playWithDelay(dataStruct, true);
            controller.setCommentEnabled(false);
            controller.setLikeEnabled(false);
        }
    }

    /**
     * Does nothing without a player manager or a play item. currentFlag is true when history holds
     * at least one item, for example after one forward switch.
     */
    private void playCurrentData() {
        if (playerController != null && dataStruct != null) {
            if (smallTitleView.getVisibility() == View.VISIBLE) {
                smallTitleView.setVisibility(View.GONE);
            }
            dataStruct.currentFlag = historyStack.size2() > 0;

            TelevisionBoard board = dataStruct.currentBoard;
            if (!fullScreen) {
                container.setVisibility(View.VISIBLE);
            }
            controller.updateBoard(board, dataStruct.reportData, true);
            playerController.playVideo(dataStruct, getPageKey(), adapter);
            // The comment data key is taken from the second element of the parsed comment jump;
            // when parsing yields nothing, the presenter keeps its old key and the gap is only
            // logged.
            Pair info = CommonHelper.parseCommentJump(board.commentInfo);
            if (info != null) {
                commentAdapter.setDataKey((String) info.second);
            } else {
                LogUtils.logError(VideoDetailFragment.class.getSimpleName(), "playCurrentData no comment dataKey");
            }
            updateAdapterSelection();
            // A new video closes any reply list left open for the previous one.
            hideReplyList();
        }
    }

    /**
     * Only special items tell the adapter which vid is selected.
     */
    private void updateAdapterSelection() {
        if (adapter != null && dataStruct.isCurrentSpecial()) {
            adapter.notifyVidSelected(dataStruct.getVid());
        }
    }

    /**
     * Stops any fling in progress before the header behavior resets, so the list does not keep
     * moving once the header is reset.
     */
    private void resetScroll() {
        if (recyclerView != null) {
            recyclerView.stopScroll();
        }
        headerBehavior.reset(coordinatorLayout, appBarLayout);
    }

    /**
     * Scrolls to the comments, asking the adapter to load them, then posts an exposure report so
     * it runs after the resulting layout.
     */
    @Override
    public void onReloadRequested() {
        expandHeader(true, false);
        if (refreshLayout != null) {
            FireApplication.postToMainThread(refreshLayout::triggerExposureReport);
        }
    }

    @Override
    public PlayItem getCurrentState() {
        return dataStruct;
    }

    /**
     * The app bar is collapsed with animation only when the adapter reports that it scrolled to
     * the comments.
     */
    private void expandHeaderTo(boolean scrollToItem, boolean userClick, int jumpToOffset) {
        if (adapter.scrollToComment(recyclerView, scrollToItem, userClick, jumpToOffset)) {
            appBarLayout.setExpanded(false, true);
        }
    }

    private void expandHeader(boolean triggerLoad, boolean userClick) {
        expandHeaderTo(triggerLoad, userClick, -1);
    }

    /**
     * Class name plus identity hash, so two live instances get different keys, for example
     * "VideoDetailFragment 12345"; a subclass gets its own class name.
     */
    protected String getPageKey() {
        return getClass().getSimpleName() + " " + hashCode();
    }

    /**
     * Each popup counts once, and the player is released while any popup is open.
     */
    @Override
    public void onPopupShow(Fragment popupFragment) {
        popupCount++;
        NullSafe.ifPresent(playerController, VideoDetailPlayerManager::releasePlayer);
    }

    @Override
    public void onPopupClose(Fragment popupFragment) {
        if (popupCount > 0) {
            popupCount--;
        }
        if (popupCount == 0) {
            NullSafe.ifPresent(playerController, VideoDetailPlayerManager::suspendPlayer);
        }
    }

    /**
     * A right fling moves forward only when a next board is queued, so no toast appears at the end
     * of the list.
     */
    @Override
    public void onFlingRight() {
        LogUtils.logInfoFormat("VideoDetailFragment", "onFlingRight: ");
        if (dataStruct != null && dataStruct.nextBoard != null) {
            switchVideo(true, 0);
        }
    }

    /**
     * Updated cover data may hold the next item, so the lookup is retried with the fallback
     * allowed.
     */
    @Subscribe
    public void onCoverDataUpdateEvent(BoardListResult event) {
        findVidAndLoad(true);
    }

    /**
     * Switching with operation 1 saves no history, and the vid is then dropped from history, so
     * the disliked video cannot be returned to.
     */
    @Subscribe
    public void onBottomPageDislikeVideoEvent(VideoIdCarrier videoIdCarrier) {
        String vid = videoIdCarrier.getVideoId();
        if (!TextUtils.isEmpty(vid)) {
            String videoId = getVidOrDefault();
            //不喜欢正好是当前用户正在看的
            if (TextUtils.equals(vid, videoId)) {
                //自动跳转一个视频
                switchVideo(true, 1);
            }
            historyStack.removeHistory(vid);
        }
    }

    /**
     * Same as the dislike case, but operation 2 always looks up the next vid in mode 1.
     */
    @Subscribe
    public void onBottomPageDeleteVideoEvent(VideoIdHolder videoIdHolder) {
        String vid = videoIdHolder.getVideoId();
        if (!TextUtils.isEmpty(vid)) {
            String videoId = getVidOrDefault();
            //删除视频正好是当前用户正在看的
            if (TextUtils.equals(vid, videoId)) {
                //自动跳转一个视频
                switchVideo(true, 2);
            }
            historyStack.removeHistory(vid);
        }
    }

    /**
     * Takes a snapshot of the current board and its report data, lets the adapter store its state
     * in it, then pushes it.
     */
    public void saveHistory() {
        VideoDetailHistoryManager.HistoryItem current = new VideoDetailHistoryManager.HistoryItem(new BoardData(getTelevisionBoard(), getElementReportData()));
        adapter.saveState(current);
        historyStack.addHistory(current);
    }

    /**
     * Only the board and report data come back, so needReload is set for the next page load to
     * find the next item again. The entry now on top is preloaded because it is the next backward
     * target. An empty history shows a toast and logs.
     */
    public void restoreHistory() {
        VideoDetailHistoryManager.HistoryItem current = historyStack.pollLatest();
        if (current != null) {
            needReload = true;
            dataStruct = new PlayItem(current.info.board, current.info.reportData);
            playCurrentData();
            adapter.restoreState(current);
            updateAdapterSelection();
            VideoDetailHistoryManager.HistoryItem latest = historyStack.getLatest();
            if (latest != null) {
                playerController.preloadVideo(latest.info.board);
            }
        } else {
            ToastHelper.showLong(R.string.h9);
            LogUtils.logError("VideoDetailFragment", "History Record is empty");
        }
    }

    /**
     * Tag used both to find the reply list and to detect that it has closed.
     */
    private static final String TAG_REPLY_LIST = "ReplyListFragment";

    /**
     * Does nothing when a reply list is already shown. Allowing state loss lets this run after the
     * state has been saved, at the cost of the change not being kept across a restore.
     */
    public void showReplyList(String jumpUrl) {
        if (getChildFragmentManager().findFragmentByTag(TAG_REPLY_LIST) == null) {
            replyContainer.setVisibility(View.VISIBLE);
            getChildFragmentManager().beginTransaction().setCustomAnimations(R.anim.a2, R.anim.a3)
                    .replace(R.id.no, CommentListFragment.newInstanceFromUri(jumpUrl, false), TAG_REPLY_LIST)
                    .commitAllowingStateLoss();
            appBarLayout.setExpanded(false, true);
        }
    }

    /**
     * Returns true only when a reply list is attached and its removal was committed; the detach
     * callback then hides the container.
     */
    public boolean hideReplyList() {
        Fragment fragment = getChildFragmentManager().findFragmentByTag(TAG_REPLY_LIST);
        if (fragment != null && fragment.isAdded()) {
            getChildFragmentManager().beginTransaction().setCustomAnimations(R.anim.a2, R.anim.a3)
                    .remove(fragment).commitAllowingStateLoss();
            return true;
        }
        return false;
    }

    @Override
    public void onPullChanged(boolean progress) {
        // Delegates the pull state to the shared helper with this fragment as the page.
        PullStateHelper.applyState(this, progress);
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public String getPageId() {
        return "10040001";
    }

    @Override
    public boolean needReport() {
        return true;
    }

}
