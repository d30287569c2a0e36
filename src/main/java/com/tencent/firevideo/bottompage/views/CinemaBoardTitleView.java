/*
 * Header of a board item showing a cover, an avatar, a title, an optional subtitle and
 * description, and a follow button. setData fills all of these from a PlayerInfoBuilder; the
 * background flag picks both the background and the text colours. The follow button appears only
 * while the owner is not followed; follow changes and cover or avatar taps are passed to the
 * listener.
 */
package com.tencent.firevideo.bottompage.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.component.login.LoginSource;
import com.tencent.firevideo.follow.FollowManager;
import com.tencent.firevideo.follow.helper.FollowHelper;
import com.tencent.firevideo.imagelib.view.TXImageView;
import com.tencent.firevideo.personal.utils.PersonalInfoUtils;
import com.tencent.firevideo.player.info.FireVideoInfo;
import com.tencent.firevideo.utils.ColorUtils;
import com.tencent.firevideo.utils.StringUtils2;
import com.tencent.firevideo.utils.ViewUtils;
import com.tencent.firevideo.utils.listener.ListenerUtils;
import com.tencent.firevideo.view.FollowBtnView;

public class CinemaBoardTitleView extends RelativeLayout implements View.OnClickListener {
    private TXImageView avatarImage;
    private TextView nameText;
    private TextView subtitleText;
    private TextView descText;
    private CinemaBoardTitleListener titleListener;
    private FollowBtnView followButton;
    private FollowHelper followHelper;
    private TXImageView coverImage;
    /**
     * The follow callback reads this field when it fires, so it reports the owner from the latest
     * setData.
     */
    private String ownerId;

    public CinemaBoardTitleView(Context context) {
        this(context, null);
    }

    public CinemaBoardTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CinemaBoardTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.cz, this);
        coverImage = (TXImageView) findViewById(R.id.pv);
        // The cover and the px view both lead to onAvatarClick.
        coverImage.setOnClickListener(this);
        followButton = (FollowBtnView) findViewById(R.id.p9);
        nameText = (TextView) findViewById(R.id.p8);
        findViewById(R.id.px).setOnClickListener(this);
        subtitleText = (TextView) findViewById(R.id.p_);
        descText = (TextView) findViewById(R.id.py);
        avatarImage = (TXImageView) findViewById(R.id.pw);
    }

    public void setData(FireVideoInfo.PlayerInfoBuilder builder) {
        // A null builder leaves the previous content in place.
        if (builder == null) {
            return;
        }
        // A background flag gives a drawable background; when it is false the background is
        // removed.
        if (builder.hasBackground) {
            setBackgroundResource(R.drawable.at);
        } else {
            setBackground(null);
        }
        coverImage.updateImageView(builder.imageUrl, false, R.drawable.ir);
        ViewUtils.loadImage(avatarImage, PersonalInfoUtils.getAvatarUrl(builder.userInfo), R.drawable.e8);
        nameText.setText(builder.title);
        // Visibility is set in both branches so a reused view does not keep the state from an
        // earlier bind.
        if (StringUtils2.isEmpty(builder.subtitle)) {
            subtitleText.setVisibility(View.GONE);
        } else {
            subtitleText.setVisibility(View.VISIBLE);
            subtitleText.setText(builder.subtitle);
        }
        if (StringUtils2.isEmpty(builder.description)) {
            descText.setVisibility(View.GONE);
        } else {
            descText.setVisibility(View.VISIBLE);
            descText.setText(builder.description);
        }
        // Subtitle and description share one colour, chosen to match the background choice above.
        if (builder.hasBackground) {
            subtitleText.setTextColor(ColorUtils.getColor(R.color.fg));
            descText.setTextColor(ColorUtils.getColor(R.color.fg));
        } else {
            subtitleText.setTextColor(ColorUtils.getColor(R.color.l));
            descText.setTextColor(ColorUtils.getColor(R.color.l));
        }

        ownerId = builder.ownerId;

        // A new FollowHelper is made on each bind while the owner is not followed; when followed,
        // the button is hidden and the helper is left alone.
        if (!FollowManager.getInstance().isFollowing(this.ownerId)) {
            followButton.setVisibility(VISIBLE);
            followHelper = new FollowHelper(getContext(), LoginSource.CINEMA_BOARD, followButton);
            // Forwards the new follow state together with the current ownerId.
            followHelper.setListener((v, follow) ->
                ListenerUtils.callListener(titleListener, tl ->
                    tl.onFollowChanged(follow, ownerId)));
            followHelper.bind(ownerId, builder.followInfo, builder.imageUrl);
        } else {
            followButton.setVisibility(GONE);
        }
    }

    /**
     * Replaces the cover with a drawable resource instead of a URL.
     */
    public void setCoverResource(int resId) {
        coverImage.updateImageView(resId);
    }

    public void setTitleListener(CinemaBoardTitleListener titleListener) {
        this.titleListener = titleListener;
    }

    @Override
    public void onClick(View v) {
        // Clicks from any other id are ignored.
        switch (v.getId()) {
            case R.id.px:
            case R.id.pv:
                if (titleListener != null) {
                    titleListener.onAvatarClick();
                }
                break;
        }
    }

    public interface CinemaBoardTitleListener {
        void onAvatarClick();

        void onFollowChanged(boolean follow, String ownerId);
    }
}
