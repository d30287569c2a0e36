/*
 * Shows the uploader bar at the top of the player: avatar, nickname, a subtitle made from follower
 * count, first user tag or intro, and a text follow button. setData binds all of these. bindAttent
 * creates the follow button once and rebinds it on each call, and follow changes are reported to
 * the TitleListener with the current videoId. Taps on the avatar, name or subtitle all become
 * onHeadClick.
 */
package com.tencent.firevideo.modules.player.controller.view;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.common.utils.helper.AppUiUtils;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.modules.follow.btn.TextFollowBtn;
import com.tencent.firevideo.modules.login.LoginSource;
import com.tencent.firevideo.modules.personal.binding.UserProfileUtils;
import com.tencent.firevideo.modules.player.PlayerInfo;
import com.tencent.firevideo.modules.view.person.CommonHeadView;
import com.tencent.firevideo.protocol.qqfire_jce.UserInfo;
import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;

/**
 * 播放页上面的关注信息
 */
public class PlayerCinemaBoardUserView extends ConstraintLayout implements View.OnClickListener {


    private CommonHeadView headView;
    private TextView followView;

    private TextView nameView;
    private TextView subtitleView;
    private RelativeLayout infoLayout;

    private TextFollowBtn attentHelper;

    private TitleListener titleListener;
    private String videoId;

    public PlayerCinemaBoardUserView(Context context) {
        this(context, null);
    }

    public PlayerCinemaBoardUserView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayerCinemaBoardUserView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.e7, this);
        headView = (CommonHeadView) findViewById(R.id.pi);
        headView.setOnClickListener(this);
        followView = (TextView) findViewById(R.id.pr);
        nameView = (TextView) findViewById(R.id.p1);
        subtitleView = (TextView) findViewById(R.id.ps);
        infoLayout = (RelativeLayout) findViewById(R.id.rd);
        nameView.setOnClickListener(this);
        subtitleView.setOnClickListener(this);
        headView.setOnClickListener(this);
        // A top padding equal to the status bar height keeps the content below the status bar.
        setPadding(0, AppUiUtils.getStatusBarHeight(), 0, 0);
    }

    /**
     * Hides the subtitle area and follow button and clears the name; the avatar is reset
     * separately by resetHead.
     */
    public void reset() {
        infoLayout.setVisibility(GONE);
        followView.setVisibility(GONE);
        nameView.setText(null);
    }

    /**
     * 绑定用户信息
     *
     * @param playerExtra 播放信息
     */
    public void setData(PlayerInfo.PlayerExtra playerExtra) {
        // A null extra is ignored and the previous content stays on screen.
        if (playerExtra == null) {
            return;
        }
        headView.setUserInfo(playerExtra.avatarUser);
        nameView.setText(playerExtra.nickname);
        bindSubtitle(playerExtra);
        bindAttent(playerExtra);
    }

    /**
     * 拼接粉丝数、用户标签或简介作为副标题
     *
     * @param playerExtra 播放信息
     */
    public void bindSubtitle(PlayerInfo.PlayerExtra playerExtra) {
        StringBuilder tmp = new StringBuilder();
        // Without a relation or its userInfo the builder stays empty, so the subtitle area is
        // hidden below.
        if (playerExtra.relation != null && playerExtra.relation.userInfo != null) {
            UserInfo userInfo = playerExtra.relation.userInfo;
            String followerText = "";
            try {
                // Follower text is used only when the formatted text is non-empty and the raw
                // count parses to an int above 0. A count of "0" yields nothing. A value that does
                // not parse as an int throws, gets logged, and leaves followerText empty.
                if (!MiscUtils.isEmpty((CharSequence) UserProfileUtils.getFollowerNumText(userInfo)) && Integer.parseInt(UserProfileUtils.getFollowerNum(userInfo)) > 0) {
                    followerText = getContext().getString(R.string.km, UserProfileUtils.getFollowerNumText(userInfo));
                }
            } catch (Exception e) {
                LogUtils.logError("PlayerCinemaBoardUserView", e.getMessage());
            }
            if (followerText.length() > 0) {
                tmp.append(followerText);
            }

            String userTag = UserProfileUtils.getFirstUserTag(userInfo);
            // The " I " separator is added only when both parts exist. Follower text F with tag T
            // gives "F I T", while T alone gives just "T".
            if (userTag.length() > 0 && followerText.length() > 0) {
                tmp.append(" I ");
            }
            tmp.append(userTag);

            // The intro is used only when neither follower text nor tag was produced.
            if (tmp.length() <= 0) {
                tmp.append(UserProfileUtils.getIntro(userInfo));
            }
        }
        // When there is no subtitle the whole info layout is hidden, not just the text.
        if (TextUtils.isEmpty(tmp)) {
            subtitleView.setText("");
            infoLayout.setVisibility(GONE);
        } else {
            subtitleView.setText(tmp);
            infoLayout.setVisibility(RelativeLayout.VISIBLE);
        }
    }

    /**
     * 绑定关注信息
     *
     * @param playerExtra 播放信息
     */
    public void bindAttent(PlayerInfo.PlayerExtra playerExtra) {
        // Stored in a field so the follow listener reads the latest video id when it fires, not
        // the one from an earlier bind.
        videoId = playerExtra.videoId;
        if (attentHelper == null) {
            // Created on the first bind and reused afterwards.
            attentHelper = new TextFollowBtn(LoginSource.CINEMA_BOARD, followView);
        }
        // The listener is replaced on every bind. When no TitleListener is set, follow changes are
        // dropped.
        attentHelper.setFollowListener((btn, followed) -> NullSafe.ifPresent(titleListener, titleListener -> titleListener.onAttentChanged(followed, videoId)));
        attentHelper.bind(videoId, playerExtra.attentFlag, playerExtra.imageUrl);
        // Shown only when not yet followed (follow state 0), not the
        // current user, and auditStatus is 0. Otherwise it is hidden.
        if (attentHelper.isNotFollowed() && !UserProfileUtils.isCurrentUser(videoId) && playerExtra.auditStatus == 0) {
            followView.setVisibility(VISIBLE);
        } else {
            followView.setVisibility(GONE);
        }
    }

    public void resetHead() {
        // An empty UserInfo clears the avatar.
        headView.setUserInfo(new UserInfo());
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
        int viewId = v.getId();
        switch (viewId) {
            // Name, avatar and subtitle share the same callback, and every click is reported
            // afterwards.
            case R.id.p1:
            case R.id.pi:
            case R.id.ps:
                if (titleListener != null) {
                    titleListener.onHeadClick();
                }
                break;
            default:
                break;
        }
        VideoReportAgent.getInstance().onViewClicked(v);
    }
}
