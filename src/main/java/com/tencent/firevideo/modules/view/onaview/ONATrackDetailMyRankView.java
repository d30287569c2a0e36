/*
 * Binds an ONATrackDetailMyRank item into a card that shows rank, trend, pick count, rank notes,
 * user and product count. setData passes the item's competition to the inherited initData, then
 * reads the inherited pickInfo and userInfo and base-class checks such as gameOver,
 * allowShareForPick and hasProductInLatestTopic. Clicks on votes, avatar and product count go to
 * base-class handlers and are reported to VideoReportAgent. Each bind rewrites the pick label's
 * margin and anchoring to follow whether the votes button is visible.
 */
package com.tencent.firevideo.modules.view.onaview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.helper.DensityUtils;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.imagelib.view.TXImageView;
import com.tencent.firevideo.modules.personal.binding.UserProfileUtils;
import com.tencent.firevideo.modules.view.TXTextView;
import com.tencent.firevideo.modules.yooaggre.view.AbsTrackDetailItemView;
import com.tencent.firevideo.modules.yooaggre.view.RankImageView;
import com.tencent.firevideo.modules.yooaggre.view.RankNoView;
import com.tencent.firevideo.modules.yooaggre.view.RankTrendView;
import com.tencent.firevideo.plugin.publish.proxy.IActionListener;
import com.tencent.firevideo.protocol.qqfire_jce.ONATrackDetailMyRank;
import com.tencent.firevideo.protocol.qqfire_jce.UserInfo;
import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;

import java.util.Locale;

public class ONATrackDetailMyRankView extends AbsTrackDetailItemView{
    private TextView pickNumTv;
    private TXTextView gainVotesTv;
    private RankNoView rankNoTv;
    private RankTrendView rankTrendTv;
    private RankImageView avatarIv;
    private TextView usernameTv;
    private TXImageView userTrackResult;
    private TXTextView productNumInTrackTv;
    private TextView rankPercentage;
    private TextView distanceToRank;
    private TextView noProductInLatestTopicTv;
    private TextView pickLabelTv;

    /**
     * One wrapper per view, returned unchanged by getItemHolderWrapper.
     */
    private ONAViewTools.ItemHolderWrapper mItemHolderWrapper = new ONAViewTools.ItemHolderWrapper();

    public ONATrackDetailMyRankView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ONATrackDetailMyRankView(Context context) {
        this(context, null);
    }

    private void init() {
        // The layout must be inflated into this view before initView can find its children.
        LayoutInflater.from(getContext()).inflate(R.layout.gh, this);
        initView();
    }

    private void initView() {
        pickNumTv = findViewById(R.id.a0e);
        gainVotesTv = findViewById(R.id.ou);
        rankNoTv = findViewById(R.id.ov);
        rankTrendTv = findViewById(R.id.ow);
        avatarIv = findViewById(R.id.oy);
        usernameTv = findViewById(R.id.p1);
        userTrackResult = findViewById(R.id.p2);
        productNumInTrackTv = findViewById(R.id.p3);
        rankPercentage = findViewById(R.id.a0f);
        distanceToRank = findViewById(R.id.a0g);
        noProductInLatestTopicTv = findViewById(R.id.ot);
        pickLabelTv = findViewById(R.id.a0d);

        // Each handler runs its action before reporting the click.
        gainVotesTv.setOnClickListener(view -> {
                    handleGainVotesAction();
                    VideoReportAgent.getInstance().onViewClicked(view);
                }
        );
        avatarIv.setOnClickListener(view -> {
                    handleAvatarAction();
                    VideoReportAgent.getInstance().onViewClicked(view);
                }
        );
        productNumInTrackTv.setOnClickListener(view -> {
                    handleProductAction();
                    VideoReportAgent.getInstance().onViewClicked(view);
                }
        );
    }

    @Override
    public void setData(Object data) {
        // Data of any other type is ignored and the card keeps its current content.
        if (data instanceof ONATrackDetailMyRank) {
            ONATrackDetailMyRank myRank = (ONATrackDetailMyRank) data;
            initData(myRank.competition);
            // Both rank-note helpers dereference pickInfo, so they run only inside this null
            // check.
            if (pickInfo != null) {
                int rank = pickInfo.rank;
                rankNoTv.setRank(rank, pickInfo.rankThreshold);
                avatarIv.setRank(rank, true);
                rankTrendTv.update(pickInfo.trendCount, pickInfo.trend);
                pickNumTv.setText(String.valueOf(pickInfo.count));
                updateRankPercentage();
                updateDistanceToRank();
            }

            if (userInfo != null) {
                // The name is set even when empty, which clears any earlier name.
                usernameTv.setText(userInfo.userName);
                updateTrackResult(userInfo);
                avatarIv.loadImage(userInfo.faceImageUrl, R.drawable.js);
            }
            rankTrendTv.setVisibility(gameOver() ? GONE : VISIBLE);

            int productNum = productNum();
            // Uses the first format string only for more than one product, so 0 and 1 use the
            // second.
            productNumInTrackTv.setText(String.format(Locale.ENGLISH, getResources().getString(productNum > 1 ? R.string.p_ : R.string.p8), productNum));
            boolean hasProductInLatest = hasProductInLatestTopic();
            noProductInLatestTopicTv.setVisibility(hasProductInLatest ? GONE : VISIBLE);

            // The cast requires a RelativeLayout parent. getLayoutParams returns the same object
            // on every bind, so it is changed in place.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) pickLabelTv.getLayoutParams();
            // The top margin is 30dp when the latest topic has a product and 20dp when the
            // no-product message is shown.
            layoutParams.topMargin = DensityUtils.dipToPx(getContext(), hasProductInLatest ? 30.0F : 20.0F);
            // Exactly one anchoring rule is kept: the rule from the other branch is removed first,
            // since a rule left from an earlier bind would still apply to the reused params.
            if (allowShareForPick()) {
                gainVotesTv.setVisibility(VISIBLE);
                // With the votes button visible, the label sits at the start of it instead of at
                // the parent's end.
                layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_END);
                layoutParams.addRule(RelativeLayout.START_OF, R.id.ou);
            } else {
                gainVotesTv.setVisibility(GONE);
                layoutParams.removeRule(RelativeLayout.START_OF);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
            }
            // Setting the params again requests a new layout so the changed margin and rules take
            // effect.
            pickLabelTv.setLayoutParams(layoutParams);
        }
    }

    /**
     * The note text is always set, but it is hidden once the game is over.
     */
    private void updateDistanceToRank() {
        distanceToRank.setText(pickInfo.pickedRankNote);
        distanceToRank.setVisibility(gameOver() ? GONE : VISIBLE);
    }

    /**
     * The text view is hidden when the rank note is empty, so it takes no space.
     */
    private void updateRankPercentage() {
        rankPercentage.setText(pickInfo.myRankNote);
        rankPercentage.setVisibility(MiscUtils.isEmpty((CharSequence) pickInfo.myRankNote) ? GONE : VISIBLE);
    }

    /**
     * The icon is shown only for a non-empty URL and is otherwise GONE.
     */
    private void updateTrackResult(UserInfo userInfo) {
        String trackIconUrl = UserProfileUtils.getTrackResultIcon(userInfo);
        if (!TextUtils.isEmpty(trackIconUrl)) {
            userTrackResult.setVisibility(VISIBLE);
            userTrackResult.updateImageView(trackIconUrl, R.drawable.ew);
        } else {
            userTrackResult.setVisibility(GONE);
        }
    }

    @Override
    public ONAViewTools.ItemHolderWrapper getItemHolderWrapper() {
        return mItemHolderWrapper;
    }

    @Override
    public void setOnActionListener(IActionListener onActionListener) {

    }
}
