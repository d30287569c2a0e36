/*
 * Renders one talent entry of a race ranking list: name, charm value with its icon, a hint line, a
 * stats line, the rank trend, a round avatar with a badge overlay, and a follow button. setData
 * stores an ONARaceRankTalent, and fillDataToView copies its fields into the inflated child views.
 * Clicking the whole row runs the actor's action, and exposure reports use that same action. For
 * ranks 1 to 3 an icon spins without stopping; its animator is shared state that startAnim creates
 * and stopAnim ends and drops. Attaching the view restarts the animator and detaching stops it.
 */
package com.tencent.firevideo.modules.view.onaview;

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
import com.tencent.firevideo.common.global.actions.ActionManager;
import com.tencent.firevideo.common.utils.device.DisplayUtils;
import com.tencent.firevideo.common.utils.helper.DensityUtils;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.imagelib.view.TXImageView;
import com.tencent.firevideo.imagelib.view.TXImageViewBuilder;
import com.tencent.firevideo.modules.follow.btn.FollowBtnStyleBase;
import com.tencent.firevideo.modules.follow.btn.FollowBtnStyleText;
import com.tencent.firevideo.modules.login.LoginSource;
import com.tencent.firevideo.modules.personal.binding.UserProfileUtils;
import com.tencent.firevideo.modules.racerank.RaceRankUtils;
import com.tencent.firevideo.modules.racerank.view.RaceRankRankView;
import com.tencent.firevideo.modules.view.FollowBtnView;
import com.tencent.firevideo.plugin.publish.proxy.IActionListener;
import com.tencent.firevideo.protocol.qqfire_jce.ActorInfo;
import com.tencent.firevideo.protocol.qqfire_jce.ONARaceRankTalent;
import com.tencent.firevideo.protocol.qqfire_jce.UserInfo;
import com.tencent.qqlive.exposure_report.ExposureData;

import java.util.ArrayList;

public class ONARaceRankTalentView extends FrameLayout implements View.OnClickListener, IONAView {
    /**
     * Highest rank that gets the spinning icon: ranks 1, 2 and 3 qualify, while 0, negatives and
     * anything above 3 do not.
     */
    private static final int PLAY_ANIM_RANK = 3;
    private TXImageView mImgTalentRankLogo;
    private TXImageView mImgTalentUserHeadIcon;
    private TXImageView mImgTalentUserHeadIconV;
    private ImageView mPVIcon;
    private ONARaceRankTalent mJceActor;
    private TextView mTVTalentFun;
    private TextView mTVTalentHint;
    private TextView mTVTalentName;
    private TextView mTVTalentNum;
    private RaceRankRankView mRaceRankRankView;
    private ONAViewTools.ItemHolderWrapper mWrapper;
    private FollowBtnStyleBase mFollowController;
    /**
     * Created lazily by startAnim and set back to null by stopAnim, so the next start builds a new
     * animator.
     */
    private ValueAnimator mValueAnimator;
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

    /**
     * Inflates the layout into this frame and caches its children. The follow button is wrapped in
     * a text-style controller tied to a login source, and the row listens for its own clicks.
     */
    private void initViews(Context context) {
        inflate(getContext(), R.layout.race_rank_talent, this);
        mTVTalentName = (TextView) findViewById(R.id.wr);
        mTVTalentNum = (TextView) findViewById(R.id.wt);
        mTVTalentHint = (TextView) findViewById(R.id.wu);
        mTVTalentFun = (TextView) findViewById(R.id.wv);
        mRaceRankRankView = (RaceRankRankView) findViewById(R.id.wn);
        mImgTalentUserHeadIcon = (TXImageView) findViewById(R.id.wo);
        mImgTalentUserHeadIconV = (TXImageView) findViewById(R.id.wq);
        mImgTalentRankLogo = (TXImageView) findViewById(R.id.ws);
        mPVIcon = (ImageView) findViewById(R.id.wp);
        mFollowController = new FollowBtnStyleText(context, LoginSource.TELEVISION_BOARD, (FollowBtnView) findViewById(R.id.ww));
        mFollowController.setClickListener((view, isChecked) -> {

        });
        setOnClickListener(this);
        mWrapper = new ONAViewTools.ItemHolderWrapper();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // super.onMeasure runs first so children get measured; the row is then forced to full
        // screen width and 94 dp height, whatever the parent's spec.
        setMeasuredDimension(DisplayUtils.getWidthPixels(getContext()), DensityUtils.dipToPx(getContext(), 94.0f));
    }

    private void fillDataToView() {
        // Nothing is filled unless the item, its actor and the actor's user info all exist; if any
        // is missing the views keep their earlier content.
        if (null == mJceActor || null == mJceActor.actor || null == mJceActor.actor.userInfo) {
            return;
        }
        final ActorInfo actor = mJceActor.actor;
        UserInfo userInfo = mJceActor.actor.userInfo;
        //名字
        mTVTalentName.setText(userInfo.userName);
        //魅力值
        boolean hasCharmTag = mJceActor.CharmInfo.charmTags != null && !mJceActor.CharmInfo.charmTags.isEmpty();
        // Only the first charm tag is used; with no tags the number text is cleared.
        mTVTalentNum.setText(hasCharmTag ? String.valueOf(mJceActor.CharmInfo.charmTags.get(0).text) : "");
        //文案
        mTVTalentHint.setText(getUserHint(mJceActor.interveneInfo, userInfo));
        //描述
        mTVTalentFun.setText(getFunHint(userInfo));
        //排名logo
        if (hasCharmTag) {
            new TXImageViewBuilder().url(mJceActor.CharmInfo.charmTags.get(0).imgUrl)
                    .defaultDrawableId(0)
                    .skipWarningBitmapConfig(true)
                    .build(mImgTalentRankLogo);
        }
        //排名趋势
        mRaceRankRankView.setRank(mJceActor.CharmInfo.trend, mJceActor.CharmInfo.rank, mJceActor.CharmInfo
                .trendCount);
        // Rank decides the spinning icon. For example, rank 2 makes the icon visible and spinning,
        // while rank 5 stops the animator and hides the icon with INVISIBLE, so its layout space
        // stays.
        if (mJceActor.CharmInfo.rank > 0 && mJceActor.CharmInfo.rank <= PLAY_ANIM_RANK) {
            RaceRankUtils.setViewVisibility(mPVIcon, View.VISIBLE);
            // The start is posted to the icon's queue so it runs later on the UI thread; startAnim
            // ignores the call if the animator is already running.
            mPVIcon.post(() -> startAnim(mPVIcon));
        } else {
            stopAnim();
            RaceRankUtils.setViewVisibility(mPVIcon, View.INVISIBLE);
        }
        //头像
        mImgTalentUserHeadIcon.setImageShape(TXImageView.TXImageShape.Circle);
        new TXImageViewBuilder().url(userInfo.faceImageUrl).defaultDrawableId(R
                .drawable.i4)
                .skipWarningBitmapConfig(true)
                .build(mImgTalentUserHeadIcon);
        //v
        new TXImageViewBuilder().url(UserProfileUtils.getLegalizeBigImage(userInfo
                .detailInfo))
                .skipWarningBitmapConfig(true)
                .build(mImgTalentUserHeadIconV);
        // A missing relation counts as 0 and is passed to the follow controller with the account
        // id and avatar URL.
        final int toMeValue = actor.relationItem == null ? 0 : actor.relationItem.toMe;
        mFollowController.bind(UserProfileUtils.getAccountId(actor), toMeValue, actor
                .userInfo.faceImageUrl);
        // Replaces the listener set in initViews. Each follow toggle reports action 100101 against
        // the actor's action, with status 1 when checked and 2 when unchecked.
        mFollowController.setClickListener((view, isChecked) -> {
            ActionReporter.reportUserAction(
                    UserActionParamBuilder.create()
                            .smallPosition("999")
                            .actionStatus(isChecked ? 1 : 2)
                            .actionId(100101), actor.action);
        });
    }

    /**
     * Builds the stats line from fans, likes and works. Any part whose formatted count is exactly
     * "0" is dropped, and the rest are joined with " · ". For example, fans "12", likes "0" and
     * works "3" give "12粉丝 · 3作品"; if all three are zero the result is "".
     */
    private String getFunHint(UserInfo userInfo) {
        //粉丝数
        CharSequence userFans = getUserFans(userInfo);
        String fans = TextUtils.equals(userFans, "0") ? "" : (userFans + "粉丝");
        //累计获赞
        CharSequence userLike = getUserLike(userInfo);
        String like = TextUtils.equals(userLike, "0") ? "" : (userLike + "获赞");
        //作品数
        CharSequence userWorkCount = getUserWorkCount();
        String work = TextUtils.equals(userWorkCount, "0") ? "" : (userWorkCount + "作品");
        String desc = "";
        if (!TextUtils.isEmpty(fans)) {
            desc += fans;
        }
        if (!TextUtils.isEmpty(like)) {
            // The separator is added only when an earlier part is already present.
            desc += TextUtils.isEmpty(desc) ? like : " · " + like;
        }
        if (!TextUtils.isEmpty(work)) {
            desc += TextUtils.isEmpty(desc) ? work : " · " + work;
        }
        return desc;
    }

    private CharSequence getUserWorkCount() {
        // The work count comes from the ranking item itself, not from the user info.
        return UserProfileUtils.formatFollowerCount(mJceActor.userWorkCount);
    }

    private CharSequence getUserFans(UserInfo userInfo) {
        return UserProfileUtils.formatFollowerCount(UserProfileUtils.getFollowerNum(userInfo));
    }

    @NonNull
    private CharSequence getUserLike(UserInfo userInfo) {
        // A null user counts as "0", so the likes part is dropped. Otherwise the count is read
        // from the detail key-value map under "user_liked_num" and formatted.
        return userInfo == null ? "0"
                : UserProfileUtils.formatFollowerCount(UserProfileUtils.toKvMap(userInfo.detailInfo).get("user_liked_num"));
    }

    /**
     * Falls back in order: the item's intervene text, then the user intro, then the legalize
     * intro, then a fixed string resource. The first non-empty value wins.
     */
    private String getUserHint(String interveneInfo, @NonNull UserInfo userInfo) {
        String info = interveneInfo;
        if (TextUtils.isEmpty(info)) {
            info = UserProfileUtils.getIntro(userInfo);
            if (TextUtils.isEmpty(info)) {
                String legalizeIntro = "";
                if (userInfo.legalizeInfo != null && userInfo.legalizeInfo.legalizeIntro != null) {
                    legalizeIntro = userInfo.legalizeInfo.legalizeIntro;
                }
                if (!TextUtils.isEmpty(legalizeIntro)) {
                    info = legalizeIntro;
                } else {
                    info = MiscUtils.getStringSafe(R.string.cp);
                }
            }
        }
        return info;
    }

    @Override
    public void setOnActionListener(IActionListener actionListener) {

    }

    @Override
    public void setData(Object data) {
        // Passing the same instance again is ignored, so re-binding it neither refills the views
        // nor restarts the animation.
        if (data instanceof ONARaceRankTalent && mJceActor != data) {
            mJceActor = (ONARaceRankTalent) data;
            fillDataToView();
        }
    }

    @Override
    public ONAViewTools.ItemHolderWrapper getItemHolderWrapper() {
        return mWrapper;
    }

    @Override
    public ArrayList<ExposureData> getExposureReportData() {
        // Exposure uses the actor's action with action id 100201, the same id the row click sends.
        return ExposureReporterHelper.getReportData(mJceActor.actor.action, UserActionParamBuilder.create()
                .actionId(100201).buildClientData());
    }

    @Override
    public void onClick(View v) {
        // Only clicks on the row itself, with an actor present, run the actor's action; every
        // click is still passed to the video report agent below.
        if (v == this && mJceActor != null && mJceActor.actor != null) {
            ActionManager.doActionWithClientData(mJceActor.actor.action, getContext(), UserActionParamBuilder.create()
                    .actionId(100201).buildClientData());
        }
        com.tencent.qqlive.module.videoreport.agent.VideoReportAgent.getInstance().onViewClicked(v);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Detaching dropped the animator, so a still-visible icon gets a fresh one when the row is
        // attached again.
        if (mPVIcon != null && mPVIcon.getVisibility() == View.VISIBLE) {
            startAnim(mPVIcon);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnim();
    }

    private void startAnim(View imageView) {
        // The first call builds a rotation from 0 to -360 degrees over 3000 ms, linear and
        // repeating forever: one steady counterclockwise turn every 3 seconds. Once built, the
        // animator stays bound to the view passed at that time.
        boolean needStart = (null == mValueAnimator || !mValueAnimator.isRunning());
        if (needStart) {
            if (null == mValueAnimator) {
                mValueAnimator = ObjectAnimator.ofFloat(imageView
                        , "rotation", 0f, -360f).setDuration(3000);
                mValueAnimator.setInterpolator(new LinearInterpolator());
                mValueAnimator.setRepeatMode(ObjectAnimator.RESTART);
                mValueAnimator.setRepeatCount(ObjectAnimator
                        .INFINITE);
            }
            if (!mValueAnimator.isRunning()) {
                mValueAnimator.start();
            }
        }
    }

    private void stopAnim() {
        if (null != mValueAnimator) {
            if (mValueAnimator.isRunning()) {
                // end() jumps the rotation to its final value of -360, which looks the same as 0.
                // Nulling the field afterwards makes the next start create a new animator.
                mValueAnimator.end();
            }
            mValueAnimator = null;
        }
    }
}
