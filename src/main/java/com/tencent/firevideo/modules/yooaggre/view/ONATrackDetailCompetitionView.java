/*
 * A track-detail card for one ranked entry in a competition: rank number and trend, an avatar with
 * rank badge, a follow button, user name, track result image, product count, pick count, and pick
 * and gain-votes buttons. It extends AbsTrackDetailItemView, whose inherited fields rankData,
 * trackData, followState and position and helpers such as canGoPick, canGainVotes,
 * hasLatestProduct, gainVotes and productClick decide what is shown and what clicks do. initViews
 * inflates the layout and binds the fields through ButterKnife, then setData fills each part from
 * the current item. Follow taps go through a FollowController that reports back to
 * reportFollowAction.
 */
package com.tencent.firevideo.modules.yooaggre.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.logreport.ActionReporter;
import com.tencent.firevideo.common.base.logreport.UserActionParamBuilder;
import com.tencent.firevideo.common.component.span.CustomTypefaceSpan;
import com.tencent.firevideo.common.component.span.FontTypefaceSpan;
import com.tencent.firevideo.common.component.span.SizeColorSpan;
import com.tencent.firevideo.common.global.action.ActionDispatcher;
import com.tencent.firevideo.common.utils.helper.DimensionUtils;
import com.tencent.firevideo.common.utils.helper.StringUtils;
import com.tencent.firevideo.imagelib.view.TXImageView;
import com.tencent.firevideo.modules.relation.follow.FollowButtonPresenter;
import com.tencent.firevideo.modules.relation.follow.FollowController;
import com.tencent.firevideo.modules.login.LoginSource;
import com.tencent.firevideo.modules.pag.view.TxPAGView;
import com.tencent.firevideo.modules.personal.utils.PersonalActorUtils;
import com.tencent.firevideo.modules.view.TXTextView;
import com.tencent.firevideo.modules.view.fontview.AssetsFontWrapper;
import com.tencent.firevideo.modules.view.fontview.FileFontWrapper;
import com.tencent.firevideo.modules.view.onaview.ExposableView;
import com.tencent.firevideo.modules.view.onaview.ItemHolderHost;
import com.tencent.firevideo.plugin.publish.proxy.IActionListener;
import com.tencent.firevideo.protocol.qqfire_jce.ONATrackDetailCompetition;
import com.tencent.firevideo.protocol.qqfire_jce.UserInfo;

import java.util.Locale;

public class ONATrackDetailCompetitionView extends AbsTrackDetailItemView
        implements FollowButtonPresenter.Listener, ExposableView {

    private ItemHolderHost.ItemHolderWrapper itemHolderWrapper = new ItemHolderHost.ItemHolderWrapper();
    /**
     * Drives the follow button built from followPag and followIv; created once in initViews and
     * given new state in setData.
     */
    private FollowController competitionController;

    /**
     * Last item passed to setData; read by onPickClick.
     */
    private ONATrackDetailCompetition competition;

    /**
     * Bound fields are package-private so the binding class can assign them directly.
     */
    @BindView(R.id.ny)
    TextView goPickTv;
    @BindView(R.id.o0)
    TXTextView gainVotesTv;
    @BindView(R.id.o1)
    RankNoView rankNoTv;
    @BindView(R.id.o2)
    RankTrendView rankTrendTv;
    @BindView(R.id.o4)
    RankImageView avatarIv;
    @BindView(R.id.o5)
    View followIv;
    @BindView(R.id.o6)
    TxPAGView followPag;
    @BindView(R.id.o7)
    TextView usernameTv;
    @BindView(R.id.o8)
    TXImageView userTrackResult;
    @BindView(R.id.o9)
    TXTextView productNumTv;
    @BindView(R.id.nz)
    TextView noProductInLatestTv;
    @BindView(R.id.nw)
    TextView pickCountTv;

    public ONATrackDetailCompetitionView(Context context) {
        this(context, null);
    }

    /**
     * The one-argument constructor chains here; there is no three-argument form.
     */
    public ONATrackDetailCompetitionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        // Inflation must precede ButterKnife.bind, because binding looks up these ids and throws
        // when a required view is missing.
        LayoutInflater.from(getContext()).inflate(R.layout.d4, this);
        ButterKnife.bind(this);
        competitionController = new FollowController(getContext(), LoginSource.ACTOR_RCMD_CARD_LIST, followPag, followIv);
        // This view is the controller's listener, so follow and unfollow taps come back to
        // reportFollowAction.
        competitionController.setActionListener(this);
        // The go-pick label is set once here; setData only toggles its visibility.
        setGoPickText(getResources().getString(R.string.g0));
    }

    @Override
    public void setOnActionListener(IActionListener listener) {
    }

    @Override
    public void setData(Object data) {
        if (data instanceof ONATrackDetailCompetition) {
            competition = (ONATrackDetailCompetition) data;
            // bindCompetition runs first; the rank and track blocks below are each skipped when
            // their data is null, leaving those views as they were.
            bindCompetition(competition.competition);
            if (rankData != null) {
                int rank = rankData.rank;
                rankNoTv.setRank(rank, rankData.rankThreshold);
                avatarIv.setRank(rank, false);
                rankTrendTv.setTrend(rankData.trendCount, rankData.trend);
                setPickCount(rankData.count);
            }
            if (trackData != null) {
                bindUsername();
                bindUserTrackResult(trackData);
                avatarIv.loadAvatar(trackData.faceImageUrl, R.drawable.hz);
                // Follow state is pushed only when both the account and the follow flags exist.
                if (trackData.account != null && followState != null) {
                    competitionController.updateFollowState(
                            trackData.account.id, followState.toMe, followState.fromMe, trackData.faceImageUrl);
                }
            }

            int productCount = countProducts();
            // A count above 1 selects one format string, and 0 or 1 the other, so 3 uses
            // R.string.uv; Locale.ENGLISH keeps the digits ASCII on any device locale.
            productNumTv.setText(String.format(Locale.ENGLISH,
                    getResources().getString(productCount > 1 ? R.string.uv : R.string.ut),
                    productCount));
            rankTrendTv.setVisibility(isRankHidden() ? GONE : VISIBLE);
            gainVotesTv.setVisibility(canGainVotes() ? VISIBLE : GONE);
            goPickTv.setVisibility(canGoPick() ? VISIBLE : GONE);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) pickCountTv.getLayoutParams();
            // The top margin is 16dp when either action button shows or there is no latest
            // product, otherwise 30dp; the params are set back so the change is applied.
            layoutParams.topMargin = DimensionUtils.dip2px(getContext(), (canGoPick() || canGainVotes() || !hasLatestProduct()) ? 16f : 30f);
            pickCountTv.setLayoutParams(layoutParams);
            noProductInLatestTv.setVisibility(hasLatestProduct() ? GONE : VISIBLE);
        }
    }

    private void setPickCount(long pickCount) {
        String tailStr = getResources().getString(R.string.k7);
        // Builds the count, a space and the suffix, then gives only the leading part the bold
        // asset font.
        String pickCountStr = String.valueOf(pickCount).concat(" ").concat(tailStr);
        // end is where the suffix starts, found case-insensitively, so the span covers the digits
        // and the space: for count 12 the text starts with "12 " and end is 3.
        int end = pickCountStr.toLowerCase(Locale.ENGLISH).indexOf(tailStr.toLowerCase(Locale.ENGLISH));
        SpannableString spannableString = new SpannableString(pickCountStr);
        CustomTypefaceSpan typefaceSpan = new CustomTypefaceSpan(null, AssetsFontWrapper.getTypeface(AssetsFontWrapper.FONT_TYPE.enum_din_bold, 6));
        spannableString.setSpan(typefaceSpan, 0, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        pickCountTv.setText(spannableString);
        pickCountTv.setVisibility(VISIBLE);
    }

    private void bindUsername() {
        // An empty name leaves the previous text in place.
        if (!TextUtils.isEmpty(trackData.userName)) {
            usernameTv.setText(trackData.userName);
        }
    }

    private void bindUserTrackResult(UserInfo user) {
        String trackResult = PersonalActorUtils.getUserTrackResult(user);
        // An empty result hides the image instead of showing a placeholder.
        if (!TextUtils.isEmpty(trackResult)) {
            userTrackResult.setVisibility(VISIBLE);
            userTrackResult.updateImageView(trackResult, R.drawable.dp);
        } else {
            userTrackResult.setVisibility(GONE);
        }
    }

    @Override
    public ItemHolderHost.ItemHolderWrapper getItemHolderWrapper() {
        return this.itemHolderWrapper;
    }

    @OnClick(R.id.ny)
    public void onPickClick() {
        if (competition != null && competition.competition != null) {
            ActionDispatcher.dispatch(competition.competition.pickAction, getContext());
        }
    }

    private void setGoPickText(String text) {
        // Empty text leaves the label unchanged, which also guarantees the first-character span
        // below has a character to cover.
        if (StringUtils.isEmpty((CharSequence) text)) return;
        SpannableString spannableString = new SpannableString(text);
        // The size and colour span covers only the first character, while the file-based font
        // covers the whole string.
        spannableString.setSpan(new SizeColorSpan(12, getResources().getColor(R.color.b)), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new FontTypefaceSpan(FileFontWrapper.FONT_TYPE.enum_tencent), 0, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        goPickTv.setText(spannableString);
    }

    @OnClick(R.id.o0)
    public void onGainVotesClick() {
        gainVotes();
    }

    @OnClick(R.id.o4)
    public void onAvatarClick() {
        avatarClick();
    }

    @OnClick(R.id.o9)
    public void onProductClick() {
        productClick();
    }

    @Override
    public void reportFollowAction(View actionView, boolean needFollow) {
        // Area "4" fills both the area and the small-position lookup; actionExtra is "1" when
        // needFollow is true and "2" otherwise.
        ActionReporter.reportUserAction(UserActionParamBuilder.create()
                .area("4")
                .smallPosition(getSmallPosition("4"))
                .bigPosition(position)
                .actionId(100701)
                .type(14)
                .actionExtra(needFollow ? "1" : "2"));
    }
}
