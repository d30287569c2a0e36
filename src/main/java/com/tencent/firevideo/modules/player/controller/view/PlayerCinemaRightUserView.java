/*
 * Shows the uploader avatar on the right side of the player with a follow button and a PAG view,
 * both driven by an AnimatedFollowHandler. setData loads the avatar image, binds follow state, and
 * then hides the whole view when the board has no account id. Avatar taps go to
 * TitleListener.onHeadClick, and follow changes are reported with the current videoId.
 */
package com.tencent.firevideo.modules.player.controller.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.common.utils.helper.AppUiUtils;
import com.tencent.firevideo.imagelib.view.TXImageView;
import com.tencent.firevideo.imagelib.view.TXImageViewBuilder;
import com.tencent.firevideo.modules.bottompage.normal.base.television.TelevisionBoardUtils;
import com.tencent.firevideo.modules.follow.btn.AnimatedFollowHandler;
import com.tencent.firevideo.modules.login.LoginSource;
import com.tencent.firevideo.modules.pag.view.TxPAGView;
import com.tencent.firevideo.modules.personal.binding.UserProfileUtils;
import com.tencent.firevideo.modules.player.PlayerInfo;
import com.tencent.firevideo.modules.report2.ReportUtil2;
import com.tencent.firevideo.protocol.qqfire_jce.TelevisionBoard;
import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;

public class PlayerCinemaRightUserView extends RelativeLayout implements View.OnClickListener{
    private TXImageView avatarView;
    private ImageView unfollowView;
    private TxPAGView pagView;

    private AnimatedFollowHandler attentHelper;

    private TitleListener titleListener;
    private String videoId;

    public PlayerCinemaRightUserView(Context context) {
        this(context, null);
    }

    public PlayerCinemaRightUserView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayerCinemaRightUserView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.e5, this);
        avatarView = (TXImageView) findViewById(R.id.pi);
        avatarView.setOnClickListener(this);
        unfollowView = (ImageView) findViewById(R.id.ra);
        pagView = (TxPAGView) findViewById(R.id.rb);
        initTracking();
    }

    private void initTracking() {
        // The avatar and follow button get element ids for reporting.
        ReportUtil2.reportElementId(avatarView, "account_bar");
        ReportUtil2.reportElementId(unfollowView, "unfollow");
    }

    public void hideUnfollow() {
        // A later bindData can make the button visible again.
        unfollowView.setVisibility(GONE);
    }

    /**
     * 绑定头像及关注信息
     *
     * @param playerExtra 播放信息
     */
    public void setData(PlayerInfo.PlayerExtra playerExtra) {
        // A null extra is ignored and the previous avatar and follow state stay.
        if (playerExtra == null) {
            return;
        }
        // The avatar loads from imageUrl, with R.drawable.js as the default drawable.
        new TXImageViewBuilder().url(playerExtra.imageUrl).defaultDrawableId(R.drawable.js).skipWarningBitmapConfig(true).build(avatarView);
        bindData(playerExtra);
        // Runs after binding so it can hide the whole view no matter what bindData set.
        updateVisibility(playerExtra.board);
    }

    /**
     * 绑定关注信息
     *
     * @param playerExtra 播放信息
     */
    public void bindData(PlayerInfo.PlayerExtra playerExtra) {
        // Kept in a field so the click lambda reports the id of the latest bind.
        videoId = playerExtra.videoId;
        if (attentHelper == null) {
            // Created once with both the follow button and the PAG view, then reused on later
            // binds.
            attentHelper = new AnimatedFollowHandler(this.getContext(), LoginSource.CINEMA_BOARD, unfollowView, pagView);
        }
        // Replaced on each bind. Follow changes are dropped while no TitleListener is set.
        attentHelper.setClickListener((btn, followed) -> NullSafe.ifPresent(titleListener, titleListener -> titleListener.onAttentChanged(followed, videoId)));
        attentHelper.bind(videoId, playerExtra.attentFlag, playerExtra.imageUrl);
        // Visible only when not yet followed, not the current user, and auditStatus is 0.
        if (attentHelper.isNotFollowed() && !UserProfileUtils.isCurrentUser(videoId) && playerExtra.auditStatus == 0) {
            unfollowView.setVisibility(VISIBLE);
        } else {
            unfollowView.setVisibility(GONE);
        }
    }

    private void updateVisibility(TelevisionBoard board) {
        // The whole view, avatar included, is hidden when the board has no account id.
        AppUiUtils.setVisible(this, !TelevisionBoardUtils.hasNoAccountId(board));
    }

    public void updateAvatarImage(int index) {
        avatarView.updateImageView(index);
    }

    public void setTitleListener(TitleListener titleListener) {
        this.titleListener = titleListener;
    }

    public interface TitleListener {

        void onAttentChanged(boolean followedStatus, String vid);

        void onHeadClick();
    }

    @Override
    public void onClick(View v) {
        // Only the avatar id triggers onHeadClick, but every click reaching here is reported.
        switch (v.getId()) {
            case R.id.pi: {
                if (titleListener != null) {
                    titleListener.onHeadClick();
                }
            }
            break;
        }

        VideoReportAgent.getInstance().onViewClicked(v);
    }
}
