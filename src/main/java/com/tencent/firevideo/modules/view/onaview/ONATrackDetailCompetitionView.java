/*
 * Binds one ONATrackDetailCompetition item into a card. The constructor inflates the layout, looks
 * up the child views, wires their clicks and creates a PagFollowButton over the follow views.
 * setData passes the item's competition to the inherited initData, then reads the inherited
 * pickInfo, userInfo and relationItem and base-class checks such as gameOver and allowPick to fill
 * rank, trend, pick count, user, avatar and product count and to show or hide the buttons. Clicks
 * go to base-class handlers or to the competition's pickAction; follow clicks are reported through
 * ActionReporter.
 */
package com.tencent.firevideo.modules.view.onaview;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.logreport.ActionReporter;
import com.tencent.firevideo.common.base.logreport.UserActionParamBuilder;
import com.tencent.firevideo.common.component.span.ColoredTextSpan;
import com.tencent.firevideo.common.component.span.CustomTypefaceSpan;
import com.tencent.firevideo.common.component.span.FontIdSpan;
import com.tencent.firevideo.common.global.actions.ActionManager;
import com.tencent.firevideo.common.utils.helper.DensityUtils;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.imagelib.view.TXImageView;
import com.tencent.firevideo.modules.follow.btn.FollowButtonHandler;
import com.tencent.firevideo.modules.follow.btn.PagFollowButton;
import com.tencent.firevideo.modules.login.LoginSource;
import com.tencent.firevideo.modules.pag.view.TxPAGView;
import com.tencent.firevideo.modules.personal.binding.UserProfileUtils;
import com.tencent.firevideo.modules.view.TXTextView;
import com.tencent.firevideo.modules.view.fontview.FontAssetCache;
import com.tencent.firevideo.modules.yooaggre.view.AbsTrackDetailItemView;
import com.tencent.firevideo.modules.yooaggre.view.RankImageView;
import com.tencent.firevideo.modules.yooaggre.view.RankNoView;
import com.tencent.firevideo.modules.yooaggre.view.RankTrendView;
import com.tencent.firevideo.plugin.publish.proxy.IActionListener;
import com.tencent.firevideo.protocol.qqfire_jce.ONATrackDetailCompetition;
import com.tencent.firevideo.protocol.qqfire_jce.UserInfo;
import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;

import java.util.Locale;

public class ONATrackDetailCompetitionView extends AbsTrackDetailItemView implements FollowButtonHandler.FollowClickListener, IONAView {

    /**
     * Keeps the last bound item so the pick click can still reach its pickAction after setData
     * returns.
     */
    private ONATrackDetailCompetition mRankData;
    private TxPAGView followPag;
    private TextView goPickTv;
    private TXTextView gainVotesTv;
    private RankNoView rankNoTv;
    private RankTrendView rankTrendTv;
    private RankImageView avatarIv;
    private TextView usernameTv;
    private TXImageView userTrackResult;
    private TXTextView productNumTv;
    private TextView noProductInLatestTv;
    //参与人数
    private TextView pickCountTv;

    private View followIv;
    /**
     * Built once in init; setData rebinds it only when both the account and the relation state are
     * present.
     */
    private PagFollowButton baseFollowController;

    /**
     * One wrapper per view, created with it and returned unchanged by getItemHolderWrapper.
     */
    private ONAViewTools.ItemHolderWrapper mItemHolderWrapper = new ONAViewTools.ItemHolderWrapper();

    /**
     * The one-argument constructor delegates here with null attrs, so both paths run init exactly
     * once.
     */
    public ONATrackDetailCompetitionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ONATrackDetailCompetitionView(Context context) {
        this(context, null);
    }

    private void init() {
        // Inflation has to come before initView, because findViewById only finds children once
        // they are inflated into this view.
        LayoutInflater.from(getContext()).inflate(R.layout.de, this);
        initView();
        // Created after initView because it takes followPag and followIv, which are still null
        // until looked up.
        baseFollowController = new PagFollowButton(getContext(), LoginSource.ACTOR_RCMD_CARD_LIST, followPag, followIv);
        baseFollowController.setFollowListener(this);
        // The label is styled once at construction and is not changed by setData.
        setGoPickText(getResources().getString(R.string.ed));
    }

    private void initView() {
        goPickTv = findViewById(R.id.os);
        gainVotesTv = findViewById(R.id.ou);
        rankNoTv = findViewById(R.id.ov);
        rankTrendTv = findViewById(R.id.ow);
        avatarIv = findViewById(R.id.oy);
        usernameTv = findViewById(R.id.p1);
        userTrackResult = findViewById(R.id.p2);
        productNumTv = findViewById(R.id.p3);
        followIv = findViewById(R.id.oz);
        followPag = findViewById(R.id.p0);
        noProductInLatestTv = findViewById(R.id.ot);
        pickCountTv = findViewById(R.id.oq);

        // Each click handler runs its action first and then reports the click to VideoReportAgent.
        goPickTv.setOnClickListener(view -> {
            onPickClick();
            VideoReportAgent.getInstance().onViewClicked(view);
        });
        gainVotesTv.setOnClickListener(view -> {
            handleGainVotesAction();
            VideoReportAgent.getInstance().onViewClicked(view);
        });
        avatarIv.setOnClickListener(view -> {
            handleAvatarAction();
            VideoReportAgent.getInstance().onViewClicked(view);
        });
        productNumTv.setOnClickListener(view -> {
            handleProductAction();
            VideoReportAgent.getInstance().onViewClicked(view);
        });
    }

    @Override
    public void setData(Object data) {
        // Data of any other type is ignored, so the card keeps whatever it showed before.
        if (data instanceof ONATrackDetailCompetition) {
            mRankData = (ONATrackDetailCompetition) data;
            // pickInfo, userInfo and relationItem are not declared here; they are inherited and
            // are read only after initData has been given the competition.
            initData(mRankData.competition);
            // When pickInfo is null, the rank, trend and pick count views keep their previous
            // values.
            if (pickInfo != null) {
                int rank = pickInfo.rank;
                rankNoTv.setRank(rank, pickInfo.rankThreshold);
                avatarIv.setRank(rank, false);
                rankTrendTv.update(pickInfo.trendCount, pickInfo.trend);
                setPickCount(pickInfo.count);
            }

            if (userInfo != null) {
                updateUserName();
                updateTrackResult(userInfo);
                avatarIv.loadImage(userInfo.faceImageUrl, R.drawable.js);
                // Without an account or relation state the follow button keeps its earlier
                // binding.
                if (userInfo.account != null && relationItem != null) {
                    baseFollowController.bindWithState(userInfo.account.id, relationItem.toMe, relationItem.fromMe,
                            userInfo.faceImageUrl);
                }
            }

            int productNum = productNum();
            // Chooses the first format string only when productNum exceeds 1, so 0 and 1 both use
            // the second; Locale.ENGLISH keeps the digits ASCII on every device.
            productNumTv.setText(String.format(Locale.ENGLISH, getResources().getString(productNum > 1 ? R.string.p_ : R.string.p8), productNum));
            rankTrendTv.setVisibility(gameOver() ? GONE : VISIBLE);
            gainVotesTv.setVisibility(allowShareForPick() ? VISIBLE : GONE);
            goPickTv.setVisibility(allowPick() ? VISIBLE : GONE);

            // The cast requires the parent to supply margin layout params. The margin is 30dp only
            // when both the pick and votes buttons are hidden and the latest topic has a product;
            // otherwise it is 16dp.
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) pickCountTv.getLayoutParams();
            layoutParams.topMargin = DensityUtils.dipToPx(getContext(), !allowPick() && !allowShareForPick()
                    && hasProductInLatestTopic() ? 30.0F : 16.0F);
            pickCountTv.setLayoutParams(layoutParams);
            // The no-product message is shown only when the latest topic has no product.
            noProductInLatestTv.setVisibility(hasProductInLatestTopic() ? GONE : VISIBLE);
        }
    }

    /**
     * Builds "count label" and sets typeface 2 on the number and the space. For example, count
     * 1234 gives "1234 " plus the label; the label is found at index 5, so the span covers 0 to 5.
     */
    private void setPickCount(long count) {
        String pickedString = getResources().getString(R.string.hw);
        String fullText = String.valueOf(count).concat(" ").concat(pickedString);
        // Both strings are lowercased with Locale.ENGLISH, so the match ignores case and does not
        // depend on the device locale.
        int index = fullText.toLowerCase(Locale.ENGLISH).indexOf(pickedString.toLowerCase(Locale.ENGLISH));

        SpannableString spannableString = new SpannableString(fullText);
        spannableString.setSpan(new CustomTypefaceSpan(null, FontAssetCache.loadTypeface(2)),
                0, index, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        pickCountTv.setText(spannableString);
        pickCountTv.setVisibility(VISIBLE);
    }

    private void updateUserName() {
        // An empty name is skipped, so the previous text stays.
        if (!TextUtils.isEmpty(userInfo.userName)) {
            usernameTv.setText(userInfo.userName);
        }
    }

    /**
     * The icon is shown only for a non-empty URL; otherwise it is set to GONE so it takes no
     * space.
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

    private void onPickClick() {
        // Before setData, or when the item has no competition, the click does nothing.
        if (mRankData != null && mRankData.competition != null) {
            ActionManager.doAction2(mRankData.competition.pickAction, getContext());
        }
    }

    private void setGoPickText(String text) {
        // The guard keeps the 0-to-1 span from being set on empty text.
        if (!MiscUtils.isEmpty((CharSequence) text)) {
            SpannableString spanString = new SpannableString(text);

            // first character gets its own size and color
            spanString.setSpan(new ColoredTextSpan(12, getResources().getColor(R.color.d)), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            // Applies font 0 across the whole string, on top of the first-character span.
            spanString.setSpan(new FontIdSpan(0), 0, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            goPickTv.setText(spanString);
        }
    }

    @Override
    public void onFollowClick(View view, boolean isFollow) {
        // Logs a follow or unfollow: the extra is "1" when following and "2" when not, and the
        // small position is derived from the same area "4".
        ActionReporter.reportUserAction(UserActionParamBuilder.create().area("4").smallPosition(smallPosition("4")).bigPosition(mBigPosition).actionId(100701).type(14).actionExtra(isFollow ? "1" : "2"));
    }
}
