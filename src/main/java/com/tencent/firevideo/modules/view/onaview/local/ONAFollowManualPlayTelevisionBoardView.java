/*
 * Renders one television board as a feed card with a poster, a title with a topic tag, topic or
 * recommendation text, duration, author, timestamp and a comment/share/follow bar. Tapping the
 * poster plays the video in place through a ViewPlayController, or opens a bottom page when the
 * board is not playable. setData stores the board and runs bindBoard, which calls the bind helpers
 * in turn. Player callbacks switch the card's clickability and the bar animation, and progress
 * updates start a one-time recommendation request. That request's result is kept in the shared
 * itemHolderWrapper under "key_rcmd_data" and returned by getExtraData. Most methods read
 * tvBoardData without a null check, so setData must run before any click, player callback or
 * re-exposure reaches them.
 */
package com.tencent.firevideo.modules.view.onaview.local;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.logreport.ActionReporter;
import com.tencent.firevideo.common.base.logreport.ExposureReporterHelper;
import com.tencent.firevideo.common.base.logreport.UserActionParamBuilder;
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
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.common.utils.helper.StringFormatUtils;
import com.tencent.firevideo.imagelib.view.TXImageView;
import com.tencent.firevideo.imagelib.view.TXImageViewBuilder;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.bottompage.normal.base.data.BoardWithReport;
import com.tencent.firevideo.modules.bottompage.normal.base.television.TelevisionBoardUtils;
import com.tencent.firevideo.modules.bottompage.normal.base.transition.shared.TransitionView;
import com.tencent.firevideo.modules.player.IFirePlayerInfo;
import com.tencent.firevideo.modules.player.PlayerInfo;
import com.tencent.firevideo.modules.player.PlayerUtils;
import com.tencent.firevideo.modules.player.UIType;
import com.tencent.firevideo.modules.player.attachable.PlayerConfig;
import com.tencent.firevideo.modules.player.attachable.ViewPlayController;
import com.tencent.firevideo.modules.player.attachable.exposure.ExposureUtils;
import com.tencent.firevideo.modules.player.attachable.exposure.ShadowUtils;
import com.tencent.firevideo.modules.player.attachable.holder.BasePlayerHolder;
import com.tencent.firevideo.modules.player.attachable.config.PlayerLayoutConfig;
import com.tencent.firevideo.modules.player.factory.PlayerUtilsFactory;
import com.tencent.firevideo.modules.player.model.RcmdRelateModel;
import com.tencent.firevideo.modules.report2.ReportUtil2;
import com.tencent.firevideo.modules.topic.view.TopicTagView;
import com.tencent.firevideo.modules.view.LinkMovementTextView;
import com.tencent.firevideo.modules.view.layout.RoundRectExposureRelativeLayout;
import com.tencent.firevideo.modules.view.onaview.IPlayableONAView;
import com.tencent.firevideo.modules.view.onaview.ItemHolder;
import com.tencent.firevideo.modules.view.onaview.ONAViewTools;
import com.tencent.firevideo.modules.view.onaview.bottomboard.BottomBoardController;
import com.tencent.firevideo.modules.view.onaview.bottomboard.CinemaBoardController;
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
import com.tencent.firevideo.protocol.qqfire_jce.ElementReportData;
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
import java.util.Collection;
import java.util.HashSet;

/**
 * Besides drawing the card, it receives a play controller, a jump listener and an event listener
 * from its host, and it gets recommendation results back through onLoadFinish as the model
 * listener.
 */
public class ONAFollowManualPlayTelevisionBoardView extends FrameLayout implements TransitionView,
        IPlayableONAView, JumpListenerSetter, ViewEventListenerSetter,
        AbstractModel.IModelListener<RcmdRelateResponse> {

    private static final String TAG = "ONAFollowManualPlayTelevisionBoardView";
    /**
     * Root exposure layout; bindBoard attaches the poster action's element report data to it and
     * gives it the none click policy.
     */
    private ExposureRelativeLayout exposureRootLayout;
    /**
     * The board currently shown; setData compares incoming data with it by identity, and
     * startPlayer also hands it to the player as the play token.
     */
    private ONATelevisionBoard tvBoardData;
    /**
     * Supplied through setViewPlayController; while it is null, startPlayer returns false and
     * checkPlayerBinding leaves the poster and title clickable.
     */
    private ViewPlayController playViewController;
    /**
     * Per-item key/value store shared with the list; setData reads "key_share_dislike_show_status"
     * from it, and onLoadFinish writes the recommendation payload under "key_rcmd_data".
     */
    private ONAViewTools.ItemHolderWrapper itemHolderWrapper = new ONAViewTools.ItemHolderWrapper();
    private ExposureFrameLayout tagContainer;
    private TextView timeView;
    private TXImageView posterImage;
    private CommonHeadView headView;
    private TextView accountNameView;
    private LinkMovementTextView titleView;
    private TextView rcmdInfoView;
    private TopicTagView topicTagView;
    private TextView durationView;
    private View bottomMaskView;
    private ViewEventListener viewEventListener;
    /**
     * Sends re-exposure reports keyed by page id and vid from onViewReExposure.
     */
    private ExposureOpReporter viewReporter = new ExposureOpReporter();
    /**
     * Read from RemoteConfig at the end of initView; bindTitle installs a title click listener
     * only when it is true, and setClickableState leaves the title unclickable when it is false.
     */
    private boolean titleClickEnabled;
    private RoundRectExposureRelativeLayout posterLayout;
    private ViewGroup infoArea;
    /**
     * Controller for the comment/share/follow bar, built in initView as an anonymous
     * CinemaBoardController; its progress animation tracks playback.
     */
    private BottomBoardController shareHelper;
    /**
     * Layout config filled by bindPoster from the computed poster size and passed to the player in
     * startPlayer.
     */
    private PlayerLayoutConfig playerConfig;
    private JumpToBottomPageListener jumpToBottomPageListener;
    /**
     * Copied from the item holder in setData and passed on to the player extras and to
     * shareHelper.setShareEnabled.
     */
    private boolean shareDislikeShown;
    /**
     * setData resets it to false for each new board, and onProgressRefresh sets it to true before
     * issuing the request, so each binding issues at most one recommendation load.
     */
    private boolean rcmdLoaded;
    /**
     * Created on first use in onProgressRefresh and registered with this view as listener; later
     * boards reuse the same instance.
     */
    private RcmdRelateModel rcmdDataLoader;
    /**
     * A single listener shared by the head view, the account name and the timestamp, so all three
     * react to clicks the same way.
     */
    private HandledClickListener clickListener = new FollowTelevisionBoardClickListener(this);

    public ONAFollowManualPlayTelevisionBoardView(@NonNull Context context) {
        this(context, null);
    }

    public ONAFollowManualPlayTelevisionBoardView(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so initView runs once per instance whichever
     * constructor is used.
     */
    public ONAFollowManualPlayTelevisionBoardView(@NonNull Context context, @NonNull AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Inflates the card into this FrameLayout and wires its children. The order matters:
     * shareHelper must exist before initShareView and reportExposure, which reads its comment and
     * share buttons. posterLayout, infoArea and titleView must also be looked up before
     * reportExposure tags them.
     */
    private void initView() {
        inflate(getContext(), R.layout.k9, this);
        setPadding(0, AppUtils.dip2px(12f), 0, 0);
        exposureRootLayout = (ExposureRelativeLayout) findViewById(R.id.a93);
        // The share scene and the share activity are taken from this view, so sharing follows the
        // current page config and the activity that hosts the card.
        shareHelper = new CinemaBoardController() {
            @Override
            protected int getShareScene() {
                return ONAFollowManualPlayTelevisionBoardView.this.getShareScene();
            }

            @Override
            public Activity getShareContext() {
                return AppUiUtils.getActivity(ONAFollowManualPlayTelevisionBoardView.this);
            }
        };
        shareHelper.setActionListener(new BottomBoardController.BottomBoardActionListener() {
            @Override
            public void onCommentAction(Action action, boolean commentBoardVisible) {
                // If the comment board is already open, the action is only reported; otherwise the
                // same client data is used to open the bottom page with the comment-board flag set
                // to true.
                if (commentBoardVisible) {
                    ActionReporter.reportUserAction(UserActionParamBuilder.create("6", 6).actionId(100400), action);
                } else {
                    String clientData = UserActionParamBuilder.create("6", 6).actionId(100400).buildClientData();
                    openBottomPage(clientData, tvBoardData.tvBoard, true);
                }
            }

            @Override
            public void onShareAction(View shareView, Action action) {
                ActionReporter.reportUserAction(UserActionParamBuilder.create("7", 6).actionId(100600), action);
            }

            @Override
            public void onAttentAction(int result, Action action) {
                // The follow event 1007 with the current vid goes out only when the result equals
                // 1, while the user-action report is always sent, carrying the result as its
                // status.
                if (viewEventListener != null && result == 1) {
                    viewEventListener.onViewEvent(ViewEvent.create(1007,
                            getCurrentVid()), 0);
                }
                ActionReporter
                        .reportUserAction(UserActionParamBuilder.create("12", 6).actionId(100502)
                                .actionStatus(result), action);
            }
        });
        initShareView();
        initPosterView();
        titleView = (LinkMovementTextView) findViewById(R.id.x2);
        titleView.setNeedExtraCalculate(false);
        tagContainer = (ExposureFrameLayout) findViewById(R.id.x0);
        // Lets the tag container's children report their own exposure, such as topic tags inside
        // the title.
        tagContainer.setIsChildViewNeedReport(true);
        rcmdInfoView = (TextView) findViewById(R.id.wz);
        topicTagView = (TopicTagView) findViewById(R.id.a8u);
        durationView = (TextView) findViewById(R.id.a8t);
        bottomMaskView = findViewById(R.id.a8s);
        infoArea = (ViewGroup) findViewById(R.id.a94);
        // Clicks on the info area go to a handler built with this view.
        infoArea.setOnClickListener(new BoardPrimaryClickHandler(this));
        playerConfig = new PlayerLayoutConfig();
        initHeadViews();
        reportExposure();
        titleClickEnabled = RemoteConfig.feedVideoTitleClickable();
    }

    final void onTitleClick(View v) {
        jumpToBottomPage();
    }

    /**
     * Looks up the head view, account name and timestamp, gives all three the same listener, and
     * draws the account name in fake bold.
     */
    private void initHeadViews() {
        headView = (CommonHeadView) findViewById(R.id.a8h);
        headView.setOnClickListener(clickListener);
        accountNameView = (TextView) findViewById(R.id.a8j);
        accountNameView.setOnClickListener(clickListener);
        accountNameView.getPaint().setFakeBoldText(true);
        timeView = (TextView) findViewById(R.id.a8k);
        timeView.setOnClickListener(clickListener);
    }

    /**
     * Opens the author profile only when the board and its user are both present; requires setData
     * to have run.
     */
    final void onAuthorClick(View v) {
        if (tvBoardData.tvBoard != null && tvBoardData.tvBoard.user != null) {
            TelevisionBoardUserHelper.openUserProfile(getContext(), tvBoardData.tvBoard);
        }
    }

    /**
     * Tags views with element ids for reporting. The head view, name and timestamp all share
     * "account_bar", and the title is also bound to the root exposure layout. Only the name,
     * timestamp, info area and title get a click policy here.
     */
    private void reportExposure() {
        ReportUtil2.reportElementId(headView, "account_bar");
        ReportUtil2.reportElementId(accountNameView, "account_bar");
        ReportUtil2.reportElementId(timeView, "account_bar");
        ReportUtil2.setClickPolicy(accountNameView);
        ReportUtil2.setClickPolicy(timeView);
        ReportUtil2.reportElementId(shareHelper.getCommentButton(), "comment");
        ReportUtil2.reportElementId(shareHelper.getShareButton(), "share");
        ReportUtil2.reportElementId(posterLayout, "cover_video");
        ReportUtil2.reportElementId(infoArea, "whitearea");
        ReportUtil2.setClickPolicy(infoArea);
        ReportUtil2.bindView(titleView, exposureRootLayout);
        ReportUtil2.reportElementId(titleView, "title");
        ReportUtil2.setClickPolicy(titleView);
    }

    private void initPosterView() {
        posterLayout = (RoundRectExposureRelativeLayout) findViewById(R.id.a8m);
        posterLayout.setOnClickListener(new BoardSecondaryClickHandler(this));
        // The client data is rebuilt on every exposure query, so video_type reflects the network
        // at report time: "1" when the network is available, "2" when it is not.
        posterLayout.setExposureDataCallback(new ExposureDataCallback(null) {
            @Override
            public ArrayList<ExposureData> getExposureData(Object data) {
                setClientData(UserActionParamBuilder.create()
                        .smallPosition("4")
                        .typeExtra("video_type", PlayerUtils.isNetworkAvailable() ? "1" : "2")
                        .buildClientData());
                return super.getExposureData(data);
            }
        });
        posterLayout.setChildViewNeedReport(true);
        posterImage = (TXImageView) findViewById(R.id.a8n);
    }

    /**
     * Acts only when the clicked view is the poster layout itself, so clicks arriving from other
     * views through the same handler are ignored.
     */
    final void onPosterClick(View v) {
        if (v.getId() == R.id.a8m) {
            playOrJump();
        }
    }

    /**
     * A playable board is reported, its player is started and the card is scrolled into view; any
     * other board opens the bottom page with small position "4" and type 2.
     */
    protected void playOrJump() {
        if (TelevisionBoardUtils.isPlayableBoard(tvBoardData)) {
            ActionReporter.reportUserAction(
                    UserActionParamBuilder.create().smallPosition("10")
                            .actionId(100801).type(6).actionStatus(1),
                    tvBoardData == null ? null : tvBoardData.tvBoard.poster.action);
            startPlayer();
            // Posted so the scroll runs after the current click handling and the loadVideo call
            // have returned, using the view's position at that point.
            post(this::scrollToVisible);
        } else {
            jumpToBottomPage();
        }
    }

    private void jumpToBottomPage() {
        reportAndJump("4", 2, tvBoardData.tvBoard);
    }

    /**
     * Builds client data with action id 100201 from the given position and type, then opens the
     * bottom page without the comment board; for example, onRcmdClick passes "8" and 2.
     */
    protected void reportAndJump(String smallPosition, int type, TelevisionBoard tvBoard) {
        String clientData = UserActionParamBuilder.create(smallPosition, type).actionId(100201)
                .buildClientData();
        openBottomPage(clientData, tvBoard, false);
    }

    /**
     * The poster layout is the default anchor for the page transition. It is replaced by the cover
     * view of the first player holder that has a cover and a prepared video. If no jump listener
     * is set, nothing happens. A null watch progress is sent as 0.
     */
    protected void openBottomPage(String clientData, TelevisionBoard tvBoard, boolean commentBoardVisible) {
        View shareAnchor = posterLayout;
        // a paused player's cover view serves as the transition anchor
        BasePlayerHolder playerHolder = findPlayerView((player) ->
                player.getCoverView() != null && player.getPlayerInfo().isVideoPrepared());
        if (playerHolder != null) {
            shareAnchor = playerHolder.getCoverView();
        }

        if (jumpToBottomPageListener != null) {
            jumpToBottomPageListener.onJumpToBottomPageWithFlag(shareAnchor, true,
                    new BoardWithReport(tvBoard, getItemHolderWrapper().itemHolder.elementData),
                    getWatchProgress() != null ? getWatchProgress() : 0L, clientData, commentBoardVisible);
        }
    }

    /**
     * Searches only when a controller exists and reports a player for this view. It returns the
     * first holder that passes the predicate, and a null predicate accepts the first holder.
     * Otherwise it returns null.
     */
    @Nullable
    private BasePlayerHolder findPlayerView(Predicate<BasePlayerHolder> predicate) {
        if (playViewController != null && playViewController.hasPlayer(this)) {
            Collection<BasePlayerHolder> holders = playViewController.getHolders();
            for (BasePlayerHolder holder : holders) {
                if (predicate == null || predicate.test(holder)) {
                    return holder;
                }
            }
        }
        return null;
    }

    /**
     * Ignores anything that is not an ONATelevisionBoard, and skips rebinding when the same
     * instance comes back. An equal but different object is still rebound. Recommendation data and
     * the load flag are cleared, so the new board starts without its predecessor's payload and can
     * trigger its own load.
     */
    @Override
    public void setData(Object data) {
        if (!(data instanceof ONATelevisionBoard)) {
            return;
        }

        if (data == tvBoardData) {
            return;
        }

        // The instanceof check also rejects a missing key, in which case shareDislikeShown keeps
        // the value from the previous binding.
        if (shareHelper != null && getItemHolderWrapper().get("key_share_dislike_show_status") instanceof Boolean) {
            shareDislikeShown = (Boolean) getItemHolderWrapper().get("key_share_dislike_show_status");
            shareHelper.setShareEnabled(shareDislikeShown);
        }

        tvBoardData = (ONATelevisionBoard) data;
        getItemHolderWrapper().put("key_rcmd_data", null);
        rcmdLoaded = false;
        bindBoard(tvBoardData);
    }

    /**
     * bindBottomMask must follow bindTopicAndRcmd and bindDuration because it reads their
     * visibility. bindInfoArea must follow bindAuthor because bindAuthor forces the info area
     * visible and bindInfoArea may hide it again.
     */
    private void bindBoard(@NonNull ONATelevisionBoard tvBoard) {
        // Falls back to null when the board, its poster or the poster action is missing.
        ElementReportData elementData = tvBoard.tvBoard != null &&
                tvBoard.tvBoard.poster != null &&
                tvBoard.tvBoard.poster.action != null ? tvBoard.tvBoard.poster.action.elementData : null;
        ReportUtil2.reportElement(exposureRootLayout, elementData);
        ReportUtil2.setNonePolicy(exposureRootLayout);
        bindPoster(tvBoard);
        bindTitle(tvBoard);
        bindTopicAndRcmd(tvBoard);
        bindDuration(tvBoard);
        bindBottomMask();
        bindAuthor(tvBoard);
        bindTimeStamp(tvBoard);
        shareHelper.bindData(tvBoard, (String) getConfig("key_page_context"));
        bindInfoArea(tvBoard);
    }

    /**
     * Hidden first so a recycled card does not keep an old time. The timestamp is divided by 1000
     * before formatting, e.g. 1500000 becomes 1500 seconds. Zero or negative values keep the view
     * hidden.
     */
    private void bindTimeStamp(ONATelevisionBoard tvBoard) {
        timeView.setVisibility(GONE);
        if (tvBoard.tvBoard != null && tvBoard.tvBoard.timeStamp > 0) {
            timeView.setVisibility(VISIBLE);
            long timeInSeconds = tvBoard.tvBoard.timeStamp / 1000;
            timeView.setText(StringFormatUtils.formatRelativeTime(timeInSeconds));
        }
    }

    private void bindAuthor(@NonNull ONATelevisionBoard tvBoard) {
        infoArea.setVisibility(VISIBLE);
        TelevisionBoardUserHelper.bindUserInfo(headView, accountNameView, tvBoard.tvBoard);
    }

    /**
     * Both views are hidden first. The first topic tag wins when the board has any; the
     * recommendation text is shown only when there are no topic tags and the text is non-empty.
     * Its colour falls back to a resource colour when textColor does not parse.
     */
    private void bindTopicAndRcmd(ONATelevisionBoard tvBoard) {
        rcmdInfoView.setVisibility(GONE);
        topicTagView.setVisibility(GONE);
        if (tvBoard.tvBoard != null && tvBoard.tvBoard.topicTags != null && tvBoard.tvBoard.topicTags.size() > 0) {
            topicTagView.setTopicTag(tvBoard.tvBoard.topicTags.get(0), false, R.drawable.bz, 0);
            topicTagView.setVisibility(VISIBLE);
        } else if (tvBoard.tvBoard != null &&
                tvBoard.tvBoard.rcmdInfo != null &&
                tvBoard.tvBoard.rcmdInfo.text != null && tvBoard.tvBoard.rcmdInfo.text.length() > 0) {
            rcmdInfoView.setVisibility(VISIBLE);
            final IconTagText rcmdInfo = tvBoard.tvBoard.rcmdInfo;
            rcmdInfoView.setTextColor(
                    ColorUtils2.parseColorOrDefault(rcmdInfo.textColor, getContext().getResources()
                            .getColor(R.color.n)));
            AppUiUtils.setTextOrHide(rcmdInfoView, rcmdInfo.text);
        }
    }

    /**
     * Shown only for a positive duration, which is formatted by StringFormatUtils; otherwise it
     * stays hidden.
     */
    private void bindDuration(ONATelevisionBoard tvBoard) {
        durationView.setVisibility(GONE);
        if (tvBoard.tvBoard != null && tvBoard.tvBoard.duration > 0) {
            durationView.setVisibility(VISIBLE);
            durationView.setText(StringFormatUtils.formatDuration(tvBoard.tvBoard.duration, true, false));
        }
    }

    /**
     * The mask appears when the duration or the recommendation text is visible; a visible topic
     * tag alone does not show it. The gradient colours depend on a remote config switch.
     */
    private void bindBottomMask() {
        bottomMaskView.setVisibility(GONE);
        if (durationView.getVisibility() == VISIBLE || rcmdInfoView.getVisibility() == VISIBLE) {
            bottomMaskView.setVisibility(VISIBLE);
            bottomMaskView.setBackground(ShadowUtils.createBackground(
                    RemoteConfig.showNewPosterMaskStyle() ? ShadowUtils.LIGHT_GRADIENT_COLORS : null,
                    R.drawable.b6));
        }
    }

    /**
     * Does nothing, not even checkPlayerBinding, when the board has no tvBoard. A zero display
     * ratio is written back into the board's own poster object, so later readers see the default
     * too. The computed width and height go into both the poster layout params and playerConfig,
     * so the player matches the poster.
     */
    private void bindPoster(ONATelevisionBoard tvBoard) {
        if (tvBoard.tvBoard != null) {
            if (tvBoard.tvBoard.poster != null) {
                Poster poster = tvBoard.tvBoard.poster;
                posterImage.setImageShape(TXImageView.TXImageShape.FOCUS_CROP);
                new TXImageViewBuilder().url(poster.imageUrl).defaultDrawableId(R.drawable.er)
                        .config(Bitmap.Config.RGB_565).pointF(CommonHelper.getFaceCenter(CommonHelper
                        .buildPosterData(poster))).build(posterImage);
            }

            if (tvBoard.tvBoard.poster != null) {
                // default to 16:9 when no ratio is given
                if (tvBoard.tvBoard.poster.displayRatio == 0) {
                    tvBoard.tvBoard.poster.displayRatio = 1.7777778f;
                }
                TelevisionBoardUtils.BoardSize boardSize = TelevisionBoardUtils.computeLandscapeLayout(tvBoard
                        .tvBoard.poster.displayRatio, 0, 0);
                // Reads tvBoardData rather than the parameter; setData assigns the field before
                // bindBoard, so both name the same board here.
                ShadowUtils.applyBoardData(playerConfig, boardSize.height, boardSize.width, tvBoardData
                        .tvBoard);
                MarginLayoutParams layoutParams = (MarginLayoutParams) posterLayout.getLayoutParams();
                layoutParams.width = boardSize.width;
                layoutParams.height = boardSize.height;
            }
            posterLayout.setTagData(tvBoard.tvBoard);
            // Called last so a player already showing this board takes over the card after a
            // recycled view is rebound.
            checkPlayerBinding();
        }
    }

    private void bindInfoArea(@NonNull ONATelevisionBoard tvBoard) {
        // Hides the info area when the board has no account id.
        AppUiUtils.setVisible(infoArea, !TelevisionBoardUtils.hasNoAccountId(tvBoard.tvBoard));
    }

    /**
     * The title is clickable only when the card is clickable and title clicks are enabled by
     * remote config.
     */
    private void setClickableState(boolean clickable) {
        posterLayout.setClickable(clickable);
        titleView.setClickable(clickable && titleClickEnabled);
    }

    /**
     * If any holder is playing a video whose vid matches this board, the card registers as that
     * holder's observer and stops taking clicks. Otherwise, or with no controller or no holders,
     * the poster and title stay clickable.
     */
    private void checkPlayerBinding() {
        if (playViewController == null || MiscUtils.isEmpty(playViewController.getHolders())) {
            setClickableState(true);
            return;
        }

        for (BasePlayerHolder playerHolder : playViewController.getHolders()) {
            if (playerHolder != null && PlayerUtilsFactory.compareWithVid(playerHolder.getPlayData(),
                    tvBoardData)) {
                playerHolder.setObserver(this);
                setClickableState(false);
                return;
            }
        }
        setClickableState(true);
    }

    /**
     * The tag container stays hidden unless the built title is non-empty. When tvbTagList has a
     * tag, it is attached to the title with an exposure callback. The title click listener is
     * installed only for a non-empty title with title clicks enabled.
     */
    private void bindTitle(ONATelevisionBoard tvBoard) {
        AppUiUtils.setVisible(tagContainer, false);
        CharSequence titleText = TelevisionPlayerHelper.buildTitle(tvBoard.tvBoard);
        TopicTag topicTag = getTopicTag();

        if (topicTag != null) {
            titleView.setTagData(topicTag);
            titleView.setExposureDataCallback(new ITagExposureReportView.IExposureDataCallback() {
                @Override
                public ArrayList<ExposureData> getExposureData(Object tag) {
                    // Reports the tag's action report params with small position "3" and type 6;
                    // tags that are not TopicTag produce null.
                    if (tag instanceof TopicTag) {
                        return NullSafe.listOf(
                                ExposureReporterHelper.getBasicData(null, ((TopicTag) tag).action.reportParams,
                                        UserActionParamBuilder.create().smallPosition("3")
                                                .type(6).buildClientData()));
                    }
                    return null;
                }

                @Override
                public int getReportId(Object tag) {
                    return ExposureReporter.getReportId(tag);
                }
            });
        } else {
            titleView.setTagData(null);
            titleView.setExposureDataCallback(null);
        }

        if (!TextUtils.isEmpty(titleText)) {
            AppUiUtils.setVisible(tagContainer, true);
            tagContainer.setBackground(ShadowUtils.createBackground(
                    RemoteConfig.showNewPosterMaskStyle() ? ShadowUtils.DARK_GRADIENT_COLORS : null,
                    R.drawable.cn));
            TagTextUtils.applyTopicTag(titleView, topicTag, titleText,
                    DensityUtils.dipToPx(FireApplication.getInstance(), 22f));
            if (titleClickEnabled) {
                titleView.setOnClickListener(new BoardTertiaryClickHandler(this));
            }
        }
    }

    final void onRcmdClick(View v) {
        reportAndJump("8", 2, tvBoardData.tvBoard);
    }

    /**
     * Returns the first entry of tvbTagList, or null when there is no board or the list is empty.
     * This is a separate list from tvBoard.topicTags used in bindTopicAndRcmd.
     */
    private TopicTag getTopicTag() {
        return tvBoardData == null || BaseUtils.isEmpty(tvBoardData.tvbTagList) ? null : tvBoardData.tvbTagList.get(0);
    }

    /**
     * Builds the same title-plus-tag text as bindTitle, here for the player's page title.
     */
    private CharSequence getTitleWithTopic() {
        CharSequence titleText = TelevisionPlayerHelper.buildTitle(tvBoardData.tvBoard);
        TopicTag topicTag = getTopicTag();
        return TagTextUtils.buildTopicTitle(titleView, topicTag, titleText,
                DensityUtils.dipToPx(FireApplication.getInstance(), 22f));
    }

    /**
     * Returns false when there is no board, no controller, or the factory returns no PlayerInfo;
     * otherwise it returns the result of loadVideo. The start position comes from the watch
     * progress. The poster's current drawable is passed along, the board is the play token, and
     * both preload and autoplay are on.
     */
    private Boolean startPlayer() {
        if (tvBoardData == null) {
            return false;
        }

        if (playViewController != null) {
            String clientData =
                    UserActionParamBuilder.create().smallPosition("4")
                            .typeExtra("video_type", "1").buildClientData();
            PlayerInfo playerInfo = PlayerUtilsFactory.create(tvBoardData, clientData);
            if (playerInfo == null) {
                return false;
            }
            playerInfo.resolveStartPosition(getWatchProgress(), tvBoardData.tvBoard);
            PlayerInfo.PlayerExtra playerExtra = playerInfo.getExtra();
            playerExtra.extra = tvBoardData.tvbTagList;
            playerExtra.pageTitle = getTitleWithTopic();
            playerExtra.shareDislikeShown = shareDislikeShown;
            PlayerConfig playerConfig = PlayerConfig.builder().setPlayer(playerInfo)
                    .setDrawable(posterImage.getDrawable()).setUiType(UIType.ManualPlayTelevision)
                    .setLayoutConfig(this.playerConfig).setExtraData(getPlayToken()).setPreload(true)
                    .setAutoPlay(true).setItemHolder(itemHolderWrapper.itemHolder).build();
            return playViewController.loadVideo(playerConfig, getContext(), (String) getConfig
                    ("key_page_context"));
        }
        return false;
    }

    @Override
    public Object getPlayToken() {
        return tvBoardData;
    }

    /**
     * The player is placed relative to the poster image.
     */
    @Override
    public View getPlayerReferenceView() {
        return posterImage;
    }

    @Override
    public void setViewPlayController(ViewPlayController controller) {
        playViewController = controller;
    }

    /**
     * Together with onPlayerRelease, switches the card between player mode and idle: clicks are
     * turned off and the bar animation is shown, and both are undone on release.
     */
    @Override
    public void onPlayerStart(@Nullable PlayerInfo playerInfo) {
        setClickableState(false);
        shareHelper.showAnimation();
    }

    @Override
    public void onPlayerRelease() {
        setClickableState(true);
        shareHelper.hideAnimation();
    }

    /**
     * Null until onLoadFinish stores a recommendation, and cleared again by every setData with a
     * new board.
     */
    @Override
    public Object getExtraData() {
        return itemHolderWrapper.get("key_rcmd_data");
    }

    /**
     * Progress is the buffered position over the last position, guarded against a zero or negative
     * denominator. For example, 70 of 90 gives about 0.78, which passes the threshold and fires
     * the load. 50 of 90 gives about 0.56, which only moves the bar animation.
     */
    @Override
    public void onProgressRefresh(IFirePlayerInfo playerInfo) {
        IPlayableONAView.super.onProgressRefresh(playerInfo);

        if (playerInfo == null) {
            return;
        }

        if (playerInfo.getLastPosition() > 0) {
            float progress = ((float) playerInfo.getBufferedPosition()) / playerInfo.getLastPosition();
            shareHelper.setAnimationProgress(progress * 1f);
            // load the recommendation data once, after two thirds have played
            if (progress >= 2f / 3 && !rcmdLoaded) {
                rcmdLoaded = true;
                if (rcmdDataLoader == null) {
                    rcmdDataLoader = new RcmdRelateModel();
                    rcmdDataLoader.register(this);
                }
                LogUtils.logDebugFormat(TAG, "loadRcmdData,hashCode=%d", hashCode());
                rcmdDataLoader.loadDataByKey(tvBoardData.rcmdDatakey);
            }
        }
    }

    /**
     * Only a successful outer code with non-empty response data is processed, and only the first
     * processed item's data is kept. A non-zero inner code is logged; a non-zero outer code or a
     * null response is dropped silently.
     */
    @Override
    public void onLoadFinish(AbstractModel model, int errCode, boolean isReLoading, RcmdRelateResponse data) {
        LogUtils.logDebugFormat(TAG, "onProtocolRequestFinish,errorCode=%d,hashCode=%d", errCode,
                hashCode());
        if (errCode == 0 && data != null) {
            if (data.errCode == 0 && data.data != null && data.data.size() > 0) {
                ArrayList<ItemHolder> processData = ONAViewTools.processResponse(data.data,
                        new HashSet<>(), true);
                if (processData != null && processData.size() > 0) {
                    getItemHolderWrapper().put("key_rcmd_data", processData.get(0).data);
                }
            } else {
                LogUtils.logDebug(TAG, "onLoadFail,errorCode= " + errCode);
            }
        }
    }

    /**
     * A single tap on the player only scrolls the card into view.
     */
    @Override
    public void onPlayerSingleClick() {
        scrollToVisible();
    }

    /**
     * Does nothing when the exposure rate against the reference rect is already 1, or when the
     * parent is not a vertical LinearLayoutManager RecyclerView with children. If this card is the
     * first child, the list scrolls by minus the hidden part of the poster, e.g. 600 px at rate
     * 0.75 gives -150. Otherwise it scrolls to center the card: top 900, parent 1800 and height
     * 600 give 900 - 600 = 300.
     */
    private void scrollToVisible() {
        Rect globalVisible = new Rect(0, 0, DisplayUtils.getWidthPixels(getContext()),
                AppUiUtils.addStatusBarHeight(AppUiUtils.getDimenPixelSize(R.dimen.gi)));
        double rate = ExposureUtils.calculateExposureRate(this, globalVisible);
        if (rate < 1) {
            int t = (int) (posterLayout.getMeasuredHeight() * (1 - rate));
            if (getParent() instanceof RecyclerView) {
                RecyclerView parent = (RecyclerView) getParent();
                if (parent.getChildCount() > 0 && parent.getLayoutManager() instanceof LinearLayoutManager &&
                        ((LinearLayoutManager) parent.getLayoutManager()).getOrientation() == RecyclerView.VERTICAL) {
                    if (parent.getChildAt(0) == this) {
                        parent.smoothScrollBy(0, -t, new AccelerateDecelerateInterpolator());
                    } else {
                        ExposureReporterUtils.getRectInAdapterView(parent, this, new Rect());
                        parent.smoothScrollBy(0,
                                getTop() - (parent.getMeasuredHeight() - getMeasuredHeight()) / 2,
                                new AccelerateDecelerateInterpolator());
                    }
                }
            }
        }
    }

    @Override
    public ONAViewTools.ItemHolderWrapper getItemHolderWrapper() {
        return itemHolderWrapper;
    }

    /**
     * Reports only when a page context is configured and the board has a non-empty vid.
     */
    @Override
    public void onViewReExposure() {
        if (getConfig("key_page_context") != null) {
            String pageId = (String) getConfig("key_page_context");
            String currentVid = getCurrentVid();
            if (currentVid != null && currentVid.length() > 0) {
                viewReporter.reportExposure(pageId, currentVid);
            }
        }
    }

    /**
     * Null when the board has no tvBoard; requires tvBoardData to be set.
     */
    private String getCurrentVid() {
        return tvBoardData.tvBoard != null ? CommonHelper.getTelevisionVid(tvBoardData.tvBoard) : null;
    }

    @Override
    public void setJumpToBottomPageListener(JumpToBottomPageListener listener) {
        jumpToBottomPageListener = listener;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the bar animation when the card leaves the window so it does not keep running off
        // screen.
        shareHelper.dismissAnimation();
    }

    @Override
    public void setViewEventListener(ViewEventListener viewEventListener, int position, String fromType) {
        // Only the listener is stored; it carries the follow event from the bar.
        this.viewEventListener = viewEventListener;
    }

    /**
     * Only streams whose ratio is below 1 open the bottom page from full screen; other ratios do
     * nothing here.
     */
    @Override
    public void onPlayerFullScreenClick() {
        if (tvBoardData.tvBoard != null && tvBoardData.tvBoard.videoData != null && tvBoardData.tvBoard
                .videoData.streamRatio < 1.0f) {
            jumpToBottomPage();
        }
    }

    /**
     * "TopicDetail" is checked first and gives 2 even when a channelId is configured; a channelId
     * alone gives 0, and neither gives -1.
     */
    private int getShareScene() {
        if (MiscUtils.objectsEqual(getConfig("key_page_context"), "TopicDetail")) {
            return 2;
        }
        if (getConfig("channelId") != null) {
            return 0;
        }
        return -1;
    }

    /**
     * Binds the bar to this card, turns off the comment count, hides the count text and sets its
     * colour mode.
     */
    private void initShareView() {
        shareHelper.bindView(this);
        shareHelper.setCommentCountEnabled(false);
        shareHelper.updateCountTextColor(true);
        shareHelper.updateCountTextVisible(false);
    }

    /**
     * The poster layout is the view shared with the page transition.
     */
    @Override
    public View getTransitionView() {
        return posterLayout;
    }

    /**
     * Returns 0.001, a near-zero playable exposure rate.
     */
    @Override
    public float getPlayableExposureRate() {
        return 0.001F;
    }

    @Override
    public boolean isChildViewNeedReport() {
        return true;
    }

    /**
     * Returns false; in this code playback starts only through startPlayer, reached from
     * playOrJump.
     */
    @Override
    public boolean launchPlayer() {
        return false;
    }

    @Override
    public void setOnActionListener(IActionListener listener) {
    }
}
