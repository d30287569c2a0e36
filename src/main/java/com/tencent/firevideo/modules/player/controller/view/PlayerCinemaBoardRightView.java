/*
 * Shows a vertical column of like, comment and share controls for the player, with a share count
 * and a share animation. bindData spreads one PlayerInfo across the like controller, the comment
 * count binder, the share count text, the animation gate and the board-driven visibility. Comment
 * and share taps go to the BottomListener and are then reported. Like toggles arrive through the
 * controller's listener. canPlayShareAnim starts false and is only set in bindData, so
 * startShareAnim and setPlayerProgress do nothing until data has been bound.
 */
package com.tencent.firevideo.modules.player.controller.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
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
import com.tencent.firevideo.modules.attent.widget.TinyVideoLikeAttentController;
import com.tencent.firevideo.modules.bottompage.normal.base.television.TelevisionBoardUtils;
import com.tencent.firevideo.modules.comment.utils.CommentInfoCountBinder;
import com.tencent.firevideo.modules.login.LoginManager;
import com.tencent.firevideo.modules.player.PlayerInfo;
import com.tencent.firevideo.modules.player.PlayerUtils;
import com.tencent.firevideo.modules.report2.ReportUtil2;
import com.tencent.firevideo.protocol.qqfire_jce.AttentItem;
import com.tencent.firevideo.protocol.qqfire_jce.CommentInfo;
import com.tencent.firevideo.protocol.qqfire_jce.TelevisionBoard;
import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;

public class PlayerCinemaBoardRightView extends LinearLayout implements View.OnClickListener {

    private AttentButtonController attentHelper;
    private CommentInfoCountBinder commentHelper;
    private ShareAnimHelper shareAnim;

    private TextView countText;
    private ImageView attentIcon;
    private ImageView shareIcon;

    private BottomListener bottomListener;

    private View shareView;
    private View commentView;
    private View attentView;

    private boolean canPlayShareAnim = false;

    public PlayerCinemaBoardRightView(Context context) {
        this(context, null);
    }

    public PlayerCinemaBoardRightView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayerCinemaBoardRightView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Lets child views draw beyond this layout's bounds.
        setClipChildren(false);
        LayoutInflater.from(context).inflate(R.layout.e6, this);
        shareView = findViewById(R.id.q3);
        TextView likeText = (TextView) findViewById(R.id.pz);
        TextView commentText = (TextView) findViewById(R.id.q2);
        shareView.setOnClickListener(this);
        commentView = findViewById(R.id.q0);
        commentView.setOnClickListener(this);
        attentView = findViewById(R.id.pw);
        attentIcon = (ImageView) findViewById(R.id.py);
        countText = (TextView) findViewById(R.id.q6);
        shareIcon = (ImageView) findViewById(R.id.q5);
        // The animation helper is built from two child views of the inflated layout and assigned
        // only here. The null checks in the methods below therefore pass once construction has
        // finished.
        shareAnim = new ShareAnimHelper(findViewById(R.id.q4), (BaseShareAnimView) findViewById(R.id.q7));

        attentHelper = new TinyVideoLikeAttentController(getContext(), likeText, attentIcon, "", attentView);
        attentHelper.setOnAttentListener(new AttentButtonController.OnAttentClickListener() {
            @Override
            public void onAttentPerformed(View view, int showFlag) {
                if (bottomListener != null) {
                    // A flag of 1 means not followed; any other value counts as followed.
                    boolean followed = showFlag != 1;
                    bottomListener.onFollowChanged(followed);
                }
            }

            @Override
            public void onAttentClicked(View view, int showFlag) {
                boolean isAttented = showFlag != 1;
                // The share animation is only scheduled when the click ends in the followed state
                // and the user is logged in. Even then it still passes through the
                // canPlayShareAnim gate in startShareAnim, with a 3000 ms delay.
                if (isAttented) {
                    if (LoginManager.getInstance().isLogined()) {
                        LogUtils.logDebug("zmh000_", "底部点赞触发pop动画 " + 3000);
                        startShareAnim(3000);
                    }
                }
            }
        });
        commentHelper = new CommentInfoCountBinder(commentText);
        setOrientation(VERTICAL);
        // Gives the comment and share views element ids for reporting; the like view gets none
        // here.
        setReportIds();
    }

    private void setReportIds() {
        ReportUtil2.reportElementId(commentView, "comment");
        ReportUtil2.reportElementId(shareView, "share");
    }

    /**
     * 绑定信息到底部View
     */
    public void bindData(PlayerInfo playerInfo, String pageIdentifier) {
        // Neither playerInfo nor its extra may be null, because their fields are read without
        // checks. The animation gate is computed on every bind, so it always reflects the latest
        // video.
        PlayerInfo.PlayerExtra playerExtra = playerInfo.getExtra();
        // The player title is passed in as the vid argument.
        bindAttentInfo(playerInfo.getTitle(), playerExtra, playerExtra.attentItem, pageIdentifier);
        bindComment(playerExtra.commentInfo);
        bindShare(playerExtra);
        setCanPlayShareAnim(playerInfo);
        updateVisibility(playerExtra.board);
    }

    public void bindAttentInfo(String vid, PlayerInfo.PlayerExtra playerExtra, AttentItem attentItem, String pageId) {
        attentHelper.setVid(vid);
        attentHelper.bindAttentItem(attentItem);
        attentHelper.setPrivacy(playerExtra.privacy);
        attentHelper.setAuditStatus(playerExtra.auditStatus);
        // setIsInSelf is called only when an owner id is present. It is true when that id matches
        // the logged-in user's id.
        if (!TextUtils.isEmpty(playerExtra.ownerId)) {
            attentHelper.setIsInSelf(playerExtra.ownerId.equals(LoginManager.getInstance().getFireVideoId()));
        }
        attentHelper.setPageIdentifier(pageId);
    }

    private void bindComment(CommentInfo commentInfo) {
        commentHelper.setCommentInfo(commentInfo);
    }

    private void bindShare(PlayerInfo.PlayerExtra playerExtra) {
        // With no shareInfo the count text is left untouched and keeps whatever it showed before.
        if (playerExtra.shareInfo != null) {
            setCountText(playerExtra.shareInfo.shareCount);
        }
    }

    private void updateVisibility(TelevisionBoard board) {
        // Hides the comment entry when the board bans comments and the like entry when it bans
        // likes.
        AppUiUtils.setVisible(commentView, !TelevisionBoardUtils.isCommentBanned(board));
        AppUiUtils.setVisible(attentView, !TelevisionBoardUtils.isLikeBanned(board));
    }

    public void setBottomListener(BottomListener bottomListener) {
        this.bottomListener = bottomListener;
    }

    private void setCountText(long count) {
        // A count of 0 or less shows the R.string.bb text at 12dp, while a positive count shows
        // the number at 14dp. For example, 0 gives the string and 25 gives "25".
        countText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, count <= 0 ? 12 : 14);
        countText.setText(count <= 0 ? getResources().getString(R.string.bb) : String.valueOf(count));
    }

    public interface BottomListener {

        void onCommentClick();

        void onFollowChanged(boolean followed);

        void onShareClick();

    }

    @Override
    public void onClick(View v) {
        // Only the comment and share views are forwarded to the listener. Every click, including
        // ones that match neither id, is passed to the report agent afterwards.
        int viewId = v.getId();
        switch (viewId) {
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
            default:
                break;
        }
        VideoReportAgent.getInstance().onViewClicked(v);
    }

    public void setFocus(boolean isFocus) {
        if (shareAnim != null) {
            shareAnim.setFocus(isFocus);
        }
    }

    public void setShareTitle(String title) {
        if (shareAnim != null) {
            shareAnim.setTitle(title);
        }
    }

    /**
     * delay is handed to postStart, and nothing happens while the gate is closed.
     */
    public void startShareAnim(int delay) {
        if (shareAnim != null) {
            if (canPlayShareAnim) {
                shareAnim.postStart(delay);
            }
        }
    }

    /**
     * Playback progress reaches the animation only while the gate is open.
     */
    public void setPlayerProgress(float playProgress) {
        if (shareAnim != null && canPlayShareAnim) {
            shareAnim.onProgress(playProgress);
        }
    }

    /**
     * 三项状态检查均不成立时才允许播放分享动画
     */
    private void setCanPlayShareAnim(PlayerInfo playerInfo) {
        // If any one check is true the gate closes. For example, a flagged video with both status
        // checks false still gets false, and the three flags are logged with the extra's debug
        // info.
        boolean isNeedCheck = PlayerUtils.isSpecialFlagged(playerInfo);
        boolean isStatus1Or3 = PlayerUtils.isStatusOneOrThree(playerInfo);
        boolean isStatus2Or4 = PlayerUtils.isStatusTwoOrFour(playerInfo);
        canPlayShareAnim = !isNeedCheck && !isStatus1Or3 && !isStatus2Or4;
        if (!canPlayShareAnim) {
            LogUtils.logDebug("PlayerCinemaBoardBottomView", "视频状态不对，不播动画" + isNeedCheck + " " + isStatus1Or3 + " " + isStatus2Or4 + " " + playerInfo.getExtra().debugInfo);
        }
    }
}
