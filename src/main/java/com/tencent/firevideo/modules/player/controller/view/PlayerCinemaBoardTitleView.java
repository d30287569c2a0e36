/*
 * Builds the title bar shown over the cinema board player. It holds a rounded cover image, an
 * avatar, a title, an optional subtitle and description, and a follow button. A caller binds a
 * PlayInfo through setData, which fills the texts and images and then calls bindFollow for that
 * id. bindFollow can also be called on its own to refresh only the follow state. Back taps and
 * follow changes go to a TitleListener. That listener is read when each event happens, so it can
 * be set before or after binding.
 */
package com.tencent.firevideo.modules.player.controller.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.global.image.AvatarLoader;
import com.tencent.firevideo.common.utils.ActorInfoUtils;
import com.tencent.firevideo.common.utils.resource.DimenUtils;
import com.tencent.firevideo.common.utils.resource.ResourceUtils;
import com.tencent.firevideo.imagelib.view.ImageRequest;
import com.tencent.firevideo.imagelib.view.TXImageView;
import com.tencent.firevideo.modules.follow.MenuVisibility;
import com.tencent.firevideo.modules.follow.helper.FollowBtnHelper;
import com.tencent.firevideo.modules.login.LoginSource;
import com.tencent.firevideo.modules.personal.util.UserProfileUtils;
import com.tencent.firevideo.modules.player.info.PlayInfoBuilder;
import com.tencent.firevideo.modules.view.FollowBtnView;

public class PlayerCinemaBoardTitleView extends RelativeLayout implements View.OnClickListener {

    private TXImageView coverView;
    private FollowBtnView followBtn;
    private TextView titleView;
    private TextView subtitleView;
    private TextView infoView;
    private TXImageView avatarView;

    /**
     * Holds the id from the last bound PlayInfo. The follow callback reads this field when it
     * fires, so it reports the most recently bound id, not the id bound when the callback was
     * created.
     */
    private String cinemaId;

    private FollowBtnHelper followHelper;

    private TitleListener titleListener;

    public PlayerCinemaBoardTitleView(Context context) {
        this(context, null);
    }

    public PlayerCinemaBoardTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayerCinemaBoardTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.e4, this);
        coverView = (TXImageView) findViewById(R.id.un);
        coverView.setOnClickListener(this);
        followBtn = (FollowBtnView) findViewById(R.id.ut);
        titleView = (TextView) findViewById(R.id.ud);
        findViewById(R.id.vw).setOnClickListener(this);
        subtitleView = (TextView) findViewById(R.id.uu);
        infoView = (TextView) findViewById(R.id.vx);
        avatarView = (TXImageView) findViewById(R.id.vv);
        // Top padding equal to the status bar height keeps the bar's content clear of the status
        // bar area.
        setPadding(0, DimenUtils.getStatusBarHeight(), 0, 0);
    }

    /**
     * Clears the title and hides the subtitle, description, follow button and avatar. The cover
     * image and the background are left as they are.
     */
    public void hideExtras() {
        subtitleView.setVisibility(GONE);
        infoView.setVisibility(GONE);
        followBtn.setVisibility(GONE);
        titleView.setText(null);
        avatarView.setVisibility(GONE);
    }

    public void setData(PlayInfoBuilder.PlayInfo info) {
        // A null info returns at once and leaves whatever was bound before.
        if (info == null) {
            return;
        }
        if (info.showBackground) {
            setBackgroundResource(R.drawable.az);
        } else {
            setBackground(null);
        }
        new ImageRequest().url(info.imageUrl).placeholder(R.drawable.kk).round(true).into(coverView);
        AvatarLoader.load(avatarView, UserProfileUtils.getIconUrl(info.iconInfo), R.drawable.ft);

        titleView.setText(info.title);

        // Subtitle and description are each shown only when non-empty, so a rebind with empty text
        // hides a view that an earlier bind made visible.
        if(ResourceUtils.isEmpty((CharSequence) info.subtitle)){
            subtitleView.setVisibility(GONE);
        }else {
            subtitleView.setVisibility(VISIBLE);
            subtitleView.setText(info.subtitle);
        }
        if(ResourceUtils.isEmpty((CharSequence) info.description)){
            infoView.setVisibility(GONE);
        }else {
            infoView.setVisibility(VISIBLE);
            infoView.setText(info.description);
        }

        bindFollow(info);
    }

    /**
     * Expects a non-null info. The helper is built on the first call and reused for later binds on
     * the same button. The follow listener and the bound data are reset on every call.
     */
    public void bindFollow(PlayInfoBuilder.PlayInfo info) {
        cinemaId = info.id;
        if (followHelper == null) {
            followHelper = new FollowBtnHelper(getContext(), LoginSource.CINEMA_BOARD, followBtn);
        }

        followHelper.setOnFollowListener((view, isFollow) -> ActorInfoUtils.callIfNotNull(titleListener, listener -> listener.onFollowClick(isFollow, cinemaId)));
        followHelper.bind(cinemaId, info.followStatus, info.imageUrl);
        // The button shows only when all three conditions hold: the id is not followed according
        // to MenuVisibility, it is not the current user's own id, and followBtnState is 0. Any
        // other combination hides it.
        if (!MenuVisibility.getInstance().isFollowed(cinemaId) && !UserProfileUtils.isSelf(cinemaId) && info.followBtnState == 0) {
            followBtn.setVisibility(VISIBLE);
        } else {
            followBtn.setVisibility(GONE);
        }
    }

    public void updateCover(int i) {
        coverView.updateImageView(i);
    }

    public void setTitleListener(TitleListener titleListener) {
        this.titleListener = titleListener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The cover and the view found by R.id.vw both act as back.
            case R.id.un:
            case R.id.vw:
                if (titleListener != null) {
                    titleListener.onBackClick();
                }
                break;
        }
    }

    public interface TitleListener {

        void onBackClick();

        void onFollowClick(boolean isFollow, String cinemaId);
    }
}
