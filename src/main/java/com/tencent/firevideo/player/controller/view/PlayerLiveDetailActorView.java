/*
 * Shows one live actor as an avatar, name, rank badge, pick count, follow button and pick button,
 * and passes pick and guide events to a host listener. The host binds data through bindActor,
 * setPickAnimManager and setLeftPicks, and sets the listener, which also starts the pick guide. A
 * tap on pickButton reaches onPick, which spends one local leftPicks credit and starts an
 * animation. The animation manager's callback then sends the pick request. ownerId, set when
 * binding, is shared by the tap action, the follow helper, the hourly follow reminder and
 * hideIfFollowed.
 */
package com.tencent.firevideo.player.controller.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.component.login.LoginInfo;
import com.tencent.firevideo.component.login.LoginSource;
import com.tencent.firevideo.follow.FollowManager;
import com.tencent.firevideo.follow.view.FollowButtonHelper;
import com.tencent.firevideo.guide.GuideManager;
import com.tencent.firevideo.helper.NetworkHelper;
import com.tencent.firevideo.imagelib.view.TXImageView;
import com.tencent.firevideo.live.livedetail.view.PickButton;
import com.tencent.firevideo.logreport.ActionReporter;
import com.tencent.firevideo.logreport.UserActionParamBuilder;
import com.tencent.firevideo.manager.ActionRouter;
import com.tencent.firevideo.manager.PickManager;
import com.tencent.firevideo.personal.view.SizeColorSpan;
import com.tencent.firevideo.protocol.qqfire_jce.Action;
import com.tencent.firevideo.protocol.qqfire_jce.ActorInfo;
import com.tencent.firevideo.utils.StringUtils;
import com.tencent.firevideo.utils.builder.ExposureDataListBuilder;
import com.tencent.firevideo.utils.DensityUtils;
import com.tencent.firevideo.utils.AppVersionUtils;
import com.tencent.firevideo.utils.LogSyncUtils;
import com.tencent.firevideo.view.TxPAGView;
import com.tencent.firevideo.view.fontview.DINAlternateBoldTextView;
import com.tencent.firevideo.view.pickanim.PickAnimManager;

public class PlayerLiveDetailActorView extends RelativeLayout implements View.OnClickListener, GuideManager.GuideListener, PickButton.OnPickListener {
    private TXImageView faceImage;
    private TextView subtitleView;
    private TextView rankView;
    private TextView userNameView;
    private DINAlternateBoldTextView pickCountView;
    private PickButton pickButton;
    /**
     * Host callback; it is checked for null before each direct call, since taps and guide events
     * can arrive before it is set.
     */
    private ActorActionListener listener;
    /**
     * Route target taken from the bound actor; onClick runs it only when NetworkHelper accepts it.
     */
    private Action action;
    private FollowButtonHelper followHelper;
    private TxPAGView pagView;
    private AnimationSet followRemindAnim;
    /**
     * Account id of the bound user, read from userInfo.account.
     */
    private String ownerId;
    private RelativeLayout clickArea;
    //假显示的可赞数
    private int leftPicks = -1;
    /**
     * Supplied by the host through setPickAnimManager; it stays null until then.
     */
    private PickAnimManager pickAnimManager;

    public PlayerLiveDetailActorView(Context context) {
        this(context, null);
    }

    public PlayerLiveDetailActorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayerLiveDetailActorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    @Override
    public void onClick(View v) {
        // Only clickArea registers this class as its click listener, so only its id is handled.
        switch (v.getId()) {
            case R.id.wp:
                if (NetworkHelper.isValidAction(action)) {
                    // The listener maps ownerId to the account string passed along with the routed
                    // action.
                    String account = ExposureDataListBuilder.safeApply(listener, actorListener -> actorListener.resolveAccount(ownerId));
                    ActionRouter.doAction(action, getContext(), account);
                }
                break;
            default:
        }
    }

    private void initViews(Context context) {
        inflate(context, R.layout.eq, this);
        clickArea = (RelativeLayout) findViewById(R.id.wp);
        clickArea.setOnClickListener(this);
        faceImage = (TXImageView) findViewById(R.id.qm);
        userNameView = (TextView) findViewById(R.id.pi);
        // The shadow radius is the dimension's pixel size capped at 25, with a 0.3 dp downward
        // offset; the two views below get the same shadow.
        userNameView.setShadowLayer(Math.min(DensityUtils.getDimenPx(R.dimen.bz), 25), 0, DensityUtils.dp2px(0.3f), StringUtils.getColor(R.color.aq));
        rankView = (TextView) findViewById(R.id.wr);
        DensityUtils.applyFont(rankView);
        pickCountView = (DINAlternateBoldTextView) findViewById(R.id.m1);
        pickCountView.setShadowLayer(Math.min(DensityUtils.getDimenPx(R.dimen.bz), 25), 0, DensityUtils.dp2px(0.3f), StringUtils.getColor(R.color.aq));
        subtitleView = (TextView) findViewById(R.id.vq);
        DensityUtils.applyFont(subtitleView);
        subtitleView.setShadowLayer(Math.min(DensityUtils.getDimenPx(R.dimen.bz), 25), 0, DensityUtils.dp2px(0.3f), StringUtils.getColor(R.color.aq));
        pagView = (TxPAGView) findViewById(R.id.pj);
        pickButton = (PickButton) findViewById(R.id.ws);
        pickButton.setOnPickListener(this);
    }

    public void setLiveActorListener(ActorActionListener listener) {
        this.listener = listener;
        // Registers as the GuideListener so that the guide shown next, keyed "live_detail" and
        // anchored to pickButton, can report visibility through the listener set just above.
        GuideManager.register(this);
        GuideManager.showGuide(getContext(), "live_detail", 0, true, pickButton);
    }

    /**
     * A null actorInfo changes nothing. Without userInfo only the pick count is updated. A missing
     * pickInfo gives rank 0, which hides the rank view. Each call with isFollowable creates a new
     * FollowButtonHelper.
     */
    public void bindActor(ActorInfo actorInfo, boolean isFollowable) {
        if (actorInfo != null) {
            action = actorInfo.action;
            if (actorInfo.userInfo != null) {
                faceImage.updateImageView(actorInfo.userInfo.faceImageUrl, false, R.drawable.iz);
                userNameView.setText(actorInfo.userInfo.userName);
                setRank(actorInfo.pickInfo != null ? actorInfo.pickInfo.rank : 0);
                ownerId = ExposureDataListBuilder.safeApply(actorInfo.userInfo.account, userInfo -> userInfo.id);
                // The relation value defaults to 0 when relationItem is absent.
                int toMe = actorInfo.relationItem != null ? actorInfo.relationItem.toMe : 0;
                if (isFollowable) {
                    followHelper = new FollowButtonHelper(getContext(), LoginSource.CINEMA_BOARD, pagView);
                    followHelper.bind(ownerId, toMe, actorInfo.userInfo.faceImageUrl);
                    // Reports actionStatus 1 when the user had followed before and 2 otherwise,
                    // tagged with the owner id.
                    followHelper.setOnFollowListener((view, hasFollowedBefore) -> ActionReporter.reportUserAction(
                            UserActionParamBuilder.create().area("2").bigPosition("2").actionId(100701).actionStatus(hasFollowedBefore ? 1 : 2).type(8).typeExtra("owner_id", ownerId)));
                }
            }
            // A negative count leaves the old text in place.
            if (actorInfo.pickInfo != null && actorInfo.pickInfo.count >= 0) {
                setPickCount(actorInfo.pickInfo.count);
            }
        }
    }

    public void setPickCount(long pickCount) {
        pickCountView.setText(String.valueOf(pickCount));
    }

    /**
     * Only ranks 1 to 999 are shown. For rank 12 the text is "No.12", and the span covers the last
     * two characters (indices 3 to 5) with size 9 and colour fk. Zero, negative or larger ranks
     * hide the view.
     */
    public void setRank(int rank) {
        if (rank > 0 && rank <= 999) {
            SpannableString rankStr = new SpannableString("No." + String.valueOf(rank));
            rankStr.setSpan(new SizeColorSpan(9, getResources().getColor(R.color.fk)), rankStr.length() - String.valueOf(rank).length(), rankStr.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            rankView.setVisibility(VISIBLE);
            rankView.setText(rankStr);
        } else {
            rankView.setVisibility(GONE);
        }
    }

    /**
     * Adds to the count as displayed on screen. For example, "120" plus 5 shows "125". If the text
     * does not parse as a long, the count stays unchanged and only a stack trace is printed.
     */
    public void addPickCount(int count) {
        try {
            long pickCount = Long.parseLong(pickCountView.getText().toString());
            pickCount += count;
            pickCountView.setText(String.valueOf(pickCount));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    private void playPickAnim() {
        // The animation amount comes from PickManager, and the follow reminder is tried after
        // every animated pick.
        pickAnimManager.startPickAnim(pickButton, null, PickManager.getInstance().getPickAmount());
        showFollowRemind();
    }

    public void cancelPickAnim() {
        if (pickAnimManager != null) {
            pickAnimManager.cancelAll();
        }
    }

    public void setForceAllowPick(boolean allow) {
    }

    /**
     * When an animation finishes, the listener receives the total counted by the animation and the
     * current PickManager amount. A new manager gets the callback registered on it.
     */
    public void setPickAnimManager(PickAnimManager pickAnimManager) {
        this.pickAnimManager = pickAnimManager;
        if (this.pickAnimManager != null) {
            this.pickAnimManager.setOnPickAnimListener((info, totalNum, pickAnimType) -> {
                if (listener != null) {
                    listener.onPickRequested(totalNum, PickManager.getInstance().getPickAmount());
                }
            });
        }
    }

    /**
     * The value -1, or a logged-out user, hides the counter and leaves the stored leftPicks
     * unchanged. Otherwise the value is stored and shown.
     */
    public void setLeftPicks(int leftPicks) {
        if (!LoginInfo.getInstance().isLoggedIn() || leftPicks == -1) {
            pickButton.setLeftPicksVisible(false);
        } else {
            pickButton.setLeftPicksVisible(true);
            this.leftPicks = leftPicks;
            pickButton.setLeftPicks(this.leftPicks);
        }
    }

    public void startPick() {
        pickButton.playRegular();
    }

    public void stopPick() {
        pickButton.resetRegular();
    }

    /**
     * Does nothing offline. A logged-in user with credits spends one locally (3 becomes 2) and
     * animates, and the request is sent later by the animation callback. In every other case it
     * logs and sends a direct request for 1, but only while no animation is pending on pickButton.
     */
    @Override
    public void onPick() {
        if (NetworkHelper.isNetworkAvailable()) {
            if (LoginInfo.getInstance().isLoggedIn() && leftPicks > 0) {
                leftPicks--;
                pickButton.setLeftPicks(leftPicks);
                playPickAnim();
            } else {
                LogSyncUtils.log("PlayerLiveDetailActorView", "假显leftPick:" + String.valueOf(leftPicks)
                        + (pickAnimManager == null ? ",pickAnimationManager=null" : ",animation Count = " + pickAnimManager.getAnimCount(pickButton)), new Object[0]);
                if ((pickAnimManager == null || pickAnimManager.getAnimCount(pickButton) == 0) && listener != null) {
                    listener.onPickRequested(1, leftPicks);
                }
            }
        }
    }

    /**
     * Skips the reminder when the owner is already followed. The timestamp is saved before the
     * animation starts, and the AnimationSet is built on first use and then reused.
     */
    private void showFollowRemind() {
        //一小时提醒一次
        long lastFollowRemind = AppVersionUtils.getLong("lastFollowRemind", 0L);
        if (!FollowManager.getInstance().isFollowed(ownerId) && System.currentTimeMillis() - lastFollowRemind > 1000 * 60 * 60) {
            AppVersionUtils.putLong("lastFollowRemind", System.currentTimeMillis());
            if (followRemindAnim == null) {
                followRemindAnim = getFollowRemindAnim();
            }

            pagView.startAnimation(followRemindAnim);
        }
    }

    public void hideIfFollowed() {
        if (FollowManager.getInstance().isFollowed(ownerId)) {
            pagView.setVisibility(GONE);
        }
    }

    @Override
    public void onGuideShow() {
        if (listener != null) {
            listener.onPickVisibilityChanged(true);
        }
    }

    @Override
    public void onGuideHide() {
        if (listener != null) {
            listener.onPickVisibilityChanged(false);
        }
    }

    private AnimationSet getFollowRemindAnim() {
        // false: each child keeps its own DecelerateInterpolator. Both scales pivot at 50% width
        // and 31.25% height: up to 1.8x over 80 ms, and from 1.8x back to 1x over 100 ms. The set
        // multiplies its children, so the second one shrinks by 1/1.8 from where the first ends.
        AnimationSet animationSet = new AnimationSet(false);

        ScaleAnimation s1 = new ScaleAnimation(1, 1.8f, 1, 1.8f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.3125f);
        s1.setDuration(80);
        s1.setRepeatCount(0);
        s1.setFillAfter(true);
        s1.setInterpolator(new DecelerateInterpolator());
        ScaleAnimation s2 = new ScaleAnimation(1f, 1f / 1.8f, 1f, 1f / 1.8f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.3125f);
        s2.setDuration(100);
        s2.setStartOffset(80);
        s2.setRepeatCount(0);
        s2.setInterpolator(new DecelerateInterpolator());
        s2.setFillAfter(true);
        animationSet.addAnimation(s1);
        animationSet.addAnimation(s2);

        return animationSet;
    }

    /**
     * Implemented by the host to send pick requests, track the pick area's visibility and resolve
     * the account used when routing the actor's action.
     */
    public interface ActorActionListener {
        void onPickRequested(int amount, int leftPicks);

        void onPickVisibilityChanged(boolean visible);

        String resolveAccount(String account);
    }
}
