/*
 * Shows one contestant's card on a track detail page: avatar, name, pick count, rank badge, a
 * follow button and a pick button. bindData fills the card from an ActorInfo and uses trackMode to
 * choose between the voting layout and the ended status layout. The host then drives
 * updateRankLabel and updatePickProgress with the current rank and vote figures. A pick tap goes
 * from onPick into doPick, which sets picking until the PickAnimManager callback from
 * setupPickAnimCallback clears it and reports rank and balance to the LiveActorListener. So
 * setPickAnimManager must come before setupPickAnimCallback, and a manager must be set before a
 * logged-in pick reaches doPick.
 */
package com.tencent.firevideo.modules.player.controller.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.logreport.ActionReporter;
import com.tencent.firevideo.common.base.logreport.UserActionParamBuilder;
import com.tencent.firevideo.common.component.span.ColoredTextSpan;
import com.tencent.firevideo.common.component.span.CustomTypefaceSpan;
import com.tencent.firevideo.common.component.span.FontIdSpan;
import com.tencent.firevideo.common.global.actions.ActionManager;
import com.tencent.firevideo.common.global.appinfo.CommonHelper;
import com.tencent.firevideo.common.global.eventbus.EventBus;
import com.tencent.firevideo.common.global.manager.PickManager;
import com.tencent.firevideo.common.global.manager.PrefsHelper;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.common.utils.helper.AppUiUtils;
import com.tencent.firevideo.common.utils.helper.DensityUtils;
import com.tencent.firevideo.imagelib.view.TXImageView;
import com.tencent.firevideo.imagelib.view.TXImageViewBuilder;
import com.tencent.firevideo.modules.bottompage.track.view.PickButton;
import com.tencent.firevideo.modules.follow.FollowManager;
import com.tencent.firevideo.modules.follow.btn.PagFollowIconButton;
import com.tencent.firevideo.modules.login.LoginManager;
import com.tencent.firevideo.modules.login.LoginSource;
import com.tencent.firevideo.modules.pag.view.TxPAGView;
import com.tencent.firevideo.modules.player.event.pluginevent.PickBtnClickEvent;
import com.tencent.firevideo.modules.report2.ReportUtil2;
import com.tencent.firevideo.modules.view.fontview.FontAssetCache;
import com.tencent.firevideo.modules.view.pickanim.PickAnimManager;
import com.tencent.firevideo.modules.yooaggre.util.TrackUtils;
import com.tencent.firevideo.protocol.qqfire_jce.ActorInfo;
import com.tencent.firevideo.protocol.qqfire_jce.TrackInfo;

/**
 * 赛道的用户博主
 *
 */

public class PlayerLiveDetailActorView extends RelativeLayout implements View.OnClickListener, PickButton.OnPickListener {

    private RelativeLayout avatarContainer;
    private TXImageView avatarView;
    private TxPAGView pagView;
    private PickButton pickButton;

    private TextView nameView;
    private TextView countView;
    private TextView subtitleView;
    private TextView statusView;
    private PagFollowIconButton followController;
    private FrameLayout followContainer;
    /**
     * Account id of the bound user, taken in bindData; used by the follow button, the follow
     * check, the follow reminder and the listener's resolveOwnerId.
     */
    private String ownerId;

    private TextView rankView;

    private LiveActorListener listener;
    private PickAnimManager pickAnimManager;

    /**
     * Index handed to the animation for the next style-1 pick; set by updatePickProgress and
     * incremented by doPick after each style-1 pick.
     */
    private int pickIndex;
    /**
     * True from doPick until the animation listener fires; while set, updatePickProgress ignores
     * outside updates so the button keeps the numbers of the running animation.
     */
    private boolean picking;
    private ActorInfo actorInfo;
    /**
     * True when the track or its current topic has ended; updateRankLabel then returns at once and
     * the rank row stays hidden.
     */
    private boolean trackMode;
    private ViewGroup userInfoContainer;

    /**
     * Reused spans for the rank label: the bold one covers the rank digits, the normal one covers
     * the last four characters of the unranked text.
     */
    private CustomTypefaceSpan boldSpan = new CustomTypefaceSpan("CharacterBold", FontAssetCache.loadTypeface(2));
    private FontIdSpan normalSpan = new FontIdSpan(0);
    private RelativeLayout rankContainer;
    private TextView rankText;

    public interface LiveActorListener {
        /**
         * 排行刷新回调
         *
         * @param rank    排名
         * @param balance 票数
         */
        void onRankChanged(int rank, int balance);

        /**
         * Maps ownerId to the client data string sent with the actor's action when the container,
         * avatar or name is clicked.
         */
        String resolveOwnerId(String ownerId);
    }

    public PlayerLiveDetailActorView(Context context) {
        this(context, null);
    }

    public PlayerLiveDetailActorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Views are looked up and exposure ids are set once here; nothing is shown until bindData.
     */
    public PlayerLiveDetailActorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
        reportExposure();
    }

    private void initViews(Context context) {
        inflate(context, R.layout.h3, this);
        avatarContainer = (RelativeLayout) findViewById(R.id.a2r);
        avatarContainer.setOnClickListener(this);
        avatarView = (TXImageView) findViewById(R.id.pi);
        avatarView.setOnClickListener(this);
        nameView = (TextView) findViewById(R.id.p1);
        // The shadow radius is the dimen capped at 25 px, with no horizontal offset and a 0.3 dp
        // downward offset; count, subtitle and rank text use the same shadow.
        nameView.setShadowLayer(Math.min(AppUiUtils.getDimenPixelSize(R.dimen.bz), 25), 0, DensityUtils.dipToPx(getContext(), 0.3f), getResources().getColor(R.color.at));
        nameView.setOnClickListener(this);
        rankView = (TextView) findViewById(R.id.a2v);
        countView = (TextView) findViewById(R.id.lh);
        countView.setShadowLayer(Math.min(AppUiUtils.getDimenPixelSize(R.dimen.bz), 25), 0, DensityUtils.dipToPx(getContext(), 0.3f), getResources().getColor(R.color.at));
        subtitleView = (TextView) findViewById(R.id.a16);
        subtitleView.setShadowLayer(Math.min(AppUiUtils.getDimenPixelSize(R.dimen.bz), 25), 0, DensityUtils.dipToPx(getContext(), 0.3f), getResources().getColor(R.color.at));
        followContainer = (FrameLayout) findViewById(R.id.a2t);
        pagView = (TxPAGView) findViewById(R.id.pr);

        pickButton = (PickButton) findViewById(R.id.a2w);
        pickButton.setOnPickListener(this);
        userInfoContainer = (ViewGroup) findViewById(R.id.a2u);
        statusView = (TextView) findViewById(R.id.a31);
        rankContainer = (RelativeLayout) findViewById(R.id.a2x);
        rankText = (TextView) findViewById(R.id.a2y);
        rankText.setShadowLayer(Math.min(AppUiUtils.getDimenPixelSize(R.dimen.bz), 25), 0, DensityUtils.dipToPx(getContext(), 0.3f), getResources().getColor(R.color.at));
        rankContainer.setOnClickListener(this);
        ((ImageView)findViewById(R.id.a30)).setColorFilter(getResources().getColor(R.color.n));

    }

    private void reportExposure() {
        // Name and avatar share one element id, so both report as the account bar; only the name
        // gets the click policy.
        ReportUtil2.reportElementId(nameView, "account_bar");
        ReportUtil2.setClickPolicy(nameView);

        ReportUtil2.reportElementId(avatarView, "account_bar");
        ReportUtil2.reportElementId(pickButton,"pick");
    }

    @Override
    public void onClick(View view) {
        // The container, name and avatar ids all open the actor's action, and only when it has an
        // action URL; the rank container opens the pick task page instead.
        switch (view.getId()) {
            case R.id.a2r:
            case R.id.p1:
            case R.id.pi:
                if (CommonHelper.hasActionUrl(actorInfo.action)) {
                    String clientData = NullSafe.mapNonNull(listener, l -> {
                        return l.resolveOwnerId(ownerId);
                    });
                    ActionManager.doActionWithClientData(actorInfo.action, getContext(), clientData);
                }
                break;
            case R.id.a2x:
                // A balance of -1 is treated as not yet known, so a refresh is requested before
                // the task page opens.
                if (PickManager.getInstance().queryBalance(actorInfo.pickInfo) == -1) {
                    PickManager.getInstance().refreshBalance(actorInfo.pickInfo.pickScence, 9);
                }
                 ActionManager.doAction2(actorInfo.pickInfo.pickH5TaskAction,getContext());
                break;
        }
        // Every click, matched or not, is passed to the report agent after the switch.
        com.tencent.qqlive.module.videoreport.agent.VideoReportAgent.getInstance().onViewClicked(view);
    }

    public void setLiveActorListener(LiveActorListener listener) {
        this.listener = listener;
    }

    /**
     * A null actorInfo keeps the previous data, but the ended or active layout is still updated
     * from trackInfo. Each bind with a user creates a new PagFollowIconButton that replaces the
     * previous controller.
     */
    public void bindData(ActorInfo actorInfo, TrackInfo trackInfo, String videoId) {
        if (actorInfo != null) {
            this.actorInfo = actorInfo;
            if (actorInfo.userInfo != null) {
                // The user row is hidden once the track has ended.
                AppUiUtils.setVisible(userInfoContainer, !TrackUtils.isTrackEnded(trackInfo));
                new TXImageViewBuilder()
                        .url(actorInfo.userInfo.faceImageUrl)
                        .skipWarningBitmapConfig(true)
                        .defaultDrawableId(R.drawable.js)
                        .build(avatarView);
                nameView.setText(actorInfo.userInfo.userName);
                updateRankText(actorInfo.pickInfo.rank, actorInfo.pickInfo.rankThreshold);
                ownerId = NullSafe.mapNonNull(actorInfo.userInfo.account, account -> account.id);
                // The relation to the current user defaults to 0 when the actor has no relation
                // item.
                int toMe = actorInfo.relationItem != null ? actorInfo.relationItem.toMe : 0;
                followController = new PagFollowIconButton(getContext(), LoginSource.CINEMA_BOARD, followContainer, pagView);
                followController.bind(ownerId, toMe, actorInfo.userInfo.faceImageUrl);
                // Each follow toggle is reported with status 1 for follow and 2 for unfollow,
                // tagged with the video and owner ids.
                followController.setFollowListener((button, isFollow) -> {
                    ActionReporter.reportUserAction(UserActionParamBuilder.create()
                            .area("2")
                            .bigPosition("8")
                            .actionId(100701)
                            .actionStatus(isFollow ? 1 : 2)
                            .type(8)
                            .typeExtra("video_id", videoId)
                            .typeExtra("owner_id", ownerId)
                    );
                });
            }
            // Negative counts are skipped, and the previous count text stays in place.
            if (actorInfo.pickInfo != null && actorInfo.pickInfo.count >= 0L) {
                setPickCount(actorInfo.pickInfo.count);
            }

            // The pick button is keyed by the ActorInfo's hash code.
            pickButton.setUniqueId(actorInfo.hashCode());
        }
        // When the track or its current topic has ended, the pick button and rank row are hidden
        // and the Track_Status value is shown (empty when absent). Otherwise the pick button and
        // rank row are shown and the status is hidden.
        if (TrackUtils.isTrackEnded(trackInfo) || TrackUtils.isCurrentTopicEnded(trackInfo)) {
            trackMode = true;
            pickButton.setVisibility(GONE);
            statusView.setVisibility(VISIBLE);
            String status = TrackUtils.getItemValue(trackInfo, "Track_Status");
            statusView.setText(status == null ? "" : status);
            rankContainer.setVisibility(GONE);
        } else {
            trackMode = false;
            pickButton.setVisibility(VISIBLE);
            statusView.setVisibility(GONE);
            rankContainer.setVisibility(VISIBLE);

        }
    }

    public void setPickCount(long count) {
        countView.setText(String.valueOf(count));
    }

    public void setPickAnimManager(PickAnimManager pickAnimManager) {
        this.pickAnimManager = pickAnimManager;
    }

    /**
     * Does nothing when no manager is set yet. When an animation finishes, the listener clears
     * picking and reports the animation's rank together with a freshly queried balance.
     */
    public void setupPickAnimCallback() {
        if (pickAnimManager != null) {
            pickAnimManager.setListener((info, rank, extra) -> {
                picking = false;
                if (listener != null) {
                    listener.onRankChanged(rank, PickManager.getInstance().queryBalance(actorInfo.pickInfo));
                }
            });
        }
    }

    /**
     * Logged-out users get no rank row and a -10 dp bottom margin on the pick button; logged-in
     * users get -15 dp and a label. Example: rank 7 formats R.string.on with "7", bolds characters
     * 2 up to 3 (so the rank must start at index 2 of the string), and passes 7 to setMaxTaps.
     * Rank -1 shows R.string.op with its last four characters in the normal font.
     */
    public void updateRankLabel(int rank) {
        if (trackMode) {
            return;
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) pickButton.getLayoutParams();
        if (LoginManager.getInstance().isLogined()) {
            params.bottomMargin = DensityUtils.dipToPx(getContext(), -15f);
            if (rank != -1) {
                String rankStr = String.valueOf(rank);
                String rankContent = getResources().getString(R.string.on, rankStr);
                // The label is rebuilt, and max taps updated, only when the text differs from what
                // is shown.
                if (!rankContent.equals(rankText.getText().toString())) {
                    SpannableString ss = new SpannableString(rankContent);
                    ss.setSpan(boldSpan, 2, rankStr.length() + 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    rankText.setText(ss);
                    pickButton.setMaxTaps(rank);
                }
            } else {
                String rankContent = getResources().getString(R.string.op);
                SpannableString ss = new SpannableString(rankContent);
                ss.setSpan(normalSpan, rankContent.length() - 4, rankContent.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                rankText.setText(ss);
            }
            rankContainer.setVisibility(VISIBLE);
        } else {
            params.bottomMargin = DensityUtils.dipToPx(getContext(), -10f);
            rankContainer.setVisibility(GONE);
        }
    }

    /**
     * Ignored while a pick animation runs. Style 1 is used while todayRemaining is above zero,
     * otherwise style 0; the index is stored for doPick.
     */
    public void updatePickProgress(int index, int todayRemaining, int balance) {
        if (picking) {
            return;
        }
        pickIndex = index;
        pickButton.setStyle(todayRemaining > 0 ? 1 : 0);
        pickButton.setPickData(index, todayRemaining, balance);
    }
    public void playPickButtonAnim() {
        pickButton.startPlayAnim();
    }

    public void resetPickButton() {
        pickButton.stopPlayAnim();
    }

    public void setForceAllowPick(boolean isForceAllowPick) {
    }

    /**
     * Hides the follow container when ownerId is already followed; this method never shows it
     * again.
     */
    public void hideFollowButtonIfFollowed() {
        if (FollowManager.getInstance().isFollowing(ownerId)) {
            followContainer.setVisibility(GONE);
        }
    }

    public void cancelPickAnim() {
        if (pickAnimManager != null) {
            pickAnimManager.release();
        }
    }

    /**
     * Rank 0 or below hides the badge. A rank above the threshold shows "No.<threshold>+": rank
     * 120 with threshold 100 gives "No.100+" with "100" (characters 3 up to the plus) coloured.
     * Otherwise it shows "No.<rank>": rank 5 gives "No.5" with "5" coloured.
     */
    private void updateRankText(int rank, int threshold) {
        if (rank <= 0) {
            rankView.setVisibility(GONE);
        } else if (rank > threshold) {
            SpannableString rankString = new SpannableString("No." + String.valueOf(threshold) + "+");
            rankString.setSpan(new ColoredTextSpan(9, getResources().getColor(R.color.ez)), 3, rankString.length() - 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            rankView.setVisibility(VISIBLE);
            rankView.setText(rankString);
        } else {
            SpannableString rankString = new SpannableString("No." + String.valueOf(rank));
            rankString.setSpan(new ColoredTextSpan(9, getResources().getColor(R.color.ez)), 3, rankString.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            rankView.setVisibility(VISIBLE);
            rankView.setText(rankString);
        }
    }

    /**
     * Posts the click event first, and stops there if the network check fails. If the user is
     * logged out or the button is not in its picked state, no animation runs. In that case the
     * listener gets rank 1 and the current balance, but only if the manager is missing or reports
     * a combo count of 0.
     */
    @Override
    public void onPick() {
        EventBus.post(new PickBtnClickEvent());
        if (CommonHelper.checkNetworkForPage()) {
            if (!LoginManager.getInstance().isLogined() || !pickButton.isPicked()) {
                //无票，直接执行点击操作
                LogUtils.logDebug("PickManager", "赛道底层页pick按钮发生pick行为（未登录或余票<=0）");
                if ((pickAnimManager == null || pickAnimManager.getComboCount(pickButton) == 0) && listener != null) {
                    listener.onRankChanged(1, PickManager.getInstance().queryBalance(actorInfo.pickInfo));
                }
            } else {
                doPick();
            }
        }
    }

    /**
     * Sets picking before the animation starts so outside progress updates are held off. In style
     * 1 the current pickIndex is passed and then incremented; in other styles -1 is passed and the
     * index is left alone.
     */
    private void doPick() {
        picking = true;
        pickAnimManager.pick(pickButton, null, getPickAnimMax(), pickButton.getStyle() == 1 ? pickIndex++ : -1);
        showFollowRemind();
    }

    /**
     * Style 1 caps the animation at the day's max count; other styles cap it at the balance that
     * PickManager reports.
     */
    private int getPickAnimMax() {
        if (pickButton.getStyle() == 1) {
            return actorInfo.pickInfo.dayMaxCount;
        }
        LogUtils.logDebug("PickManager", "赛道底层页pick按钮发生pick行为时查询好最大可用票数，然后做动画");
        return PickManager.getInstance().queryBalance(actorInfo.pickInfo);
    }

    /**
     * Runs at most once an hour (3,600,000 ms, timestamp kept in prefs) and only when ownerId is
     * not followed. The timestamp is saved before the animation starts, and the animation set is
     * built once and reused.
     */
    private void showFollowRemind() {
        long lastRemind = PrefsHelper.getLong("lastFollowRemind", 0L);
        if (!FollowManager.getInstance().isFollowing(ownerId) && System.currentTimeMillis() - lastRemind > 1000 * 60 * 60) {
            PrefsHelper.putLong("lastFollowRemind", System.currentTimeMillis());
            if (followRemindAnim == null) {
                followRemindAnim = getFollowRemindAnim();
            }
            followContainer.startAnimation(followRemindAnim);
        }
    }

    private AnimationSet followRemindAnim;

    /**
     * Grows the follow container to 1.8x over 80 ms, then from 80 ms scales it by 1/1.8 over 100
     * ms, which brings it back to 1x. Both steps pivot at the horizontal centre and 31.25% of the
     * height; fillAfter keeps each end state, and each step keeps its own interpolator.
     */
    private AnimationSet getFollowRemindAnim() {

        AnimationSet animationSet = new AnimationSet(false);

        ScaleAnimation scaleAnimationDn = new ScaleAnimation(1f, 1.8f, 1f, 1.8f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.3125f);
        scaleAnimationDn.setDuration(80);
        scaleAnimationDn.setRepeatCount(0);
        scaleAnimationDn.setFillAfter(true);
        scaleAnimationDn.setInterpolator(new DecelerateInterpolator());

        ScaleAnimation scaleAnimationUp = new ScaleAnimation(1f, 1f / 1.8f, 1f, 1f / 1.8f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.3125f);
        scaleAnimationUp.setDuration(100);
        scaleAnimationUp.setStartOffset(80);
        scaleAnimationUp.setRepeatCount(0);
        scaleAnimationUp.setInterpolator(new DecelerateInterpolator());
        scaleAnimationUp.setFillAfter(true);

        animationSet.addAnimation(scaleAnimationDn);
        animationSet.addAnimation(scaleAnimationUp);

        return animationSet;
    }
}
