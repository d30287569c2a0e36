/*
 * Action row under a cinema-board player with a like button, a comment entry, a share button with
 * its count, and a share pop animation. bindPlayerInfo fills all of these from one PlayerInfo and
 * its extra, hides comment or like when the board bans them, and decides whether the share
 * animation may play at all. Clicks and like changes reach one BottomActionListener, and every
 * click also goes to the video report agent. The animation can be started after a like, by
 * playShareAnim, or by progress through setPlayerProgress, and each path is gated by the same
 * flag.
 */
package com.tencent.firevideo.modules.player.controller.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.share.anim.BaseShareAnimView;
import com.tencent.firevideo.common.base.share.anim.ShareAnimHelper;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.helper.AppUiUtils;
import com.tencent.firevideo.modules.attent.widget.AttentButtonController;
import com.tencent.firevideo.modules.attent.widget.LikeAttentController;
import com.tencent.firevideo.modules.bottompage.normal.base.television.TelevisionBoardUtils;
import com.tencent.firevideo.modules.comment.utils.FeedCommentCountBinder;
import com.tencent.firevideo.modules.login.LoginManager;
import com.tencent.firevideo.modules.player.PlayerInfo;
import com.tencent.firevideo.modules.player.PlayerUtils;
import com.tencent.firevideo.protocol.qqfire_jce.AttentItem;
import com.tencent.firevideo.protocol.qqfire_jce.CommentInfo;
import com.tencent.firevideo.protocol.qqfire_jce.TelevisionBoard;

/**
 * 关注、转发、点赞控件
 */

public class PlayerCinemaBoardBottomView extends LinearLayout implements View.OnClickListener{

    /**
     * Read once when the class loads and used as the fixed row height in onMeasure.
     */
    private static final int SHARE_ICON_SIZE = AppUiUtils.getDimenPixelSize(R.dimen.h4);
    private ShareAnimHelper shareAnimController;//分享动画
    /**
     * Stays false until bindPlayerInfo allows it, so no share animation runs before the first
     * bind.
     */
    private boolean canPlayShareAnim = false;
    private AttentButtonController attentController;
    private View attentView;
    private View shareContainer;
    private FeedCommentCountBinder commentController;
    private BottomActionListener bottomListener; // 底部点击事件监听
    private TextView shareCountText;
    private ImageView shareIcon;
    private ImageView likeIcon;//点赞icon
    private void initView(Context context) {
        setClipChildren(false);
        LayoutInflater.from(context).inflate(R.layout.e4,this);
        View shareLayout = findViewById(R.id.q3);
        TextView attentText = (TextView) findViewById(R.id.pz);
        shareContainer = findViewById(R.id.q0);
        TextView commentCount = (TextView) findViewById(R.id.q2);
        ImageView commentIcon = (ImageView) findViewById(R.id.q1);
        // Both the share layout and the container use this class as their click listener. onClick
        // maps the share layout to onShareClick and the container to onCommentClick.
        shareLayout.setOnClickListener(this);
        shareContainer.setOnClickListener(this);
        attentView = findViewById(R.id.pw);
        likeIcon = (ImageView) findViewById(R.id.py);
        shareCountText = (TextView) findViewById(R.id.q6);
        shareIcon = (ImageView) findViewById(R.id.q5);
        shareAnimController = new ShareAnimHelper(findViewById(R.id.q4), (BaseShareAnimView)findViewById(R.id.q7));
        // The like controller drives the like text, icon and view. Its callbacks below turn like
        // results into the pop animation and into listener calls.
        attentController = new LikeAttentController(getContext(), attentText, likeIcon, "", attentView);
        attentController.setOnAttentListener(new AttentButtonController.OnAttentClickListener() {
            @Override
            public void onAttentClicked(View v, int attentResult) {
                // A result other than 1 counts as a like. For a logged-in user this asks for the
                // share pop 3000 ms later, which still plays only if canPlayShareAnim is true.
                if (attentResult != 1 && LoginManager.getInstance().isLogined()) {
                    LogUtils.logDebug("dev000_", "底部点赞触发pop动画 3000");
                    playShareAnim(3000);
                }
            }

            @Override
            public void onAttentPerformed(View v, int attentResult) {
                if (null != bottomListener) {
                    // The same mapping applies here: any result except 1 is reported as liked.
                    boolean isAttent = attentResult != 1;
                    bottomListener.onAttentChange(isAttent);
                }
            }
        });

        commentController = new FeedCommentCountBinder(commentCount, commentIcon);
        setOrientation(HORIZONTAL);
    }

    public PlayerCinemaBoardBottomView(Context context) {
        this(context, null);
    }


    public PlayerCinemaBoardBottomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayerCinemaBoardBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height spec is replaced by exactly SHARE_ICON_SIZE, whatever the parent asks for.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(SHARE_ICON_SIZE, MeasureSpec.EXACTLY));
    }

    public void bindPlayerInfo(PlayerInfo playerInfo, String publishId) {
        // Like, comment and share count are bound first, then the animation flag and visibility,
        // all from the same extra.
        PlayerInfo.PlayerExtra extra = playerInfo.getExtra();
        bindAttent(playerInfo.getTitle(), extra, extra.attentItem, publishId);
        bindComment(extra.commentInfo);
        bindShareCount(extra);
        setCanPlayShareAnim(playerInfo);
        updateVisibility(PlayerUtils.getTelevisionBoard(playerInfo));
    }

    private void updateVisibility(TelevisionBoard board) {
        // shareContainer (comment entry) follows the comment ban and attentView follows the like ban.
        AppUiUtils.setVisible(shareContainer, !TelevisionBoardUtils.isCommentBanned(board));
        AppUiUtils.setVisible(attentView, !TelevisionBoardUtils.isLikeBanned(board));
    }

    public void bindAttent(String id, PlayerInfo.PlayerExtra extra, AttentItem item, String pageFrom) {
        attentController.setVid(id);
        attentController.bindAttentItem(item);
        attentController.setPrivacy(extra.privacy);
        attentController.setAuditStatus(extra.auditStatus);
        // Own-video status is updated only when selfUid is set. An empty selfUid leaves whatever
        // an earlier bind set.
        if (!TextUtils.isEmpty(extra.selfUid)) {
            final String fireVideoId = LoginManager.getInstance().getFireVideoId();
            attentController.setIsInSelf(extra.selfUid.equals(fireVideoId));
        }
        attentController.setPageIdentifier(pageFrom);
    }

    private void bindComment(CommentInfo commentInfo) {
        commentController.setCommentInfo(commentInfo);
    }

    private void bindShareCount(PlayerInfo.PlayerExtra extra) {
        // With no share info the count text keeps what an earlier bind set.
        if (extra.shareInfo != null) {
            setShareCount(extra.shareInfo.shareCount);
        }
    }

    public void setBottomListener(BottomActionListener listener) {
        bottomListener = listener;
    }

    private void setShareCount(long shareCount) {
        // A count of zero or below shows a fixed string resource instead of the number. For
        // example, 0 shows that text and 12 shows "12".
        String desc = shareCount <= 0 ? getResources().getString(R.string.bb) : String.valueOf(shareCount);
        shareCountText.setText(desc);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.q3:
                if (null != bottomListener) {
                    bottomListener.onShareClick();
                }
                break;
            case R.id.q0:
                if (null != bottomListener) {
                    bottomListener.onCommentClick();
                }
                break;
            default:
                break;
        }
        com.tencent.qqlive.module.videoreport.agent.VideoReportAgent.getInstance().onViewClicked(v);
    }

    /**
     * 是否获取焦点
     */
    public void setFocus(boolean isFocus) {
        if (shareAnimController != null) {
            shareAnimController.setFocus(isFocus);
        }
   }
    
    public void setShareTitle(String title) {
        if (shareAnimController != null) {
            shareAnimController.setTitle(title);
        }
    }

    public interface BottomActionListener {
        void onCommentClick();
        void onAttentChange(boolean isAttent);
        void onShareClick();
    }
    
    public void playShareAnim(int delayTime) {
        // Does nothing until bindPlayerInfo sets canPlayShareAnim. After that, delayTime is handed
        // to the helper's postStart.
        if (shareAnimController != null && canPlayShareAnim) {
            shareAnimController.postStart(delayTime);
        }
    }

    /**
     * 根据播放进度触发动画引导
     */
    public void setPlayerProgress(float msec) {
        // Progress is forwarded only under the same flag that gates playShareAnim.
        if (shareAnimController != null && canPlayShareAnim) {
            shareAnimController.onProgress(msec);
        }
    }
    
    private void setCanPlayShareAnim(PlayerInfo playerInfo) {
        boolean isSpecialFlag = PlayerUtils.isSpecialFlagged(playerInfo);
        boolean isStatusOneOrThree = PlayerUtils.isStatusOneOrThree(playerInfo);
        boolean isStatusTwoOrFour = PlayerUtils.isStatusTwoOrFour(playerInfo);
        // The animation is allowed only when none of the three checks hold. A special-flagged
        // video, or one whose status matches either pair, disables it and logs the three results
        // together with the raw status.
        canPlayShareAnim = !isSpecialFlag && !isStatusOneOrThree && !isStatusTwoOrFour;
        if (!canPlayShareAnim) {
            LogUtils.logDebug("PlayerCinemaBoardBottomView", "视频状态不对，不播动画" + isSpecialFlag + " " + isStatusOneOrThree + " " + isStatusTwoOrFour + " " + playerInfo.getExtra().status);
        }
    }
}
