/*
 * Renders one talent entry of a race ranking: name, charm tag, intro, fan/like/work counts, rank
 * trend, avatar, medal badge and a follow button. setData stores a new talent object and bindData
 * pushes it into the child views; the same instance is not bound twice in a row. Ranks 1 to 3 get
 * an icon that spins continuously. The shared rotateAnimator is started on bind or attach and
 * discarded on detach or when the rank leaves the top three. Clicks and exposure both use the
 * actor's action with action id 100201.
 */
package com.tencent.firevideo.modules.racerank.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.logreport.ActionReporter;
import com.tencent.firevideo.common.base.logreport.ExposureReporterHelper;
import com.tencent.firevideo.common.base.logreport.UserActionParamBuilder;
import com.tencent.firevideo.common.global.action.ActionHandler;
import com.tencent.firevideo.common.utils.ui.DensityUtils;
import com.tencent.firevideo.imagelib.view.TXImageView;
import com.tencent.firevideo.imagelib.view.TXImageViewBuilder;
import com.tencent.firevideo.modules.follow.presenter.FollowBtnPresenter;
import com.tencent.firevideo.modules.follow.presenter.FollowPresenter;
import com.tencent.firevideo.modules.login.LoginSource;
import com.tencent.firevideo.modules.personal.utils.UserInfoUtils;
import com.tencent.firevideo.modules.racerank.RaceRankUtils;
import com.tencent.firevideo.modules.view.FollowBtnView;
import com.tencent.firevideo.modules.view.onaview.IONAView;
import com.tencent.firevideo.modules.view.onaview.ONAViewTools;
import com.tencent.firevideo.plugin.publish.proxy.IActionListener;
import com.tencent.firevideo.protocol.qqfire_jce.ActorInfo;
import com.tencent.firevideo.protocol.qqfire_jce.ONARaceRankTalent;
import com.tencent.firevideo.protocol.qqfire_jce.UserInfo;
import com.tencent.qqlive.exposure_report.ExposureData;

import java.util.ArrayList;

@SuppressWarnings({"unchecked", "ConstantConditions"})
public class ONARaceRankTalentView extends FrameLayout implements View.OnClickListener, IONAView {

    private TextView nameView;
    private TextView charmView;
    private TextView infoView;
    private RaceRankRankView rankView;
    private TXImageView avatarImage;
    private TXImageView badgeImage;
    private TXImageView charmImage;
    private TextView statsView;
    private ImageView rankIcon;

    private ONARaceRankTalent talent;

    private ONAViewTools.ItemHolderWrapper itemHolderWrapper;

    // Created lazily by startRotation and set back to null by stopRotation, so null means no
    // rotation is running.
    private ValueAnimator rotateAnimator;
    private FollowPresenter followPresenter;

    public ONARaceRankTalentView(Context context) {
        this(context, null);
    }

    public ONARaceRankTalentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ONARaceRankTalentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        inflate(getContext(), R.layout.fb, this);

        nameView = findViewById(R.id.wo);
        charmView = findViewById(R.id.wq);
        infoView = findViewById(R.id.wr);
        statsView = findViewById(R.id.ws);
        rankView = findViewById(R.id.wk);
        avatarImage = findViewById(R.id.wl);
        badgeImage = findViewById(R.id.wn);
        charmImage = findViewById(R.id.wp);
        rankIcon = findViewById(R.id.wm);

        // The presenter drives the follow button from the layout. A no-op state listener is
        // installed here until bindData replaces it with one that reports the actor's action.
        followPresenter = new FollowBtnPresenter(context, LoginSource.TELEVISION_BOARD, (FollowBtnView) findViewById(R.id.wt));
        followPresenter.setOnFollowStateChangedListener((view, b) -> {});

        setOnClickListener(this);

        itemHolderWrapper = new ONAViewTools.ItemHolderWrapper();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Ignores the parent's measure specs: width is always the screen width, and height is 94dp
        // converted to pixels.
        setMeasuredDimension(com.tencent.firevideo.common.utils.device.DeviceUtils.getScreenWidth(getContext()),
                DensityUtils.dp2px(getContext(), 94.0f));
    }

    // Does nothing unless talent, its actor and the user info are all set. A missing CharmInfo or
    // charm tag leaves the charm text empty and skips the charm parts that need it.
    private void bindData() {
        if (talent == null || talent.actor == null || talent.actor.userInfo == null) {
            return;
        }

        final ActorInfo actor = talent.actor;
        UserInfo userInfo = actor.userInfo;

        nameView.setText(userInfo.userName);
        boolean hasCharmTag = talent.CharmInfo != null && talent.CharmInfo.charmTags != null && !talent.CharmInfo.charmTags.isEmpty();
        charmView.setText(hasCharmTag ? String.valueOf(talent.CharmInfo.charmTags.get(0).text) : "");//只取first的值
        infoView.setText(resolveIntro(talent.interveneInfo, userInfo));
        statsView.setText(buildStatsText(userInfo));

        if (hasCharmTag) {
            new TXImageViewBuilder().url(talent.CharmInfo.charmTags.get(0).imgUrl).defaultDrawableId(0).skipWarningBitmapConfig(true).build(charmImage);
        }
        if (talent.CharmInfo != null) {
            rankView.setRankInfo(talent.CharmInfo.trend, talent.CharmInfo.rank, talent.CharmInfo.trendCount);
        }
        // Ranks 1 to 3 show the rotating icon, and post defers the start until the icon's message
        // queue runs. Any other rank, including 0 or a missing CharmInfo, ends the rotation and
        // hides the icon with INVISIBLE, which keeps its space.
        if (talent.CharmInfo != null && talent.CharmInfo.rank > 0 && talent.CharmInfo.rank <= 3) {
            RaceRankUtils.setVisibility(rankIcon, View.VISIBLE);
            rankIcon.post(() -> startRotation(rankIcon));
        } else {
            stopRotation();
            RaceRankUtils.setVisibility(rankIcon, View.INVISIBLE);
        }

        //头像
        avatarImage.setImageShape(TXImageView.TXImageShape.Circle);
        new TXImageViewBuilder().url(userInfo.faceImageUrl).defaultDrawableId(R.drawable.hz).skipWarningBitmapConfig(true).build(avatarImage);
        new TXImageViewBuilder().url(UserInfoUtils.getMedalImageUrl(userInfo.detailInfo)).skipWarningBitmapConfig(true).build(badgeImage);

        // The actor's relationItem.toMe is passed as the follow status, defaulting to 0 when the
        // actor has no relation item.
        int vipStatus = actor.relationItem == null ? 0 : actor.relationItem.toMe;
        followPresenter.bindData(UserInfoUtils.getFollowData(actor),
                vipStatus,
                actor.userInfo.faceImageUrl);
        // Replaced on every bind so the listener captures the current actor. A follow reports
        // action status 1 and an unfollow reports status 2.
        followPresenter.setOnFollowStateChangedListener(
                (view, add) -> ActionReporter.reportUserAction(
                        UserActionParamBuilder.create().smallPosition("999").actionStatus(add ? 1 : 2).actionId(100101), actor.action));
    }

    // Drops each count whose formatted value is exactly "0" and joins the rest with " · ". For
    // fans "12", likes "0" and works "3", likeText is empty and the result is "12粉丝 · 3作品". When
    // all three are "0", the result is empty.
    private String buildStatsText(UserInfo userInfo) {
        CharSequence fansCnt = getFansCount(userInfo);
        String fanText = TextUtils.equals(fansCnt, "0") ? "" : fansCnt + "粉丝";
        CharSequence likeCount = getLikeCount(userInfo);
        String likeText = TextUtils.equals(likeCount, "0") ? "" : likeCount + "获赞";
        CharSequence videoCount = getUserWorkCount();
        String videoText = TextUtils.equals(videoCount, "0") ? "" : videoCount + "作品";

        if (TextUtils.isEmpty(fanText)) {
            fanText = "";
        }
        if (!TextUtils.isEmpty(likeText)) {
            fanText = fanText + (TextUtils.isEmpty(fanText) ? likeText : " · " + likeText);
        }
        String result = fanText;
        if (!TextUtils.isEmpty(videoText)) {
            result = fanText + (TextUtils.isEmpty(fanText) ? videoText : " · " + videoText);
        }

        return result;
    }

    private CharSequence getUserWorkCount() {
        return UserInfoUtils.formatCount(talent.userWorkCount);
    }

    private CharSequence getFansCount(UserInfo userInfo) {
        return UserInfoUtils.getFansCount(userInfo);
    }

    @NonNull
    private CharSequence getLikeCount(UserInfo userInfo) {
        // A null user yields "0", which buildStatsText treats as absent. Otherwise the liked count
        // is read from the parsed detail info under user_liked_num and then formatted.
        return userInfo == null
                ? "0"
                : UserInfoUtils.formatCount((String) UserInfoUtils.parseDetailInfo(userInfo.detailInfo).get("user_liked_num"));
    }

    // Tries four sources in order and keeps the first non-empty one: the intervene intro passed
    // in, the user's own intro, the legalize intro, and finally the default intro for the user.
    private String resolveIntro(String intro, @NonNull UserInfo userInfo) {
        if (TextUtils.isEmpty(intro)) {
            intro = UserInfoUtils.getUserIntro(userInfo);
            if (TextUtils.isEmpty(intro)) {
                String legalizeIntro = "";
                if (userInfo.legalizeInfo != null && userInfo.legalizeInfo.legalizeIntro != null) {
                    legalizeIntro = userInfo.legalizeInfo.legalizeIntro;
                }
                if (!TextUtils.isEmpty(legalizeIntro)) {
                    intro = legalizeIntro;
                } else {
                    intro = UserInfoUtils.getDefaultIntro(userInfo);
                }
            }
        }
        return intro;
    }

    @Override
    public void setOnActionListener(IActionListener actionListener) {

    }

    @Override
    public void setData(Object data) {
        if (!(data instanceof ONARaceRankTalent)) {
            return;
        }
        // The same instance is not rebound, so changing a bound talent in place and passing it
        // again will not refresh the views.
        if (talent == data) {
            return;
        }
        talent = (ONARaceRankTalent) data;
        bindData();
    }

    @Override
    public ONAViewTools.ItemHolderWrapper getItemHolderWrapper() {
        return itemHolderWrapper;
    }

    @Override
    public ArrayList<ExposureData> getExposureReportData() {
        // talent and its actor must already be set through setData; they are dereferenced here
        // without checks.
        return ExposureReporterHelper.getReportData(
                talent.actor.action,
                UserActionParamBuilder.create().actionId(100201).buildClientData()
        );
    }

    @Override
    public void onClick(View v) {
        // The finally block passes the click to VideoReportAgent even when the guard skips the
        // action or the action handling throws.
        try {
            if (v == this && talent != null && talent.actor != null) {
                ActionHandler.doAction(talent.actor.action, getContext(),
                        UserActionParamBuilder.create().actionId(100201).buildClientData());
            }
        } finally {
            com.tencent.qqlive.module.videoreport.agent.VideoReportAgent.getInstance().onViewClicked(v);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes the spin after reattachment, because onDetachedFromWindow discarded the
        // animator. The visibility check keeps icons outside the top three still.
        if (rankIcon != null && rankIcon.getVisibility() == View.VISIBLE) {
            startRotation(rankIcon);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopRotation();
    }

    private void startRotation(View target) {
        // A running animator is left alone, so repeated binds or attaches do not restart the spin
        // from 0 degrees.
        if (rotateAnimator != null && rotateAnimator.isRunning()) {
            return;
        }

        if (rotateAnimator == null) {
            // One full counter-clockwise turn every 3000 ms, linear and repeating forever. The
            // animator stays tied to the target it was first created with.
            rotateAnimator = ObjectAnimator.ofFloat(target, "rotation", 0.0f, -360.0f).setDuration(3000);
            rotateAnimator.setInterpolator(new LinearInterpolator());
            rotateAnimator.setRepeatMode(ValueAnimator.RESTART);
            rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
        }
        if (!rotateAnimator.isRunning()) {
            rotateAnimator.start();
        }
    }

    private void stopRotation() {
        if (rotateAnimator != null) {
            if (rotateAnimator.isRunning()) {
                // After ending, the animator is dropped, so the next startRotation builds a fresh
                // one.
                rotateAnimator.end();
            }
            rotateAnimator = null;
        }
    }
}
