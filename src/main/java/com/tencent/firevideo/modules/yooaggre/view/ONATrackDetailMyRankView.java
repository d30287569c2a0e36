/*
 * Shows the current user's standing in a track competition. setData takes an ONATrackDetailMyRank
 * and passes its competition to setCompetition. It then reads rankInfo and userInfo, which this
 * class uses but does not declare, to fill the rank number, trend, avatar, pick count and notes.
 * The product count text, the empty-topic notice and the gain-votes button come from base-class
 * queries, and the pick label is re-anchored depending on whether that button shows. Views are
 * bound once in the constructor, and the three clickable views forward to base-class handlers.
 */
package com.tencent.firevideo.modules.yooaggre.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.helper.DimensionUtils;
import com.tencent.firevideo.common.utils.helper.StringUtils;
import com.tencent.firevideo.imagelib.view.TXImageView;
import com.tencent.firevideo.modules.personal.utils.PersonalActorUtils;
import com.tencent.firevideo.modules.view.TXTextView;
import com.tencent.firevideo.modules.view.onaview.ItemHolderHost;
import com.tencent.firevideo.plugin.publish.proxy.IActionListener;
import com.tencent.firevideo.protocol.qqfire_jce.ONATrackDetailMyRank;
import com.tencent.firevideo.protocol.qqfire_jce.UserInfo;

import java.util.Locale;

public class ONATrackDetailMyRankView extends AbsTrackDetailItemView {

        @BindView(R.id.o0)
        TXTextView gainVotesTv;

        @BindView(R.id.o9)
        TXTextView productNumInTrackTv;

        @BindView(R.id.o4)
        RankImageView avatarIv;

        @BindView(R.id.o7)
        TextView usernameTv;

        @BindView(R.id.o1)
        RankNoView rankNoTv;
        @BindView(R.id.o2)
        RankTrendView rankTrendTv;
        @BindView(R.id.y7)
        TextView pickNumTv;
        @BindView(R.id.y9)
        TextView distanceToRank;

        @BindView(R.id.y8)
        TextView rankPercentage;
        @BindView(R.id.nz)
        TextView noProductInLatestTopicTv;
        @BindView(R.id.y6)
        TextView pickLabelTv;
        @BindView(R.id.o8)
        TXImageView userTrackResult;
        /**
         * One wrapper per view instance; getItemHolderWrapper returns this same object on every
         * call rather than creating a new one.
         */
        private ItemHolderHost.ItemHolderWrapper holderWrapper = new ItemHolderHost.ItemHolderWrapper();

    public ONATrackDetailMyRankView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ONATrackDetailMyRankView(Context context) {
        this(context, null);
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.fq, this);
        ButterKnife.bind(this);
    }

    @Override
    public void setOnActionListener(IActionListener onActionListener) {

    }

    @Override
    public void setData(Object data) {
        // Any other data type is ignored, so the views keep whatever they showed before.
        if (data instanceof ONATrackDetailMyRank) {
            ONATrackDetailMyRank myRank = (ONATrackDetailMyRank) data;
            setCompetition(myRank.competition);
            // rankInfo and userInfo are read only after setCompetition has run; when either is
            // null its block is skipped and those views keep their previous content.
            if (rankInfo != null) {
                int rank = rankInfo.rank;
                rankNoTv.setRank(rank, rankInfo.rankThreshold);
                avatarIv.setRank(rank, true);
                rankTrendTv.setTrend(rankInfo.trendCount, rankInfo.trend);
                pickNumTv.setText(String.valueOf(rankInfo.count));
                updateRankPercentage();
                updateDistanceToRank();

            }

            if (userInfo != null) {
                usernameTv.setText(userInfo.userName);
                updateUserTrackResult(userInfo);
                avatarIv.updateAvatar(userInfo.faceImageUrl, R.drawable.hz);
            }

            // The trend view and the distance note both follow isRankHidden, so they appear or
            // disappear together.
            rankTrendTv.setVisibility(isRankHidden() ? GONE : VISIBLE);

            int productNumInTrack = getProductCount();
            // The format resource depends on the count: 0 or 1 products use R.string.ut, 2 or more
            // use R.string.uv. Locale.ENGLISH fixes how the number is formatted regardless of the
            // device locale.
            String productNumText = String.format(Locale.ENGLISH, getResources().getString(productNumInTrack > 1 ? R.string.uv : R.string.ut), productNumInTrack);
            productNumInTrackTv.setText(productNumText);

            boolean hasProductInLatestTopic = hasProductInLatestTopic();
            noProductInLatestTopicTv.setVisibility(hasProductInLatestTopic ? GONE : VISIBLE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) pickLabelTv.getLayoutParams();
            // The label's top margin is 30dp when the latest-topic notice is gone and 20dp when
            // the notice is shown.
            layoutParams.topMargin = DimensionUtils.dpToPx(getContext(), hasProductInLatestTopic ? 30 : 20);
            // When the gain-votes view shows, the pick label is placed before it; otherwise the
            // label aligns to the parent's end. The opposite rule is removed first, because
            // RelativeLayout would otherwise keep both rules from an earlier call.
            if (canGainVotes()) {
                gainVotesTv.setVisibility(VISIBLE);
                layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_END);
                layoutParams.addRule(RelativeLayout.START_OF, R.id.o0);
            } else {
                gainVotesTv.setVisibility(GONE);
                layoutParams.removeRule(RelativeLayout.START_OF);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
            }
            // Setting the params back requests a new layout, so the changed margin and rules take
            // effect.
            pickLabelTv.setLayoutParams(layoutParams);
        }

    }

    private void updateDistanceToRank() {
        distanceToRank.setText(rankInfo.pickedRankNote);
        // Visibility follows isRankHidden, not whether pickedRankNote is empty, unlike the
        // percentage note below.
        distanceToRank.setVisibility(isRankHidden() ? GONE : VISIBLE);
    }

    private void updateRankPercentage() {
        rankPercentage.setText(rankInfo.myRankNote);
        // Hidden when myRankNote is empty, so a blank text view takes no space.
        rankPercentage.setVisibility(StringUtils.isEmpty((CharSequence) rankInfo.myRankNote) ? GONE : VISIBLE);
    }

    private void updateUserTrackResult(UserInfo data) {
        // A null or empty URL from PersonalActorUtils hides the image view instead of loading it.
        String userTrack = PersonalActorUtils.getTrackResultImageUrl(data);
        if (!TextUtils.isEmpty(userTrack)) {
            userTrackResult.setVisibility(VISIBLE);
            userTrackResult.updateImageView(userTrack, R.drawable.dp);
        } else {
            userTrackResult.setVisibility(GONE);
        }
    }

    @Override
    public ItemHolderHost.ItemHolderWrapper getItemHolderWrapper() {
        return holderWrapper;
    }

    /**
     * The click handlers only delegate; the binding class attaches them to the views with the
     * matching ids.
     */
    @OnClick(R.id.o0)
    public void onGainVotesClick() {
        handleGainVotesClick();
    }

    @OnClick(R.id.o4)
    public void onAvatarClick() {
        handleAvatarClick();
    }

    @OnClick(R.id.o9)
    public void onProductClick() {
        handleProductClick();
    }
}
