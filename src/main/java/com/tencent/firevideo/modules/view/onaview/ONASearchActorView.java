/*
 * Shows one searched actor as a fixed-size row: avatar, name, follower-count text, a follow button
 * and a " / "-joined tag line. setData stores the item, attaches the actor's action to the root
 * view for reporting, and fills the child views from the actor's user info. A click on the root
 * runs that action. Follow-button clicks are reported as user actions, and exposure data is built
 * from the same action.
 */
package com.tencent.firevideo.modules.view.onaview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.logreport.ActionReporter;
import com.tencent.firevideo.common.base.logreport.ExposureReporterHelper;
import com.tencent.firevideo.common.base.logreport.UserActionParamBuilder;
import com.tencent.firevideo.common.global.actions.ActionManager;
import com.tencent.firevideo.common.utils.device.DisplayUtils;
import com.tencent.firevideo.common.utils.helper.AppUiUtils;
import com.tencent.firevideo.common.utils.helper.DensityUtils;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.modules.follow.btn.FollowBtnStyleBase;
import com.tencent.firevideo.modules.follow.btn.FollowBtnStyleText;
import com.tencent.firevideo.modules.personal.binding.UserProfileUtils;
import com.tencent.firevideo.modules.report2.ReportUtil2;
import com.tencent.firevideo.modules.login.LoginSource;
import com.tencent.firevideo.modules.view.FollowBtnView;
import com.tencent.firevideo.modules.view.person.CommonHeadView;
import com.tencent.firevideo.plugin.publish.proxy.IActionListener;
import com.tencent.firevideo.protocol.qqfire_jce.ActorInfo;
import com.tencent.firevideo.protocol.qqfire_jce.ONASearchActor;
import com.tencent.firevideo.protocol.qqfire_jce.UserInfo;
import com.tencent.qqlive.exposure_report.ExposureData;
import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;

import java.util.ArrayList;

public class ONASearchActorView extends FrameLayout implements View.OnClickListener, IONAView {

    private CommonHeadView mImgPhoto;
    private FollowBtnStyleBase mFollowController;
    private TextView mTextName;
    private TextView mTextFun;
    private TextView mTextTag;
    private FrameLayout mRootView;

    private ONASearchActor mJceActor;

    /**
     * Created once and returned on every getItemHolderWrapper call.
     */
    private ONAViewTools.ItemHolderWrapper mWrapper;

    public ONASearchActorView(Context context) {
        this(context, null);
    }

    public ONASearchActorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ONASearchActorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        inflate(getContext(), R.layout.g9, this);
        mRootView = findViewById(R.id.zn);
        mImgPhoto = findViewById(R.id.zh);
        mTextName = findViewById(R.id.zj);
        mTextFun = findViewById(R.id.zk);
        mTextTag = findViewById(R.id.zl);
        ReportUtil2.setExposurePolicy(mImgPhoto);
        ReportUtil2.reportElementId(mImgPhoto, "account_bar");
        ReportUtil2.setNonePolicy(mRootView);
        mRootView.setOnClickListener(this);
        // The follow controller wraps the FollowBtnView from the inflated layout. bind later gives
        // it the account id, relation state and avatar url.
        mFollowController = new FollowBtnStyleText(context, LoginSource.TELEVISION_BOARD, (FollowBtnView) findViewById(R.id.zm));

        mWrapper = new ONAViewTools.ItemHolderWrapper();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The row always measures to the full screen width and 68dp high, whatever the parent's
        // measure spec allows.
        setMeasuredDimension(DisplayUtils.getWidthPixels(getContext()), DensityUtils.dipToPx(getContext(), 68.0f));
    }

    @Override
    public void onClick(View view) {
        // Only root clicks with an actor present run the action, with small position "1". Every
        // click is still passed to the report agent.
        if (view == mRootView && mJceActor != null && mJceActor.actor != null) {
            ReportUtil2.reportView("clck", mImgPhoto, null);
            ActionManager.doActionWithClientData(mJceActor.actor.action, this.getContext(),
                    UserActionParamBuilder.create().smallPosition("1").buildClientData());
        }
        VideoReportAgent.getInstance().onViewClicked(view);
    }

    @Override
    public void setData(Object object) {
        // Anything other than an ONASearchActor, including null, and the already-bound instance
        // are ignored, so the previous content stays.
        if (!(object instanceof ONASearchActor) || mJceActor == object) {
            return;
        }

        mJceActor = (ONASearchActor) object;
        if (mJceActor.actor != null) {
            // The action is attached before filling, so it is set even when the actor has no user
            // info.
            ReportUtil2.reportAction(mRootView, mJceActor.actor.action);
        }
        fillDataToView();
    }

    @Override
    public ONAViewTools.ItemHolderWrapper getItemHolderWrapper() {
        return mWrapper;
    }

    @Override
    public ArrayList<ExposureData> getExposureReportData() {
        if (mJceActor == null || mJceActor.actor == null) {
            return new ArrayList<>();
        }
        // Without an actor an empty list is returned. Otherwise exposure uses small position "1"
        // and action id 100201.
        return ExposureReporterHelper.getReportData(mJceActor.actor.action, UserActionParamBuilder.create().smallPosition("1").actionId(100201).buildClientData());
    }

    @Override
    public void setOnActionListener(IActionListener listener) {
    }

    private void fillDataToView() {
        // When the actor or its user info is missing, filling is skipped and the views keep
        // whatever the previous bind showed.
        if (mJceActor == null || mJceActor.actor == null || mJceActor.actor.userInfo == null) {
            return;
        }

        ActorInfo actor = mJceActor.actor;
        UserInfo userInfo = mJceActor.actor.userInfo;
        AppUiUtils.setTextOrHide(mTextName, userInfo.userName);
        mImgPhoto.setUserInfo(userInfo);
        mTextFun.setText(getContext().getString(R.string.km, UserProfileUtils.getFollowerNumText(userInfo)));
        // With no relation item, the follow button is bound with a relation value of 0.
        int toMe = 0;
        if (actor.relationItem != null) {
            toMe = actor.relationItem.toMe;
        }
        mFollowController.bind(UserProfileUtils.getAccountId(actor), toMe, actor.userInfo.faceImageUrl);
        // Each follow-button click is reported with small position "2", action id 100701, and
        // status 1 for follow or 2 for unfollow.
        mFollowController.setClickListener((view, follow) -> {
            ActionReporter.reportUserAction(UserActionParamBuilder.create().smallPosition("2").actionStatus(follow ? 1 : 2).actionId(100701),
                    actor.action);
        });

        initTags(userInfo);
    }

    // Shows the user's tags joined by " / ", or hides the tag view when there are none.
    private void initTags(UserInfo userInfo) {
        ArrayList<String> tagList = UserProfileUtils.getUserTagList(userInfo);
        if (MiscUtils.isEmpty(tagList)) {
            mTextTag.setVisibility(GONE);
            return;
        }
        StringBuilder sb = new StringBuilder();
        // The separator is added after every tag except the last. For example, ["a", "b", "c"]
        // becomes "a / b / c".
        for (int i = 0; i < tagList.size(); i++) {
            sb.append(tagList.get(i));
            if (i < tagList.size() - 1) {
                sb.append(" / ");
            }
        }
        // Visibility is restored because an earlier bind with no tags may have hidden the view.
        mTextTag.setVisibility(VISIBLE);
        mTextTag.setText(sb);
    }
}
