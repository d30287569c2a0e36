/*
 * Renders the bottom bar of the video detail page, with a share button, a comment button and an
 * attention (like) control, at a fixed height. bindData takes a PlayerInfo and spreads its extra
 * data over these parts: the attention controller, the comment counter, the share-animation gate,
 * the superscript image, the share report parameters and the ban-driven visibility. Clicks on
 * comment and share go through onClick and handleClick to the BottomListener. An attention change
 * also goes to that listener. The share animation only plays after a bindData call has set
 * shareAnimEnabled, so startShareAnim and setPlayerProgress depend on that bind happening first.
 */
package com.tencent.firevideo.modules.bottompage.videodetail.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.share.ShareReportParams;
import com.tencent.firevideo.common.base.share.anim.BaseShareAnimView;
import com.tencent.firevideo.common.base.share.anim.ShareAnimHelper;
import com.tencent.firevideo.common.component.Toast.ToastHelper;
import com.tencent.firevideo.common.global.listener.ClickDispatcher;
import com.tencent.firevideo.common.global.listener.HandledClickListener;
import com.tencent.firevideo.common.global.debug2.DebugConfig;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.ShareUtils;
import com.tencent.firevideo.common.utils.helper.AppUiUtils;
import com.tencent.firevideo.imagelib.view.TXImageView;
import com.tencent.firevideo.modules.attent.widget.AttentButtonController;
import com.tencent.firevideo.modules.bottompage.normal.base.television.TelevisionBoardUtils;
import com.tencent.firevideo.modules.bottompage.videodetail.attention.DetailAttentionView;
import com.tencent.firevideo.modules.comment.utils.FeedCommentCountBinder;
import com.tencent.firevideo.modules.login.LoginManager;
import com.tencent.firevideo.modules.player.PlayerInfo;
import com.tencent.firevideo.modules.player.PlayerUtils;
import com.tencent.firevideo.modules.report2.ReportUtil2;
import com.tencent.firevideo.protocol.qqfire_jce.AttentItem;
import com.tencent.firevideo.protocol.qqfire_jce.CommentInfo;
import com.tencent.firevideo.protocol.qqfire_jce.ShareItem;
import com.tencent.firevideo.protocol.qqfire_jce.TelevisionBoard;
import com.tencent.qqlive.utils.AppNetworkUtils;

public class DetailIntroInfoBottomView extends LinearLayout implements HandledClickListener {
    /**
     * Bar height in pixels, read once when the class loads; onMeasure forces it on every measure
     * pass.
     */
    private static final int barHeight = AppUiUtils.getDimenPixelSize(R.dimen.h4);
    private View shareView;
    private AttentButtonController attentView;
    private View commentButton;
    private View attentContainer;
    private FeedCommentCountBinder commentHelper;
    private ImageView attentIcon;
    private BottomListener bottomListener;
    private ShareAnimHelper shareAnimController;
    private TXImageView superscriptView;
    /**
     * Starts false and is only recomputed by bindData, so startShareAnim and setPlayerProgress do
     * nothing until a bound video passes the checks in setCanPlayShareAnim.
     */
    private boolean shareAnimEnabled = false;

    public DetailIntroInfoBottomView(Context context) {
        this(context, null);
    }

    public DetailIntroInfoBottomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DetailIntroInfoBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupViews(context);
    }

    private void setupViews(Context context) {
        // Lets child views draw past this bar's own bounds.
        setClipChildren(false);
        // Inflating with this view as root attaches the layout's views directly to the bar, so
        // every findViewById below must run after this line.
        LayoutInflater.from(context).inflate(R.layout.eh, this);

        shareView = findViewById(R.id.q3);
        shareView.setOnClickListener(this);
        ReportUtil2.reportElementId(shareView, "share");

        TextView attentText = (TextView) findViewById(R.id.pz);
        ImageView commentIcon = (ImageView) findViewById(R.id.q1);
        TextView commentText = (TextView) findViewById(R.id.q2);

        commentButton = findViewById(R.id.q0);
        commentButton.setOnClickListener(this);
        ReportUtil2.reportElementId(commentButton, "comment");

        attentContainer = findViewById(R.id.pw);
        attentIcon = (ImageView) findViewById(R.id.py);

        View fingerAndCloudView = findViewById(R.id.q5);
        // The helper drives the animation view found under q7 together with the finger view and
        // the share button; its report data and image are set in bindData, while focus, title and
        // progress arrive later through the public setters.
        shareAnimController = new ShareAnimHelper(fingerAndCloudView, (BaseShareAnimView) findViewById(R.id.q7), shareView);

        // Wraps the attention controller so that a click made while the network is inactive only
        // shows a toast and never reaches the base click handling.
        attentView = new DetailAttentionView(getContext(), attentText, attentIcon, "", attentContainer) {
            @Override
            public void handleClick(View v) {
                if (AppNetworkUtils.isNetworkActive()) {
                    super.handleClick(v);
                } else {
                    ToastHelper.show(R.string.o5);
                }
            }
        };
        attentView.setOnAttentListener(new AttentButtonController.OnAttentClickListener() {
            @Override
            public void onAttentPerformed(View v, int currentStatus) {
                if (bottomListener != null) {
                    // A status of 1 becomes false and any other value becomes true before it
                    // reaches the listener.
                    boolean attented = (currentStatus != 1);
                    bottomListener.onAttentChanged(attented);
                }
            }

            @Override
            public void onAttentClicked(View v, int currentStatus) {
                // For a non-1 status and a logged-in user, the share animation is queued 3000 ms
                // later; startShareAnim still drops it while shareAnimEnabled is false.
                boolean shouldStartShareAnim = (currentStatus != 1);
                if (shouldStartShareAnim && LoginManager.getInstance().isLogined()) {
                    LogUtils.logDebug("dev000_", "底部点赞触发pop动画 3000");
                    startShareAnim(3000);
                }
            }
        });
        attentView.requestShowSmallAttendText(true, 8, 99999);
        attentView.shouldUpdateCountTextVisible(true);
        attentView.shouldUpdateCountTextColor(true);

        commentHelper = new FeedCommentCountBinder(commentText, commentIcon);
        commentHelper.setIcons(R.drawable.i5, R.drawable.i3);
        commentHelper.setCountEnabled(true);
        commentHelper.requestShowSmallCommentText(true, 8, 99999);
        setOrientation(HORIZONTAL);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width spec passes through unchanged, while the height is forced to exactly barHeight
        // whatever the parent offered.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(barHeight, MeasureSpec.EXACTLY));
    }

    /**
     * 绑定当前视频数据
     */
    public void bindData(@NonNull PlayerInfo playerInfo, String pageIdentifier) {
        // The extra must be non-null, since its fields are read directly; each of the following
        // calls hands one part of it to its control.
        PlayerInfo.PlayerExtra extra = playerInfo.getExtra();
        bindAttent(playerInfo.getTitle(), extra, extra.attentItem, pageIdentifier);
        bindComment(extra.commentInfo);
        setCanPlayShareAnim(playerInfo);
        setSuperscriptInfo(extra.shareItem);
        setShareReport(extra.shareItem);
        // The comment button and the attention container are shown or hidden from the board's ban
        // flags, so a board that bans comments hides commentButton until a later bind.
        updateBarVisibility(PlayerUtils.getTelevisionBoard(playerInfo));
    }

    private void updateBarVisibility(TelevisionBoard televisionBoard) {
        AppUiUtils.setVisible(commentButton, !TelevisionBoardUtils.isCommentBanned(televisionBoard));
        AppUiUtils.setVisible(attentContainer, !TelevisionBoardUtils.isLikeBanned(televisionBoard));
    }

    // 绑定关注数据
    public void bindAttent(String vid, PlayerInfo.PlayerExtra playerExtra, AttentItem attentItem, String pageIdentifier) {
        // The owner id, audit status and privacy come from the player extra, not from attentItem.
        String ownerId = playerExtra.ownerId;
        int auditStatus = playerExtra.auditStatus;
        int privacy = playerExtra.privacy;

        attentView.setVid(vid);
        attentView.bindAttentItem(attentItem);
        attentView.setPrivacy(privacy);
        attentView.setAuditStatus(auditStatus);
        // With a null or empty ownerId, setIsInSelf is not called and the controller keeps
        // whatever value it already had.
        if (!TextUtils.isEmpty(ownerId)) {
            boolean isInSelf = ownerId.equals(LoginManager.getInstance().getFireVideoId());
            attentView.setIsInSelf(isInSelf);
        }
        attentView.setPageIdentifier(pageIdentifier);

    }

    private void bindComment(CommentInfo commentInfo) {
        commentHelper.setCommentInfo(commentInfo);
    }

    private void setShareReport(ShareItem shareItem) {
        // Returns before touching the report params when no share item is bound, so params from an
        // earlier bind stay on shareView.
        if (shareView == null || shareItem == null) return;
        ReportUtil2.reportElementParams(shareView, ShareReportParams.buildReportParams(ShareReportParams.TYPE_NORMAL, shareItem.pageData));
        shareAnimController.setReportData(shareItem.pageData);
    }

    public void setBottomListener(BottomListener bottomListener) {
        this.bottomListener = bottomListener;
    }

    @Override
    public void handleClick(View v) {
        // Only the comment button (q0) and the share view (q3) are handled; any other id has no
        // effect, and nothing is sent while no listener is set.
        switch (v.getId()) {
            case R.id.q0:
                if (bottomListener != null) {
                    bottomListener.onCommentClick();
                }
                break;
            case R.id.q3:
                if (bottomListener != null) {
                    bottomListener.onShareClick();
                }
                break;
        }
    }

    public void setFocus(boolean focus) {
        if (shareAnimController != null) {
            shareAnimController.setFocus(focus);
        }
    }

    public void setShareTitle(String title) {
        if (shareAnimController != null) {
            shareAnimController.setTitle(title);
        }
    }

    public void startShareAnim(int delayed) {
        // Both the helper and the enabled flag are checked; setPlayerProgress below uses the same
        // guard for progress updates.
        if (shareAnimController != null && shareAnimEnabled) {
            shareAnimController.postStart(delayed);
        }
    }

    public void setPlayerProgress(float progress) {
        if (shareAnimController != null && shareAnimEnabled) {
            shareAnimController.onProgress(progress);
        }
    }

    private void setCanPlayShareAnim(PlayerInfo playerInfo) {
        boolean specialVideo = PlayerUtils.isSpecialFlagged(playerInfo);
        boolean invisibleCondition1 = PlayerUtils.isStatusOneOrThree(playerInfo);
        boolean invisibleCondition2 = PlayerUtils.isStatusTwoOrFour(playerInfo);
        // Enabled only when all three checks are false; for example, a video that is not
        // special-flagged but has status one or three stays disabled, and the log line records the
        // raw status.
        shareAnimEnabled = specialVideo == false && invisibleCondition1 == false && invisibleCondition2 == false;
        if (!shareAnimEnabled) {
            LogUtils.logDebug("PlayerCinemaBoardBottomView", "视频状态不对，不播动画" + specialVideo + " " + invisibleCondition1 + " "
                    + invisibleCondition2 + " " + playerInfo.getExtra().status);
        }
    }

    private void setSuperscriptInfo(ShareItem shareItem) {
        String url = ShareUtils.getSuperscriptUrl(shareItem);
        // Without a superscript URL the method logs and returns without calling setImage.
        if (TextUtils.isEmpty(url)) {
            LogUtils.logDebug("PlayerCinemaBoardBottomView", "未下发活动红包uri");
            return;
        }
        // The superscript view is looked up once and then cached for later binds.
        if (superscriptView == null) {
            superscriptView = (TXImageView) findViewById(R.id.q8);
        }

        // debug 模式下抛出异常，提示xml绑定错误
        if (superscriptView == null && DebugConfig.isDebugEnabled()) {
            throw new RuntimeException("xml异常");
        }
        shareAnimController.setImage(superscriptView, url);
    }

    @Override
    public void onClick(View v) {
        // Hands the click to ClickDispatcher together with this listener, then reports the clicked
        // view to VideoReportAgent.
        ClickDispatcher.dispatch(this, v);
        com.tencent.qqlive.module.videoreport.agent.VideoReportAgent.getInstance().onViewClicked(v);
    }

    /**
     * Callbacks the host registers through setBottomListener; every call site in this bar checks
     * for null first.
     */
    public interface BottomListener {
        void onAttentChanged(boolean isAttent);

        void onCommentClick();

        void onShareClick();
    }


}
