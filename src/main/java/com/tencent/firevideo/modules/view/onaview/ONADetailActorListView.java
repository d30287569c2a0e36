/*
 * Shows the first actor of an ONADetailActorList as a row with name, tag line, avatar and follow
 * button. The constructor chain inflates the layout, looks up the child views and creates the
 * follow controller and an item holder wrapper. setData takes the first ActorInfo and then runs
 * fillDataToView, which binds text, avatar and follow state, and fillReportData, which attaches
 * the actor's action to the root layout for reporting. Clicking the root reports a user action,
 * opens the action URL when there is one, and forwards the click to the report agent.
 */
package com.tencent.firevideo.modules.view.onaview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.logreport.ActionReporter;
import com.tencent.firevideo.common.base.logreport.UserActionParamBuilder;
import com.tencent.firevideo.common.global.actions.ActionManager;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.modules.follow.btn.FollowBtnDialog;
import com.tencent.firevideo.modules.follow.btn.FollowButtonHandler;
import com.tencent.firevideo.modules.report2.ReportUtil2;
import com.tencent.firevideo.modules.login.LoginSource;
import com.tencent.firevideo.modules.personal.binding.UserProfileUtils;
import com.tencent.firevideo.modules.view.FollowBtnView;
import com.tencent.firevideo.modules.view.person.CommonHeadView;
import com.tencent.firevideo.plugin.publish.proxy.IActionListener;
import com.tencent.firevideo.protocol.qqfire_jce.Action;
import com.tencent.firevideo.protocol.qqfire_jce.ActorInfo;
import com.tencent.firevideo.protocol.qqfire_jce.ONADetailActorList;
import com.tencent.firevideo.protocol.qqfire_jce.UserInfo;
import com.tencent.qqlive.exposure_report.ExposureData;
import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;

import java.util.ArrayList;

public class ONADetailActorListView extends FrameLayout implements IONAView, View.OnClickListener {
    /**
     * Null until setData gets a non-empty list; fillDataToView and onClick check it before use.
     */
    private ActorInfo mActorInfo;
    private ViewGroup mRootLayout;
    private TextView mTVActorName;
    private TextView mTVActorTag;
    private CommonHeadView mImgActorIcon;
    private FollowButtonHandler mFollowController;
    private ONAViewTools.ItemHolderWrapper mWrapper;

    public ONADetailActorListView(Context context) {
        this(context, null);
    }

    public ONADetailActorListView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public ONADetailActorListView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        // Inflation must come first, since the findViewById calls below look up views from this
        // layout.
        inflate(getContext(), R.layout.fq, this);
        mRootLayout = findViewById(R.id.yg);
        mTVActorName = findViewById(R.id.yi);
        mTVActorTag = findViewById(R.id.yj);
        mImgActorIcon = findViewById(R.id.yh);
        ReportUtil2.reportElementId(mImgActorIcon, "account_bar");
        ReportUtil2.setExposurePolicy(mImgActorIcon);

        mFollowController = new FollowBtnDialog(context, LoginSource.TELEVISION_BOARD, (FollowBtnView) findViewById(R.id.yl), findViewById(R.id.yk));
        // A no-op listener until data arrives; fillDataToView replaces it with one that reports
        // follow actions.
        mFollowController.setClickListener((target, attention) -> {
        });
        mRootLayout.setOnClickListener(this);
        ReportUtil2.setExposurePolicy(mRootLayout);

        // Created once and returned by getItemHolderWrapper, so callers get a non-null wrapper.
        mWrapper = new ONAViewTools.ItemHolderWrapper();
    }

    private void fillDataToView() {
        if (mActorInfo == null) {
            return;
        }
        UserInfo userInfo = mActorInfo.userInfo;
        String userName = userInfo.userName;
        String userTag = getUserTag(userInfo);
        mTVActorName.setText(userName);
        mTVActorTag.setText(userTag);
        // Empty name or tag text is hidden with GONE, so it takes no space in the row.
        mTVActorName.setVisibility(TextUtils.isEmpty(userName) ? GONE : VISIBLE);
        mTVActorTag.setVisibility(TextUtils.isEmpty(userTag) ? GONE : VISIBLE);
        mImgActorIcon.setUserInfo(userInfo);
        // Uses 0 as the relation value when the actor has no relation item.
        int toMe = mActorInfo.relationItem != null ? mActorInfo.relationItem.toMe : 0;
        mFollowController.bind(UserProfileUtils.getAccountId(mActorInfo), toMe, mActorInfo.userInfo.faceImageUrl);
        mFollowController.setClickListener((target, attention) -> {
            // actionStatus is 1 when the follow click sets attention and 2 when it clears it; the
            // lambda reads mActorInfo when the click happens.
            ActionReporter.reportUserAction(UserActionParamBuilder.create()
                            .area("4")
                            .bigPosition("1")
                            .smallPosition("2")
                            .actionStatus(attention ? 1 : 2)
                            .type(6)
                            .actionId(100701)
                    , mActorInfo.action);
        });
    }

    private void fillReportData() {
        // With no actor, a null action is passed to the report utility.
        Action action = mActorInfo == null ? null : mActorInfo.action;
        ReportUtil2.reportAction(mRootLayout, action);
        ReportUtil2.setNonePolicy(mRootLayout);
    }

    private String getUserTag(UserInfo userInfo) {
        String followStr = "";
        // Follower text is added only when the follower count parses to a number above 0; a parse
        // failure is caught and leaves followStr empty.
        try {
            if (!MiscUtils.isEmpty(UserProfileUtils.getFollowerNumText(userInfo))
                    && Integer.parseInt(UserProfileUtils.getFollowerNum(userInfo)) > 0) {
                followStr = getContext().getString(R.string.km, UserProfileUtils.getFollowerNumText(userInfo));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        StringBuilder builder = new StringBuilder();
        if (followStr.length() > 0) {
            builder.append(followStr);
        }

        String firstUserTag = UserProfileUtils.getFirstUserTag(userInfo);
        if (firstUserTag.length() > 0) {
            if (followStr.length() > 0) {
                // The separator is added only when both parts exist, e.g. follower text F and tag
                // T give "F I T", while T alone gives "T".
                builder.append(" I ");
            }

            builder.append(firstUserTag);
        }

        if (builder.length() <= 0) {
            // The intro is the fallback only when neither follower text nor tag was produced.
            builder.append(UserProfileUtils.getIntro(userInfo));
        }

        return builder.toString();
    }

    @Override
    public void setData(Object data) {
        if (!(data instanceof ONADetailActorList)) {
            return;
        }

        ONADetailActorList actorList = (ONADetailActorList) data;
        ArrayList<ActorInfo> actorInfos = actorList.actorList;
        // Only the first actor is shown; a null or empty list leaves the previous actor and views
        // unchanged.
        if (actorInfos != null && actorInfos.size() > 0) {
            mActorInfo = actorInfos.get(0);
            fillDataToView();
            fillReportData();
        }
    }

    @Override
    public ArrayList<ExposureData> getExposureReportData() {
        return null;
    }

    @Override
    public void setOnActionListener(IActionListener listener) {

    }

    @Override
    public ONAViewTools.ItemHolderWrapper getItemHolderWrapper() {
        return mWrapper;
    }

    @Override
    public void onClick(View v) {
        // Without an actor, the click is only forwarded to the report agent below.
        if (mActorInfo != null) {
            ActionReporter.reportUserAction(UserActionParamBuilder.create()
                            .area("4")
                            .bigPosition("1")
                            .smallPosition("1")
                            .actionId(100201)
                    , mActorInfo.action);
            // The jump happens only when the action carries a non-empty URL; the report above is
            // sent either way.
            if (!MiscUtils.isEmpty(mActorInfo.action.url)) {
                ActionManager.jump(mActorInfo.action.url, getContext());
            }
            ReportUtil2.reportView("clck", mImgActorIcon, null);
        }
        // Every click reaches the report agent, whether or not an actor is bound.
        VideoReportAgent.getInstance().onViewClicked(v);
    }
}
