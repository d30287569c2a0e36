/*
 * A feed card that shows a television board's cover, title, tags, duration and account or
 * collection row, and starts an inline player only when the user taps it. setData stores the
 * board, clears the cached recommendation state and calls bindBoard, which copies the board and
 * then runs the update methods. A cover tap either runs the poster action, starts the player
 * through the shared ViewPlayController, or hands off to jumpToBottomPage through the listener.
 * Player callbacks toggle cover clickability, drive the action bar's progress animation and the
 * scene animator, track playState for follow reports, and at two thirds of progress request
 * related recommendations, whose first item is cached in the item holder wrapper. Playback needs
 * setViewPlayController to have been called first, and jumps only happen once
 * setJumpToBottomPageListener has been called.
 */
package com.tencent.firevideo.modules.view.onaview.local;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.logreport.ActionReporter;
import com.tencent.firevideo.common.base.logreport.ExposureReporterHelper;
import com.tencent.firevideo.common.base.logreport.UserActionParamBuilder;
import com.tencent.firevideo.common.global.actions.ActionManager;
import com.tencent.firevideo.common.global.appinfo.CommonHelper;
import com.tencent.firevideo.common.global.listener.HandledClickListener;
import com.tencent.firevideo.common.global.config.RemoteConfig;
import com.tencent.firevideo.common.global.debug3.ExposureOpReporter;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.common.utils.Predicate;
import com.tencent.firevideo.common.utils.device.DisplayUtils;
import com.tencent.firevideo.common.utils.helper.AppUiUtils;
import com.tencent.firevideo.common.utils.helper.ColorUtils2;
import com.tencent.firevideo.common.utils.helper.DensityUtils;
import com.tencent.firevideo.common.utils.helper.JceUtils;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.common.utils.helper.StringFormatUtils;
import com.tencent.firevideo.imagelib.imagecache.ImageCacheManager;
import com.tencent.firevideo.imagelib.util.GlideUtils;
import com.tencent.firevideo.imagelib.view.TXImageView;
import com.tencent.firevideo.imagelib.view.TXImageViewBuilder;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.bottompage.normal.base.data.BoardWithReport;
import com.tencent.firevideo.modules.bottompage.normal.base.television.TelevisionBoardUtils;
import com.tencent.firevideo.modules.bottompage.normal.base.transition.shared.TransitionView;
import com.tencent.firevideo.modules.follow.btn.TvBoardFollowBtn;
import com.tencent.firevideo.modules.player.IFirePlayerInfo;
import com.tencent.firevideo.modules.player.PlayerInfo;
import com.tencent.firevideo.modules.player.PlayerUtils;
import com.tencent.firevideo.modules.player.UIType;
import com.tencent.firevideo.modules.player.VideoPlayer;
import com.tencent.firevideo.modules.player.attachable.AttachableUtils;
import com.tencent.firevideo.modules.player.attachable.AttachableView;
import com.tencent.firevideo.modules.player.attachable.PlayerConfig;
import com.tencent.firevideo.modules.player.attachable.ViewPlayController;
import com.tencent.firevideo.modules.player.attachable.exposure.ExposureUtils;
import com.tencent.firevideo.modules.player.attachable.exposure.ShadowUtils;
import com.tencent.firevideo.modules.player.attachable.holder.BasePlayerHolder;
import com.tencent.firevideo.modules.player.attachable.config.PlayerLayoutConfig;
import com.tencent.firevideo.modules.player.factory.PlayerUtilsFactory;
import com.tencent.firevideo.modules.player.model.RcmdRelateModel;
import com.tencent.firevideo.modules.report2.ReportUtil2;
import com.tencent.firevideo.modules.report2.policy.ReportPolicyHelper;
import com.tencent.firevideo.modules.topic.view.TopicTagView;
import com.tencent.firevideo.modules.view.LinkMovementTextView;
import com.tencent.firevideo.modules.view.layout.RoundRectExposureRelativeLayout;
import com.tencent.firevideo.modules.view.onaview.IPlayableONAView;
import com.tencent.firevideo.modules.view.onaview.ItemHolder;
import com.tencent.firevideo.modules.view.onaview.ONAViewTools;
import com.tencent.firevideo.modules.view.onaview.bottomboard.BoardSceneAnimator;
import com.tencent.firevideo.modules.view.onaview.bottomboard.ShareBoardView;
import com.tencent.firevideo.modules.view.onaview.bottomboard.BottomBoardController.BottomBoardActionListener;
import com.tencent.firevideo.modules.view.onaview.listener.ItemClickCallback;
import com.tencent.firevideo.modules.view.onaview.listener.ItemClickable;
import com.tencent.firevideo.modules.view.onaview.listener.JumpListenerSetter;
import com.tencent.firevideo.modules.view.onaview.listener.JumpToBottomPageListener;
import com.tencent.firevideo.modules.view.onaview.listener.ViewEvent;
import com.tencent.firevideo.modules.view.onaview.listener.ViewEventListener;
import com.tencent.firevideo.modules.view.onaview.listener.ViewEventListenerSetter;
import com.tencent.firevideo.modules.view.person.CommonHeadView;
import com.tencent.firevideo.modules.view.tools.ExposureDataCallback;
import com.tencent.firevideo.modules.player.helper.TelevisionPlayerHelper;
import com.tencent.firevideo.modules.view.tools.TagTextUtils;
import com.tencent.firevideo.plugin.publish.proxy.IActionListener;
import com.tencent.firevideo.protocol.qqfire_jce.Action;
import com.tencent.firevideo.protocol.qqfire_jce.IconTagText;
import com.tencent.firevideo.protocol.qqfire_jce.ONATelevisionBoard;
import com.tencent.firevideo.protocol.qqfire_jce.Poster;
import com.tencent.firevideo.protocol.qqfire_jce.RcmdRelateResponse;
import com.tencent.firevideo.protocol.qqfire_jce.TelevisionBoard;
import com.tencent.firevideo.protocol.qqfire_jce.TopicTag;
import com.tencent.qqlive.exposure_report.ExposureData;
import com.tencent.qqlive.exposure_report.ExposureFrameLayout;
import com.tencent.qqlive.exposure_report.ExposureRelativeLayout;
import com.tencent.qqlive.exposure_report.ExposureReporter;
import com.tencent.qqlive.exposure_report.ExposureReporterUtils;
import com.tencent.qqlive.exposure_report.ITagExposureReportView;
import com.tencent.qqlive.model.AbstractModel;
import com.tencent.qqlive.utils.AppUtils;
import com.tencent.qqlive.utils.BaseUtils;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * 手动播放的电视剧 ONA 卡片
 */

public class ManualPlayTelevisionView extends FrameLayout implements TransitionView, IPlayableONAView, JumpListenerSetter,
        ViewEventListenerSetter, ItemClickable, AbstractModel.IModelListener{

    /**
     * Pixel sizes converted once from dip when the class loads; the right padding and the two left
     * paddings go on the title's topic tag view, and the left value depends on whether the tag has
     * an icon URL.
     */
    private static final int PADDING_RIGHT = AppUtils.dip2px(4);
    private static final int PADDING_LEFT_NO_ICON = AppUtils.dip2px(4);
    private static final int PADDING_LEFT_ICON = AppUtils.dip2px(2);
    /**
     * Top text padding given to topicTagView in initView; updateTitle sets only its outer
     * horizontal padding later.
     */
    private static final int PADDING_TOP = AppUtils.dip2px(1);
    private static final int MARGIN_LEFT_NO_IMAGE = AppUtils.dip2px(12);

    /**
     * The board last passed to setData; because setData compares by identity, passing the same
     * instance again skips rebinding. Methods such as onAccountHeadClick, getCurrentVid and
     * onBoardClick read it directly, so they rely on a board having been bound.
     */
    private ONATelevisionBoard boardData;
    /**
     * Set through setJumpToBottomPageListener; while it is null, jumpToBottomPage works out an
     * anchor but fires nothing.
     */
    private JumpToBottomPageListener jumpToBottomListener;
    /**
     * Read once from remote config in initView; it controls both whether the title gets a click
     * listener and whether setCoverClickable lets the title be clickable.
     */
    private boolean titleClickEnabled;
    /**
     * A separate TelevisionBoard filled by JceUtils.copyStruct on every bind; the converge poster
     * click rewrites this copy's poster action rather than boardData's, then passes the copy to
     * startPlayByBoard.
     */
    private TelevisionBoard boardCopy;

    private CommonHeadView headView;
    private TextView accountNameView;
    private RoundRectExposureRelativeLayout coverLayout;
    private TXImageView coverImage;
    private TextView durationView;
    private View durationBackground;
    private ViewGroup normalAccountLayout;  // 合集没有演员，这个为演员布局

    private ExposureRelativeLayout exposureRootLayout; // 总体曝光布局
    private ExposureFrameLayout titleContainer; // 标题区域容器
    private LinkMovementTextView titleView; // 标题内容，标注为title
    private TopicTagView topicTagView;
    private TextView rcmdTextView;  // 打底文案
    private TXImageView rcmdImage;  // 可能有的图标

    private ViewGroup convergeLayout;    // 合集布局对象
    private TopicTagView convergeTagView;
    private TextView convergeTextView;  // 没有演员的时候显示
    /**
     * Bound to this view in initActionBar and fed the board in updateConvergeView when the board
     * has collection info.
     */
    private ONAConvergePosterView convergeHelper = new ONAConvergePosterView();

    private ShareBoardView actionBar;
    /**
     * Tapping this area opens the bottom page with comment position "4" and type 2, through
     * onBoardClick.
     */
    private View whiteArea;
    /**
     * Tapping it reuses the action bar's share flow through onMoreClick.
     */
    private View moreView;
    /**
     * Bound to the board in bindBoard; its listener reports follow or unfollow with a position
     * code taken from playState.
     */
    private TvBoardFollowBtn followReporter;

    /**
     * Injected through setViewPlayController; while it is null, startPlayer returns false, and
     * findPlayableView and refreshClickState find no holder.
     */
    private ViewPlayController playController;

    /**
     * Inflated from its ViewStub on the first createDebugView call and cached, because a ViewStub
     * leaves the hierarchy after its first inflate.
     */
    private TextView debugView;

    /**
     * Receives view event 1007 with the current vid when an attention action arrives with status
     * 1.
     */
    private ViewEventListener viewEventListener;
    /**
     * Per-item key–value store that holds the cached recommendation under "key_rcmd_data" and the
     * share state under "key_share_dislike_show_status"; setData reads and clears these entries.
     */
    private ONAViewTools.ItemHolderWrapper itemHolderWrapper = new ONAViewTools.ItemHolderWrapper();
    // 记录是否显示过分享板
    private boolean shareDislikeShown;

    /**
     * Used only by onViewReExposure, which gives it the page context and vid.
     */
    private ExposureOpReporter reExposureReporter = new ExposureOpReporter();

    private TextView tagBarView; // 标签行，标注为tag_bar
    private PlayerLayoutConfig playerParams;
    /**
     * One handler, built with this view, shared by the head view and the account name in
     * initAccountViews.
     */
    private HandledClickListener clickListener = new AccountHeadClickHandler(this);

    /**
     * Called at the start of scrollIntoView, before any scrolling happens.
     */
    private ItemClickCallback itemClickCallback;

    // 播放场景状态：1 未播放，2 已切换场景，3 播放完成
    private int playState = 1;

    /**
     * All child views are found and wired inside initView, so every view field is set once
     * construction returns.
     */
    public ManualPlayTelevisionView(@NonNull Context context) {
        super(context);
        initView();
    }

    /**
     * Order matters here: actionBar must exist before initActionBar binds it, and initActionBar
     * and initCoverView must run before setupExposure, which reads moreView, whiteArea,
     * coverLayout and the action bar's buttons.
     */
    private void initView() {
        // The three-argument inflate attaches the layout's views directly under this FrameLayout,
        // so the findViewById calls below find them.
        inflate(getContext(), R.layout.k6, this);

        exposureRootLayout = findViewById(R.id.a8q);

        // 初始化底部分享栏
        actionBar = new ShareBoardView() {
            @Override
            protected int getShareScene() {
                return ManualPlayTelevisionView.this.getShareScene();
            }

            @Override
            public Activity getShareContext() {
                return AppUiUtils.getActivity(ManualPlayTelevisionView.this);
            }
        };
        // Each of the three action callbacks reports a user action; only attention and comment can
        // also change what the card does.
        actionBar.setActionListener(new BottomBoardActionListener() {
            @Override
            public void onAttentAction(int status, Action action) {
                // Only status 1 forwards event 1007 to the list listener; any other status is
                // reported but not forwarded.
                if (viewEventListener != null && status == 1) {
                    ViewEvent viewEvent = ViewEvent.create(1007, getCurrentVid());
                    viewEventListener.onViewEvent(viewEvent, 0);
                }
                ActionReporter.reportUserAction(UserActionParamBuilder.create("12", 6)
                        .actionId(100502).actionStatus(status), action);
            }

            @Override
            public void onCommentAction(Action action, boolean autoPlayerShown) {
                // When the auto player is already showing, the comment tap is only reported;
                // otherwise the same parameters become client data for a bottom-page jump that
                // opens the comment dialog.
                if (autoPlayerShown) {
                    ActionReporter.reportUserAction(UserActionParamBuilder
                            .create("13", 6).actionId(100400), action);
                } else {
                    String clientData = UserActionParamBuilder
                            .create("13", 6).actionId(100400).buildClientData();
                    jumpToBottomPage(clientData, boardData.tvBoard, true);
                }
            }

            @Override
            public void onShareAction(View view, Action action) {
                // The view with id R.id.q_ reports position "15"; any other share view reports
                // "14".
                ActionReporter.reportUserAction(UserActionParamBuilder.create(
                        view.getId() == R.id.q_ ? "15" : "14", 6)
                        .actionId(100600), action);
            }
        });
        // Created before any bind, because bindBoard passes boardUIInfo to it and player callbacks
        // toggle its scene.
        sceneHelper = new BoardSceneAnimator(getContext(), this);

        initActionBar();
        initCoverView();

        titleView = findViewById(R.id.x2);
        titleView.setNeedExtraCalculate(false);
        titleContainer = findViewById(R.id.x0);
        topicTagView = findViewById(R.id.x1);
        // Gives the tag text a top offset only; horizontal padding is set for each tag in
        // updateTitle.
        topicTagView.setTextPadding(0, PADDING_TOP, 0, 0);
        titleContainer.setIsChildViewNeedReport(true);

        rcmdTextView = findViewById(R.id.wz);
        rcmdImage = findViewById(R.id.wy);

        convergeTagView = findViewById(R.id.a8u);
        durationView = findViewById(R.id.a8t);
        durationBackground = findViewById(R.id.a8s);
        normalAccountLayout = findViewById(R.id.a8y);
        convergeLayout = findViewById(R.id.a8z);
        convergeTextView = findViewById(R.id.a91);
        convergeTextView.getPaint().setFakeBoldText(true);

        tagBarView = findViewById(R.id.a92);

        initAccountViews();

        setupExposure();

        playerParams = new PlayerLayoutConfig();
        // Sampled once per view instance, so a later config change does not affect cards that
        // already exist.
        titleClickEnabled = RemoteConfig.feedVideoTitleClickable();
    }

    /**
     * Head and name share one click handler, so a tap on either one goes to the same profile path.
     */
    private void initAccountViews() {
        headView = findViewById(R.id.a8h);
        headView.setOnClickListener(clickListener);
        accountNameView = findViewById(R.id.a8j);
        accountNameView.setOnClickListener(clickListener);
        accountNameView.getPaint().setFakeBoldText(true);
    }

    /**
     * Opens the profile only when the board has a user; a board without one makes the tap do
     * nothing.
     */
    void onAccountHeadClick(View view) {
        // 打开演员的个人页
        if (boardData.tvBoard != null && boardData.tvBoard.user != null) {
            TelevisionBoardUserHelper.openUserProfile(getContext(), boardData.tvBoard);
        }
    }

    /**
     * Tags child views with element ids and click or report policies for the reporting layer;
     * titleView is also bound to exposureRootLayout.
     */
    private void setupExposure() {
        ReportUtil2.reportElementId(headView, "account_bar");
        ReportPolicyHelper.applyReportPolicy(headView);
        ReportUtil2.reportElementId(accountNameView, "account_bar");
        ReportUtil2.setClickPolicy(accountNameView);
        ReportUtil2.reportElementId(actionBar.getCommentButton(), "comment");
        ReportUtil2.reportElementId(actionBar.getShareButton(), "share");
        ReportPolicyHelper.applyReportPolicy(actionBar.getAttentContainer());
        ReportUtil2.reportElementId(convergeLayout, "theme");
        ReportUtil2.reportElementId(moreView, "more");
        ReportPolicyHelper.applyReportPolicy(moreView);
        ReportUtil2.reportElementId(coverLayout, "cover_video");
        ReportUtil2.reportElementId(whiteArea, "whitearea");
        ReportUtil2.setClickPolicy(whiteArea);
        ReportUtil2.bindView(titleView, exposureRootLayout);
        ReportUtil2.reportElementId(titleView, "title");
        ReportUtil2.setClickPolicy(titleView);
        ReportUtil2.reportElementId(tagBarView, "tag_bar");
    }

    /**
     * The cover is both the click target that can start playback and an exposure-reporting view
     * whose child views also report.
     */
    private void initCoverView() {
        coverLayout = findViewById(R.id.a8m);
        coverLayout.setOnClickListener(new CoverClickHandler(this));
        coverLayout.setExposureDataCallback(new ExposureDataCallback(null) {
            @Override
            public ArrayList<ExposureData> getExposureData(Object reportItem) {
                // The client data is rebuilt on every call, before the base implementation runs,
                // so "video_type" shows the network at the time of the report: "1" when a network
                // is available, "2" when it is not.
                setClientData(UserActionParamBuilder.create().smallPosition("4")
                        .typeExtra("video_type", PlayerUtils.isNetworkAvailable() ? "1" : "2")
                        .buildClientData());
                return super.getExposureData(reportItem);
            }
        });
        coverLayout.setChildViewNeedReport(true);
        coverImage = findViewById(R.id.a8n);
    }

    /**
     * Only a click on the cover layout itself counts, and it asks handleCoverClick to open with
     * comments if it falls back to the bottom page.
     */
    void onCoverClick(View view) {
        if (view.getId() == R.id.a8m) {
            handleCoverClick(true);
        }
    }

    /**
     * Three outcomes, checked in order: a video-type board with a poster runs the poster's action
     * directly; a playable board reports action 100801 and starts the inline player; any other
     * board opens the bottom page.
     */
    protected void handleCoverClick(boolean openComment) {
        if (boardData != null && TelevisionBoardUtils.isVideoDataType(boardData.tvBoard)
                && boardData.tvBoard.poster != null) {
            ActionManager.doAction2(boardData.tvBoard.poster.action, getContext());
            return;
        }
        if (TelevisionBoardUtils.isPlayableBoard(boardData)) {
            ActionReporter.reportUserAction(UserActionParamBuilder.create()
                    .smallPosition("10").actionId(100801)
                    .type(6).actionStatus(1), boardData == null ? null : boardData.tvBoard.poster.action);
            startPlayer();
            // Posting delays the scroll until the current click handling and the player load call
            // have returned.
            post(this::scrollIntoView);
        } else {
            openBoard(openComment);
        }
    }

    /**
     * For example, openComment true sends position "4" with type 2, and false sends position "8"
     * with type 6; both pass the original tvBoard, not boardCopy.
     */
    private void openBoard(boolean openComment) {
        if (openComment) {
            startPlayByBoard("4", 2, boardData.tvBoard);
        } else {
            startPlayByBoard("8", 6, boardData.tvBoard);
        }
    }

    /**
     * Wraps the position and type into client data with action id 100201 and jumps without the
     * comment dialog.
     */
    protected void startPlayByBoard(String smallPosition, int type, TelevisionBoard copy) {
        jumpToBottomPage(UserActionParamBuilder.create(smallPosition, type)
                .actionId(100201)
                .buildClientData(), copy, false);
    }

    /**
     * The shared-element anchor is the cover unless one of this view's holders has a player view
     * that is currently playing, in which case that player view is used so the transition starts
     * from the live video.
     */
    protected void jumpToBottomPage(String clientData, TelevisionBoard copy, boolean showCommentDialog) {
        View anchorReferenceView = coverLayout;
        BasePlayerHolder playableOna = findPlayableView(onaView -> onaView.getPlayerView() != null && onaView.getPlayer().isPlaying());
        if (playableOna != null) {
            anchorReferenceView = playableOna.getPlayerView();
        }
        if (jumpToBottomListener != null) {
            jumpToBottomListener.onJumpToBottomPageWithFlag(anchorReferenceView, true,
                    new BoardWithReport(copy, getItemHolderWrapper().itemHolder.elementData),
                    getWatchProgress() != null ? getWatchProgress() : 0L, clientData, showCommentDialog);
        }
    }

    @Nullable
    private BasePlayerHolder findPlayableView(Predicate<BasePlayerHolder> cond) {
        if (playController != null && playController.hasPlayer(this)) {
            for (BasePlayerHolder onaView : playController.getHolders()) {
                if (cond == null || cond.test(onaView)) {
                    return onaView;
                }
            }
        }
        return null;
    }

    @Override
    public void setData(Object data) {
        // Data of another type is ignored, and so is the same instance again, which keeps the
        // recommendation cache and load flag from being reset by a repeated bind.
        if (!(data instanceof ONATelevisionBoard)) {
            return;
        }
        if (data == boardData) {
            return;
        }
        // The share state saved in the item holder is restored before binding, but only when a
        // Boolean is stored there; otherwise shareDislikeShown keeps its old value.
        if (actionBar != null && getItemHolderWrapper().get("key_share_dislike_show_status") instanceof Boolean) {
            shareDislikeShown = (boolean) getItemHolderWrapper().get("key_share_dislike_show_status");
            actionBar.setShareEnabled(shareDislikeShown);
        }
        boardData = (ONATelevisionBoard) data;
        // 数据变更需要重新加载相关推荐数据
        getItemHolderWrapper().put("key_rcmd_data", null);
        // Clearing the flag together with the cached data lets onProgressRefresh request
        // recommendations again for the new board.
        rcmdDataLoaded = false;
        bindBoard(boardData);
    }

    /**
     * The board last bound through setData, or null before the first bind.
     */
    protected ONATelevisionBoard getJceData() {
        return boardData;
    }

    /**
     * Reports the root element with the poster action's element data, or null when any link from
     * tvBoard to action is missing, then copies the board and refreshes every child view.
     */
    protected void bindBoard(@NonNull ONATelevisionBoard data) {
        Action action = data.tvBoard != null && data.tvBoard.poster != null
                && data.tvBoard.poster.action != null ? data.tvBoard.poster.action : null;
        ReportUtil2.reportElement(exposureRootLayout, action == null ? null : action.elementData);
        ReportUtil2.setNonePolicy(exposureRootLayout);

        boardCopy = new TelevisionBoard();
        // Copies from boardData, which setData has already set to the same object as data.
        JceUtils.copyStruct(boardData.tvBoard, boardCopy);

        if (data.boardUIInfo != null) {
            // 更新ONA内部配置信息
            sceneHelper.setUIInfo(data.boardUIInfo);
            // For example, sceneSwitchTime 5 gives 5000 ms; zero, a negative value or missing UI
            // info gives 0, which turns off the scene switch in onProgressRefresh.
            if (data.boardUIInfo.sceneSwitchTime > 0) {
                sceneSwitchMillis = data.boardUIInfo.sceneSwitchTime * 1000L;
            } else {
                sceneSwitchMillis = 0;
            }
        } else {
            sceneSwitchMillis = 0;
        }

        // updateTagViews and updateDuration must run before updateDurationBackground, which
        // decides from their visibility whether to show the background.
        updateCover(data);
        updateTitle(data);
        updateTagViews(data);
        updateDuration(data);
        updateDurationBackground();
        updateConvergeView(data);
        actionBar.bindData(data, (String) getConfig("key_page_context"));
        followReporter.bindBoard(data);
    }

    /**
     * Shows exactly one of three rows: the collection layout when the collection poster has a
     * first line, the plain collection text when there is no board or no account id, and otherwise
     * the account row.
     */
    private void updateConvergeView(@NonNull ONATelevisionBoard data) {
        if (data.tvBoard != null && data.tvBoard.convergeInfo != null && data.tvBoard.convergeInfo.poster != null
                && !TextUtils.isEmpty(data.tvBoard.convergeInfo.poster.firstLine)) {
            convergeLayout.setVisibility(View.VISIBLE);
            normalAccountLayout.setVisibility(View.GONE);
            convergeTextView.setVisibility(View.GONE);
            convergeHelper.bindBoard(data.tvBoard);
            convergeHelper.setOnPosterClickListener(poster -> {
                // 更新跳转信息
                boardCopy.poster.action = boardCopy.convergeInfo.poster.action;
                startPlayByBoard("99", 6, boardCopy);
            });
        } else if (data.tvBoard == null || TelevisionBoardUtils.hasNoAccountId(data.tvBoard)) {
            convergeLayout.setVisibility(View.GONE);
            normalAccountLayout.setVisibility(View.GONE);
            convergeTextView.setVisibility(View.VISIBLE);
        } else {
            convergeTextView.setVisibility(View.GONE);
            convergeLayout.setVisibility(View.GONE);
            normalAccountLayout.setVisibility(View.VISIBLE);
            // 填充演员的信息
            TelevisionBoardUserHelper.bindUserInfo(headView, accountNameView, data.tvBoard);
        }
    }

    /**
     * Hides the recommendation text, icon and tag first so a rebind starts clean; a topic tag
     * takes precedence, and the recommendation info is used only when there are no topic tags.
     */
    private void updateTagViews(ONATelevisionBoard data) {
        // 重置其他领域文字
        rcmdTextView.setVisibility(GONE);
        convergeTagView.setVisibility(GONE);
        rcmdImage.setVisibility(GONE);

        if (data.tvBoard != null && data.tvBoard.topicTags != null && data.tvBoard.topicTags.size() > 0) {
            // 有话题标签时不显示推荐信息
            convergeTagView.setTopicTag(data.tvBoard.topicTags.get(0), false,
                    R.drawable.bz, 0);
            convergeTagView.setVisibility(VISIBLE);
        } else if (data.tvBoard != null && data.tvBoard.rcmdInfo != null) {
            IconTagText iconText = data.tvBoard.rcmdInfo;
            if (!TextUtils.isEmpty(data.tvBoard.rcmdInfo.imgUrl)) {
                rcmdImage.setVisibility(VISIBLE);
                // The icon loads asynchronously through Glide, so it can arrive after a rebind;
                // the checks below skip empty bitmaps and destroyed activities.
                GlideUtils.with(getContext())
                        .load(iconText.imgUrl)
                        .into(new SimpleTarget<Drawable>() {
                            @Override
                            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                Bitmap bitmap = ImageCacheManager.getBitmap(resource);
                                if (bitmap == null || bitmap.getWidth() == 0 || bitmap.getHeight() == 0) {
                                    return;
                                }
                                if (GlideUtils.isActivityDestroyed(ManualPlayTelevisionView.this.getContext())) {
                                    return;
                                }
                                // The bitmap's pixel size divided by three is treated as dip; for
                                // example, a 90×30 bitmap becomes 30×10 dip, which is 90×30 px at
                                // density 3. Integer division drops remainders, so a 100-pixel
                                // width gives 33 dip.
                                int targetWidth = DensityUtils.dipToPx(FireApplication.getInstance(), bitmap.getWidth() / 3);
                                int targetHeight = DensityUtils.dipToPx(FireApplication.getInstance(), bitmap.getHeight() / 3);
                                ViewGroup.LayoutParams lp = rcmdImage.getLayoutParams();
                                lp.width = targetWidth;
                                lp.height = targetHeight;
                                rcmdImage.setLayoutParams(lp);
                                rcmdImage.setImageBitmap(bitmap);
                            }
                        });
            } else {
                // With no icon URL, the text gets a 12dp left margin so it is not flush against
                // the edge.
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) rcmdTextView.getLayoutParams();
                lp.leftMargin = DensityUtils.dipToPx(getContext(), 12.0F);
            }
            // Text is shown only when non-empty; a color that cannot be parsed falls back to the
            // R.color.n resource.
            if (iconText.text != null && iconText.text.length() > 0) {
                rcmdTextView.setVisibility(VISIBLE);
                rcmdTextView.setTextColor(ColorUtils2.parseColorOrDefault(iconText.textColor,
                        getContext().getResources().getColor(R.color.n)));
                AppUiUtils.setTextOrHide(rcmdTextView, iconText.text);
            }
        }
    }

    /**
     * 初始化时隐藏总时长，是否显示取决于根据数据中是否提供了总时长来定。
     */
    private void updateDuration(ONATelevisionBoard data) {
        // Hidden first, so rebinding a board with zero or negative duration clears the previous
        // value.
        durationView.setVisibility(GONE);
        if (data.tvBoard != null && data.tvBoard.duration > 0) {
            durationView.setVisibility(VISIBLE);
            durationView.setText(StringFormatUtils.formatDuration(data.tvBoard.duration, true, false));
        }
    }

    private void updateDurationBackground() {
        // Shown only when the duration or the recommendation text is visible; the new mask style
        // passes light gradient colors, and otherwise null colors with the b6 drawable.
        durationBackground.setVisibility(GONE);
        if (durationView.getVisibility() == VISIBLE || rcmdTextView.getVisibility() == VISIBLE) {
            // 选择性显示背景
            durationBackground.setVisibility(VISIBLE);
            durationBackground.setBackground(ShadowUtils.createBackground(
                    RemoteConfig.showNewPosterMaskStyle() ? ShadowUtils.LIGHT_GRADIENT_COLORS : null, R.drawable.b6));
        }
    }

    private void updateCover(ONATelevisionBoard data) {
        // Without a tvBoard, the previous cover, tag data and click state are left as they were.
        if (data.tvBoard == null) {
            return;
        }
        if (data.tvBoard.poster != null) {
            Poster poster = data.tvBoard.poster;
            coverImage.setImageShape(TXImageView.TXImageShape.FOCUS_CROP);
            new TXImageViewBuilder().url(poster.imageUrl)
                    .defaultDrawableId(R.drawable.er)
                    .config(Bitmap.Config.RGB_565)
                    .pointF(CommonHelper.getFaceCenter(CommonHelper.buildPosterData(poster)))
                    .build(coverImage);
        }
        if (data.tvBoard.poster != null) {
            // 未提供比例时默认16:9
            if (data.tvBoard.poster.displayRatio == 0) {
                // The default is written back into the bound board's poster, so later reads of
                // displayRatio see 16/9, about 1.78, rather than 0.
                data.tvBoard.poster.displayRatio = 16 / 9f;
            }
            TelevisionBoardUtils.BoardSize result = TelevisionBoardUtils.
                    computeLandscapeLayout(data.tvBoard.poster.displayRatio, 0, 0);
            // 将宽高信息应用到播放控件上
            ShadowUtils.applyBoardData(playerParams, result.height, result.width, boardData.tvBoard);
            MarginLayoutParams lp = (MarginLayoutParams) coverLayout.getLayoutParams();
            lp.width = result.width;
            lp.height = result.height;
        }
        coverLayout.setTagData(data.tvBoard);
        // A recycled card may be showing a board that a holder is already playing, so clickability
        // is worked out again on every bind.
        refreshClickState();
    }

    private void setCoverClickable(boolean clickable) {
        coverLayout.setClickable(clickable);
        // The title is clickable only when the cover is and the remote flag is enabled.
        titleView.setClickable(clickable && titleClickEnabled);
    }

    /**
     * If any holder plays the same vid as boardData, this view becomes that holder's observer
     * again and clicks are turned off; if none does, clicks are turned back on.
     */
    private void refreshClickState() {
        if (playController != null && !MiscUtils.isEmpty(playController.getHolders())) {
            for (BasePlayerHolder onaView : playController.getHolders()) {
                if (onaView != null && PlayerUtilsFactory.compareWithVid(onaView.getPlayData(), boardData)) {
                    onaView.setObserver((AttachableView) this);
                    setCoverClickable(false);
                    return;
                }
            }
        }
        setCoverClickable(true);
    }

    private void updateTitle(ONATelevisionBoard data) {
        // The container is hidden first and shown again only when there is a non-empty title.
        AppUiUtils.setVisible(titleContainer, false);

        CharSequence title = data.tvBoard != null ? TelevisionPlayerHelper.buildTitle(data.tvBoard) : null;
        TopicTag topic = getTopicTag();
        if (topic != null) {
            topicTagView.setTopicTag(topic, false, R.drawable.ew, 0);
            // Tags without an icon URL get the wider 4dp left padding; tags with an icon get 2dp.
            topicTagView.setPadding(TextUtils.isEmpty(topic.iconUrl) ? PADDING_LEFT_NO_ICON : PADDING_LEFT_ICON,
                    0, PADDING_RIGHT, 0);
            AppUiUtils.setVisible(topicTagView, true);
            topicTagView.setTagData(topic);
            topicTagView.setExposureDataCallback(new ITagExposureReportView.IExposureDataCallback() {
                @Override
                public ArrayList<ExposureData> getExposureData(Object reportItem) {
                    // Only TopicTag items produce exposure data, with position "3" and type 6;
                    // anything else returns null.
                    if (reportItem instanceof TopicTag) {
                        return NullSafe.listOf(ExposureReporterHelper.getBasicData(null, ((TopicTag) reportItem).action.reportParams,
                                UserActionParamBuilder.create().smallPosition("3").type(6).buildClientData()));
                    }
                    return null;
                }

                @Override
                public int getReportId(Object reportItem) {
                    return ExposureReporter.getReportId(reportItem);
                }
            });
        } else {
            AppUiUtils.setVisible(topicTagView, false);
            topicTagView.setTagData(null);
            topicTagView.setExposureDataCallback(null);
        }
        if (!TextUtils.isEmpty(title)) {
            AppUiUtils.setVisible(titleContainer, true);
            titleContainer.setBackground(ShadowUtils.createBackground(RemoteConfig.showNewPosterMaskStyle() ? ShadowUtils.DARK_GRADIENT_COLORS : null, R.drawable.cn));
            // Uses getTitleWithTopic, which indents the title relative to topicTagView when a
            // topic tag is present.
            titleView.setText(getTitleWithTopic());
            if (titleClickEnabled) {
                titleView.setOnClickListener(this::onTitleClick);
            }
        }
    }

    /**
     * Title taps open the bottom page with position "8" and type 6, without the comment dialog.
     */
    private void onTitleClick(View view) {
        openBoard(false);
    }

    /**
     * The first entry of tvbTagList, or null when there is no board or the list is empty.
     */
    private TopicTag getTopicTag() {
        return boardData != null && !BaseUtils.isEmpty(boardData.tvbTagList) ? boardData.tvbTagList.get(0) : null;
    }

    private CharSequence getTitleWithTopic() {
        CharSequence title;
        if (getTopicTag() == null) {
            title = TelevisionPlayerHelper.buildTitle(boardData.tvBoard);
        } else {
            title = AppUiUtils.buildIndentedText(topicTagView, TelevisionPlayerHelper.buildTitle(boardData.tvBoard));
        }
        return title;
    }

    // 播放器相关

    /**
     * 手动启动当前卡片的播放器
     */
    private Boolean startPlayer() {
        // Returns false when there is no board, no controller, or the factory returns no
        // PlayerInfo; otherwise it returns the result of loadVideo.
        if (boardData == null) {
            return false;
        }
        if (playController != null) {
            String clientData = UserActionParamBuilder.create().smallPosition("4").typeExtra("video_type", "1")
                    .buildClientData();
            PlayerInfo playerInfo = PlayerUtilsFactory.create(boardData, clientData);
            if (playerInfo == null) {
                return false;
            }
            // The start position comes from the saved watch progress, so playback can resume where
            // the user left off.
            playerInfo.resolveStartPosition(getWatchProgress(), boardData.tvBoard);
            // 补充播放器附加数据
            PlayerInfo.PlayerExtra extra = playerInfo.getExtra();
            // The tag list, indented title and share state travel with the player as extra data.
            extra.extra = boardData.tvbTagList;
            extra.pageTitle = getTitleWithTopic();
            extra.shareDislikeShown = shareDislikeShown;
            // The cover drawable becomes the player's placeholder, the layout config is the one
            // sized in updateCover, and boardData is the play token.
            PlayerConfig playerConfig = PlayerConfig.builder()
                    .setPlayer(playerInfo)
                    .setDrawable(coverImage.getDrawable())
                    .setUiType(UIType.ManualPlayTelevision)
                    .setLayoutConfig(playerParams)
                    .setExtraData(getPlayToken())
                    .setUserInitiated(true)
                    .setContinuousPlay(true)
                    .setItemHolder(itemHolderWrapper.itemHolder).build();
            return playController.loadVideo(playerConfig, getContext(), (String) getConfig("key_page_context"));
        }
        return false;
    }

    @Override
    public Object getPlayToken() {
        // The bound board instance serves as the token that ties the player to this card.
        return boardData;
    }

    @Override
    public View getPlayerReferenceView() {
        // The cover image is the view whose position the player is laid out against.
        return coverImage;
    }

    @Override
    public void setViewPlayController(ViewPlayController playController) {
        this.playController = playController;
    }

    // IPlayableONAView 播放器回调

    @Override
    public void onPlayerStart(@Nullable PlayerInfo info) {
        // Cover and title clicks are turned off while the player is attached so taps reach the
        // player.
        setCoverClickable(false);
        actionBar.showAnimation();
    }

    @Override
    public void onPlayerRelease() {
        // Restores the state from before playback: clicks back on, scene hidden, scenePlayed
        // cleared so the next playback can switch again, and playState back to 1.
        setCoverClickable(true);
        sceneHelper.toggleScene(false);
        scenePlayed = false;
        playState = 1;
        actionBar.hideAnimation();
    }

    @Override
    public void onPlayerCompletion(PlayerInfo playData) {
        IPlayableONAView.super.onPlayerCompletion(playData);
        // A finished playback or loop marks state 3, so a follow made afterwards reports position
        // "31".
        playState = 3;
    }

    @Override
    public void onOneLoopComplete(VideoPlayer player) {
        IPlayableONAView.super.onOneLoopComplete(player);
        playState = 3;
    }

    @Override
    public Object getExtraData() {
        // The first cached recommendation, or null until onLoadFinish stores one for the current
        // board.
        return itemHolderWrapper.get("key_rcmd_data");
    }

    // 相关推荐数据相关

    private boolean rcmdDataLoaded; // 是否发送过相关推荐的数据请求
    private RcmdRelateModel rcmdModel;

    /**
     * Delay in milliseconds before the scene switch; 0 turns it off.
     */
    private long sceneSwitchMillis = 0;
    private BoardSceneAnimator sceneHelper;
    /**
     * Makes sure the scene switches at most once per playback; onPlayerRelease resets it.
     */
    private boolean scenePlayed = false;

    /**
     * 根据播放进度切换场景，并在播放到三分之二时请求相关推荐数据
     *
     * @param info 播放器信息对象，包含播放中相关信息
     */
    @Override
    public void onProgressRefresh(IFirePlayerInfo info) {
        IPlayableONAView.super.onProgressRefresh(info);
        if (info == null) {
            return;
        }
        // A zero or negative last position would make the ratio below meaningless, so the update
        // stops here.
        if (info.getLastPosition() <= 0) {
            return;
        }
        // For example, with sceneSwitchMillis 5000, the first update whose buffered position
        // reaches 5000 switches the scene once and sets playState to 2.
        if (sceneSwitchMillis > 0 && info.getBufferedPosition() >= sceneSwitchMillis && !scenePlayed) {
            scenePlayed = true;
            sceneHelper.toggleScene(true);
            playState = 2;
        }
        // For example, a buffered position of 60000 against a last position of 90000 gives about
        // 0.667, which reaches the 2/3 threshold and triggers the request below.
        float progressPercent = (float) info.getBufferedPosition() / (float) info.getLastPosition();
        actionBar.setAnimationProgress(1.0f * progressPercent);
        if (progressPercent >= (2 / 3f) && !rcmdDataLoaded) {
            // The flag is set before the request so at most one request goes out per bound board,
            // however many progress updates follow.
            rcmdDataLoaded = true;
            // The model is created lazily and registered once, so later boards reuse the same
            // listener registration.
            if (rcmdModel == null) {
                rcmdModel = new RcmdRelateModel();
                rcmdModel.register(this);
            }
            LogUtils.logDebugFormat("ONAManualPlayTelevisionView", "loadRcmdData,hashCode=%d", hashCode());
            rcmdModel.loadDataByKey(boardData.rcmdDatakey);
        }
    }

    @Override
    public void onLoadFinish(AbstractModel model, int errCode, boolean isExpired, Object data) {
        // 加载RcmdRelateResponse
        RcmdRelateResponse response = (RcmdRelateResponse) data;
        // Only a zero outer error code with a non-null response is looked at; failed requests are
        // logged and otherwise ignored.
        LogUtils.logDebugFormat("ONAManualPlayTelevisionView", "onProtocolRequestFinish,errorCode=%d,hashCode=%d", errCode, hashCode());
        if (errCode == 0 && response != null) {
            if (response.errCode == 0 && response.data != null && response.data.size() > 0) {
                // 保存第一条推荐数据
                ArrayList<ItemHolder> holders = ONAViewTools.processResponse(response.data, new HashSet<>(), true);
                if (holders != null && holders.size() > 0) {
                    getItemHolderWrapper().put("key_rcmd_data", holders.get(0).data);
                }
            } else {
                LogUtils.logDebug("ONAManualPlayTelevisionView", "onLoadFail,errorCode= " + errCode);
            }
        }
    }

    // 小窗口自动滚动到居中

    @Override
    public void onPlayerSingleClick() {
        scrollIntoView();
    }

    /**
     * Notifies the item callback, then scrolls only when the exposure rate is below 1, and only
     * inside a RecyclerView that has children and a vertical LinearLayoutManager.
     */
    private void scrollIntoView() {
        if (itemClickCallback != null) {
            itemClickCallback.onItemClicked();
        }
        double exposedRate = ExposureUtils.calculateExposureRate(this, new Rect(0, 0, DisplayUtils.getWidthPixels(getContext()),
                AppUiUtils.addStatusBarHeight(AppUiUtils.getDimenPixelSize(R.dimen.gi))));
        if (exposedRate < 1) {
            // 重新更新位置
            int heightMeasured = (int) (coverLayout.getMeasuredHeight() * (1 - exposedRate));
            if (getParent() instanceof RecyclerView) {
                RecyclerView parent = (RecyclerView) getParent();
                if (parent.getChildCount() > 0) {
                    if (parent.getLayoutManager() instanceof LinearLayoutManager &&
                            ((LinearLayoutManager) parent.getLayoutManager()).getOrientation() == LinearLayoutManager.VERTICAL) {
                        if (parent.getChildAt(0) == this) {
                            // For the first child, scrolling by the negative hidden height brings
                            // the card's top back into view.
                            parent.smoothScrollBy(0, -heightMeasured, new AccelerateDecelerateInterpolator());
                        } else {
                            // 实现居中滚动
                            Rect out = new Rect();
                            ExposureReporterUtils.getRectInAdapterView(parent, this, out);
                            // Centers the card: for example, with a parent 2000 px tall, a card
                            // 800 px tall and a top of 1000, it scrolls by 1000 − 600 = 400.
                            parent.smoothScrollBy(0, this.getTop() - (parent.getMeasuredHeight() - getMeasuredHeight()) / 2, new AccelerateDecelerateInterpolator());
                        }
                    }
                }
            }
        }
    }

    @Override
    public ONAViewTools.ItemHolderWrapper getItemHolderWrapper() {
        return itemHolderWrapper;
    }

    @Override
    public void onViewReExposure() {
        // Reports again only when a page context is set and the board has a non-empty vid.
        if (getConfig("key_page_context") != null) {
            String pageContext = (String) getConfig("key_page_context");
            String vid = getCurrentVid();
            if (vid != null && vid.length() > 0) {
                reExposureReporter.reportExposure(pageContext, vid);
            }
        }
    }

    private String getCurrentVid() {
        // Reads boardData directly; without a tvBoard the result is null and re-exposure is
        // skipped.
        if (boardData.tvBoard != null) {
            return CommonHelper.getTelevisionVid(boardData.tvBoard);
        }
        return null;
    }

    @NonNull
    @Override
    public TextView createDebugView() {
        if (debugView == null) {
            debugView = (TextView) ((ViewStub) findViewById(R.id.a8x)).inflate();
        }
        return debugView;
    }

    @Override
    public void setJumpToBottomPageListener(JumpToBottomPageListener bottomPageListener) {
        jumpToBottomListener = bottomPageListener;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the action bar animation when the card leaves the window.
        actionBar.dismissAnimation();
    }

    @Override
    public void onPlayerFullScreenClick() {
        if (boardData.tvBoard != null && boardData.tvBoard.videoData != null) {
            // 竖屏视频进入详情页
            if (boardData.tvBoard.videoData.streamRatio < 1) {
                openBoard(true);
            }
        }
    }

    private int getShareScene() {
        // A topic detail page takes precedence and returns 2; any channel id returns 0; otherwise
        // -1.
        if (MiscUtils.objectsEqual(getConfig("key_page_context"), "TopicDetail")) {
            return 2;
        }
        if (getConfig("channelId") != null) {
            return 0;
        }
        return -1;
    }

    /**
     * Wires the blank area, action bar counts, collection helper, follow button and more button;
     * it runs before setupExposure, which tags whiteArea and moreView.
     */
    private void initActionBar() {
        whiteArea = findViewById(R.id.a8w);
        whiteArea.setOnClickListener(new BoardClickHandler(this));

        actionBar.bindView(this);
        actionBar.setCommentCountEnabled(true);
        actionBar.updateCountTextColor(true);
        actionBar.updateCountTextVisible(true);

        convergeHelper.initView(this);
        followReporter = new TvBoardFollowBtn(this);
        followReporter.setListener((view, isFollow) -> {
            // A playState outside 1 to 3 reports an empty position.
            String position = "";
            switch (playState) {
                case 1:
                    position = "11";
                    break;
                case 2:
                    position = "21";
                    break;
                case 3:
                    position = "31";
                    break;
                default:
                    break;

            }
            ActionReporter.reportUserFollow(boardData.tvBoard, position, isFollow);
        });
        moreView = findViewById(R.id.q9);
        moreView.setOnClickListener(new MoreClickHandler(this));
    }

    void onBoardClick(View view) {
        // Same result as openBoard(true): position "4", type 2, original tvBoard.
        startPlayByBoard("4", 2, boardData.tvBoard);
    }

    void onMoreClick(View view) {
        actionBar.onShareClick(view);
    }

    @Override
    public View getTransitionView() {
        // The cover is the view shared with the bottom page transition.
        return coverLayout;
    }

    @Override
    public void setItemViewClick(ItemClickCallback itemClickCallback) {
        this.itemClickCallback = itemClickCallback;
    }

    @Override
    public void setViewEventListener(ViewEventListener listener, int position, String id) {
        // Only the listener is kept; the position and id arguments are ignored.
        viewEventListener = listener;
    }

    @Override
    public View getExposureRateReferenceView() {
        return AttachableUtils.getExposureRateReferenceViewDefault(this);
    }

    @Override
    public float getPlayableExposureRate() {
        // A fixed threshold of 0.1% exposure.
        return 0.001F;
    }

    @Override
    public float getReferenceViewPlayableExposureRate() {
        return AttachableUtils.getReferenceViewPlayableExposureRateDefault(this);
    }

    @Override
    public boolean isChildViewNeedReport() {
        return true;
    }

    @Override
    public boolean launchPlayer() {
        // Always returns false; playback on this card starts only through startPlayer after a
        // cover tap.
        return false;
    }

    @Override
    public void setOnActionListener(IActionListener listener) {}
}
