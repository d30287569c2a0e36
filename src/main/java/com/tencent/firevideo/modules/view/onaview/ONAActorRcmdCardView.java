/*
 * Renders a recommended-actor card. setData stores an ONAActorRcmdCard, and fillDataToView copies
 * the nested actor's user info into the avatar, name, fan count, up to three tags and a follow
 * button. It then picks the tag colours and the background colour resource from the actor's
 * gender. The gender string is read once per fill into mGender, which the follow handler, the tag
 * colouring and the background step all use, so it has to be set before them. Tapping the card
 * runs the actor's action with client data, and the exposure method reports that same action.
 */
package com.tencent.firevideo.modules.view.onaview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.logreport.ActionReporter;
import com.tencent.firevideo.common.base.logreport.ExposureReporterHelper;
import com.tencent.firevideo.common.base.logreport.UserActionParamBuilder;
import com.tencent.firevideo.common.global.actions.ActionManager;
import com.tencent.firevideo.common.global.appinfo.CommonHelper;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.common.utils.helper.AppUiUtils;
import com.tencent.firevideo.common.utils.helper.DensityUtils;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.common.utils.helper.StringUtils2;
import com.tencent.firevideo.imagelib.view.TXImageView;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.follow.btn.DefaultFollowHandler;
import com.tencent.firevideo.modules.login.LoginSource;
import com.tencent.firevideo.modules.personal.binding.UserProfileUtils;
import com.tencent.firevideo.modules.view.FollowBtnView;
import com.tencent.firevideo.modules.view.layout.RoundRectRelativeLayout;
import com.tencent.firevideo.modules.view.person.CommonHeadView;
import com.tencent.firevideo.plugin.publish.proxy.IActionListener;
import com.tencent.firevideo.protocol.qqfire_jce.ActorInfo;
import com.tencent.firevideo.protocol.qqfire_jce.ONAActorRcmdCard;
import com.tencent.firevideo.protocol.qqfire_jce.UserInfo;
import com.tencent.qqlive.exposure_report.ExposureData;
import com.tencent.qqlive.exposure_report.ExposureReporter;

import java.util.ArrayList;

/**
 * Acts as its own click listener and implements IONAView, so a list binds it through setData and
 * asks it for exposure data.
 */
public class ONAActorRcmdCardView extends RoundRectRelativeLayout implements View.OnClickListener, IONAView {

    /**
     * A short fan-count string equal to this hides the fans label instead of showing a zero count.
     */
    private static final String ZERO_FANS = "0";

    /**
     * Computed once when the class loads, using the application context's density; setRadius
     * truncates it to int.
     */
    private static final float CORNER_RADIUS = DensityUtils
            .dipToPx(FireApplication.getInstance(), 1.3f);

    private TXImageView mBackground;
    private CommonHeadView mAvatar;
    private TextView mActorName;
    private TextView mActorTagOne;
    private TextView mActorTagTwo;
    private TextView mActorTagThree;
    private TextView mActorFans;

    /**
     * Last bound card; setData compares against it by reference, so binding the same instance
     * again redraws nothing.
     */
    private ONAActorRcmdCard mRcmdCard;
    /**
     * Gender string of the last fully filled actor; it keeps the earlier value if fillDataToView
     * returns early.
     */
    private String mGender;

    public ONAActorRcmdCardView(Context context) {
        this(context, null);
    }

    public ONAActorRcmdCardView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so initViews runs once per instance.
     */
    public ONAActorRcmdCardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // 圆角
        setRadius((int) CORNER_RADIUS);
        // Inflates the layout into this view itself, so the findViewById calls below search the
        // card's own children.
        inflate(getContext(), R.layout.actor_rcmd_card, this);
        mBackground = findViewById(R.id.xq);
        mAvatar = findViewById(R.id.xs);
        mActorName = findViewById(R.id.xt);
        mActorTagOne = findViewById(R.id.xu);
        mActorTagTwo = findViewById(R.id.xv);
        mActorTagThree = findViewById(R.id.xw);
        mActorFans = findViewById(R.id.xy);
        AppUiUtils.clearTextView(mActorTagOne);
        AppUiUtils.clearTextView(mActorTagTwo);
        AppUiUtils.clearTextView(mActorTagThree);

        // The whole card is the click target; onClick checks v == this before running the actor
        // action.
        setOnClickListener(this);
    }

    @Override
    public void setData(Object data) {
        // A null or foreign object is ignored, and the views keep whatever they showed before.
        if (!(data instanceof ONAActorRcmdCard)) {
            return;
        }

        // This is reference equality, so a different instance with equal contents is still
        // redrawn.
        if (mRcmdCard == data) {
            return;
        }

        mRcmdCard = (ONAActorRcmdCard) data;
        fillDataToView();
    }

    private void fillDataToView() {
        // Each link from rcmdActorCard to actorInfo to userInfo must exist. If any is null,
        // nothing is redrawn, yet mRcmdCard already points at the new card for click and exposure
        // handling.
        if (mRcmdCard == null || mRcmdCard.rcmdActorCard == null || mRcmdCard.rcmdActorCard.actorInfo == null || mRcmdCard.rcmdActorCard.actorInfo.userInfo == null) {
            return;
        }

        ActorInfo ai = mRcmdCard.rcmdActorCard.actorInfo;
        UserInfo userInfo = ai.userInfo;

        mGender = UserProfileUtils.getGender(userInfo);
        mAvatar.setUserInfo(userInfo);
        mActorName.setText(StringUtils2.defaultIfEmpty(userInfo.userName, ""));

        String fans = UserProfileUtils.getFollowerNumShort(userInfo);
        // Uses INVISIBLE rather than GONE, so the hidden label keeps its space and the rest of the
        // layout does not move.
        if (MiscUtils.objectsEqual(fans, ZERO_FANS)) {
            // 为0不展示
            mActorFans.setVisibility(INVISIBLE);
        } else {
            mActorFans.setVisibility(VISIBLE);
            mActorFans.setText(getContext().getString(R.string.ac, fans));
        }

        // Tags are filled before updateViewWithGender recolours them, and both run after mGender
        // has been set above.
        initTags(userInfo);

        initFollowBtnController(ai);

        updateViewWithGender(mGender);
        updateBackground(mGender, mRcmdCard.imageUrl);
    }

    /**
     * 根据性别来刷新文字颜色
     */
    private void updateViewWithGender(String gender) {
        // Gender string "2" selects R.color.e for all three tags; any other value selects
        // R.color.f.
        if (MiscUtils.objectsEqual(gender, "2")) {
            mActorTagOne.setTextColor(getContext().getResources().getColor(R.color.e));
            mActorTagTwo.setTextColor(getContext().getResources().getColor(R.color.e));
            mActorTagThree.setTextColor(getContext().getResources().getColor(R.color.e));
        } else {
            mActorTagOne.setTextColor(getContext().getResources().getColor(R.color.f));
            mActorTagTwo.setTextColor(getContext().getResources().getColor(R.color.f));
            mActorTagThree.setTextColor(getContext().getResources().getColor(R.color.f));
        }
    }

    /**
     * 设置tags
     */
    private void initTags(UserInfo userInfo) {
        ArrayList<String> tags = UserProfileUtils.getUserTagList(userInfo);
        // Slots map to indices 0, 1 and 2 of the tag list. Any slot whose lookup gives null or an
        // empty string is hidden with GONE, so a list of two tags shows two views and collapses
        // the third.
        if (TextUtils.isEmpty(MiscUtils.getOrNull(tags, 0))) {
            mActorTagOne.setVisibility(View.GONE);
        } else {
            mActorTagOne.setVisibility(View.VISIBLE);
            mActorTagOne.setText(MiscUtils.getOrNull(tags, 0));
        }
        if (TextUtils.isEmpty(MiscUtils.getOrNull(tags, 1))) {
            mActorTagTwo.setVisibility(View.GONE);
        } else {
            mActorTagTwo.setVisibility(View.VISIBLE);
            mActorTagTwo.setText(MiscUtils.getOrNull(tags, 1));
        }
        if (TextUtils.isEmpty(MiscUtils.getOrNull(tags, 2))) {
            mActorTagThree.setVisibility(View.GONE);
        } else {
            mActorTagThree.setVisibility(View.VISIBLE);
            mActorTagThree.setText(MiscUtils.getOrNull(tags, 2));
        }
    }

    /**
     * 设置Follow按钮Handler
     */
    private void initFollowBtnController(ActorInfo ai) {
        // A new handler is built on every fill for the follow button in this layout. It receives
        // mGender, which is why fillDataToView assigns mGender before calling this.
        DefaultFollowHandler btnHandler = new DefaultFollowHandler(getContext(), LoginSource.TELEVISION_BOARD, (FollowBtnView) findViewById(R.id.xx), mGender);
        // A missing relationItem is passed to bind as relation 0.
        int relation = ai.relationItem == null ? 0 : ai.relationItem.toMe;
        btnHandler.bind(UserProfileUtils.getAccountId(ai), relation, ai.userInfo.faceImageUrl);
        // The lambda captures this fill's ActorInfo, so a follow click reports the actor that was
        // bound when the handler was created.
        btnHandler.setClickListener((view, followed) -> {
            ActionReporter.reportUserFollow(ai, "2", followed);
        });
    }

    private void updateBackground(String gender, String url) {
        // Uses the same gender test as the tags: "2" passes R.color.a9 to updateImageView with the
        // image URL, and any other value passes R.color.a_.
        if (MiscUtils.objectsEqual(gender, "2")) {
            mBackground.updateImageView(url, R.color.a9);
        } else {
            mBackground.updateImageView(url, R.color.a_);
        }
    }

    @Override
    public void onClick(View v) {
        // Only a click on the card itself runs the action. It is skipped when any link to the
        // action is null or CommonHelper.hasActionUrl rejects it.
        if (v == this) {
            if (mRcmdCard != null && mRcmdCard.rcmdActorCard != null && mRcmdCard.rcmdActorCard.actorInfo != null && CommonHelper.hasActionUrl(mRcmdCard.rcmdActorCard.actorInfo.action)) {
                ActionManager.doActionWithClientData(mRcmdCard.rcmdActorCard.actorInfo.action, getContext(), UserActionParamBuilder.create("1",
                        8).buildClientData());
            }
        }

        // Every click is forwarded to VideoReportAgent, including one that ran no action.
        com.tencent.qqlive.module.videoreport.agent.VideoReportAgent.getInstance().onViewClicked(v);
    }

    @Override
    public ArrayList<ExposureData> getExposureReportData() {
        // Returns a one-element list built from the actor's action and the same client-data values
        // ("1", 8) that onClick sends. Before a card with actor info is bound, it returns null.
        if (mRcmdCard != null && mRcmdCard.rcmdActorCard != null && mRcmdCard.rcmdActorCard.actorInfo != null) {
            return NullSafe.listOf(ExposureReporterHelper.newData(mRcmdCard.rcmdActorCard.actorInfo.action,
                    UserActionParamBuilder.createClientData("1", 8)));
        }
        return null;
    }

    @Override
    public int getReportId() {
        // Passes the bound card, which is still null before the first accepted setData.
        return ExposureReporter.getReportId(mRcmdCard);
    }

    @Override
    public ONAViewTools.ItemHolderWrapper getItemHolderWrapper() {
        // This card keeps no item holder wrapper.
        return null;
    }

    /**
     * The listener is ignored; card clicks go straight to ActionManager.
     */
    @Override
    public void setOnActionListener(IActionListener listener) {
    }
}
