/*
 * Shows the header of the user's own page in two modes. showUnLoginData fills in placeholders and,
 * depending on a remote config switch, shows either the embedded login panel or the account bar.
 * setData binds a user's avatar, name and following/follower counts and always shows the account
 * bar. Camera and account-bar clicks go to a UserHeadNewListener, and every click is also passed
 * to VideoReportAgent.
 */
package com.tencent.firevideo.modules.personal.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.global.config.RemoteConfig;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.common.utils.helper.StringFormatUtils;
import com.tencent.firevideo.modules.login.LoginManager;
import com.tencent.firevideo.modules.personal.binding.UserProfileUtils;
import com.tencent.firevideo.modules.report2.ReportUtil2;
import com.tencent.firevideo.modules.view.fontview.CharacterRegularTextView;
import com.tencent.firevideo.modules.view.person.CommonHeadView;
import com.tencent.firevideo.protocol.qqfire_jce.ActorInfo;
import com.tencent.firevideo.protocol.qqfire_jce.UserInfo;
import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;

import java.util.HashMap;

public class UserHeadNewView extends RelativeLayout implements View.OnClickListener {

    private UserHeadNewWithLoginView loginView;
    private CommonHeadView headView;

    private TextView nameView;
    private CharacterRegularTextView statsView;
    private TextView loginHintView;
    private RelativeLayout accountBar;
    private TextView cameraButton;

    private UserHeadNewListener userHeadListener;

    public UserHeadNewView(Context context) {
        this(context, null);
    }

    public UserHeadNewView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The three steps run in this order because the click and report setup use views that
     * initViews finds in the inflated layout.
     */
    public UserHeadNewView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
        bindClickListeners();
        initReport();
    }

    private void initViews() {
        setClipChildren(false);
        LayoutInflater.from(getContext()).inflate(R.layout.ne, this);
        cameraButton = (TextView) findViewById(R.id.aep);
        accountBar = (RelativeLayout) findViewById(R.id.aeq);
        headView = (CommonHeadView) findViewById(R.id.mr);
        nameView = (TextView) findViewById(R.id.p1);
        loginHintView = (TextView) findViewById(R.id.aek);
        statsView = (CharacterRegularTextView) findViewById(R.id.aer);
        loginView = (UserHeadNewWithLoginView) findViewById(R.id.aes);
    }

    private void bindClickListeners() {
        accountBar.setOnClickListener(this);
        cameraButton.setOnClickListener(this);
    }

    private void initReport() {
        ReportUtil2.reportElementId(cameraButton, "camera");
        ReportUtil2.reportElementId(accountBar, "account_bar");
        reportLoginStatus();
    }

    /**
     * Public so it can be called again after the login state changes, which refreshes the owner_id
     * and login_type parameters attached to the account bar.
     */
    public void reportLoginStatus() {
        ReportUtil2.setElementParam(accountBar, "owner_id", LoginManager.getInstance().getFireVideoId());
        ReportUtil2.setElementParam(accountBar, "login_type", String.valueOf(LoginManager.getInstance().getMajorLoginType()));
    }

    @Override
    public void onClick(View v) {
        // Ids other than these two only reach the reporting call below.
        switch (v.getId()) {
            case R.id.aep:
                if (userHeadListener != null) {
                    userHeadListener.onCameraClick();
                }
                break;
            case R.id.aeq:
                if (userHeadListener != null) {
                    userHeadListener.onAccountBarClick();
                }
                break;
        }
        VideoReportAgent.getInstance().onViewClicked(v);
    }

    public void showUnLoginData() {
        LogUtils.logInfoFormat("UserHeadNewView", "setUnLoginData: ");
        // An empty UserInfo makes the head view replace whatever avatar it showed before.
        headView.setUserInfo(new UserInfo());
        nameView.setText(MiscUtils.getStringSafe(R.string.ga));
        loginHintView.setText(MiscUtils.getStringSafe(R.string.gb));
        loginHintView.setVisibility(View.VISIBLE);
        statsView.setVisibility(View.GONE);

        // The camera button is shown in both branches; only the choice between the login panel and
        // the account bar depends on the config.
        if (RemoteConfig.login1Exp2MineHeader()) {
            loginView.setVisibility(View.VISIBLE);
            accountBar.setVisibility(View.GONE);
            cameraButton.setVisibility(View.VISIBLE);
        } else {
            loginView.setVisibility(View.GONE);
            accountBar.setVisibility(View.VISIBLE);
            cameraButton.setVisibility(View.VISIBLE);
        }
    }

    public void setData(ActorInfo actorInfo) {
        LogUtils.logInfoFormat("UserHeadNewView", "setData: actorInfo=" + actorInfo);
        // Returns without touching any view when there is no user or no account id, so whichever
        // mode was showing stays on screen.
        if (actorInfo == null || actorInfo.userInfo == null || MiscUtils.isEmpty(actorInfo.userInfo.account.id)) {
            return;
        }

        loginView.setVisibility(View.GONE);
        accountBar.setVisibility(View.VISIBLE);
        cameraButton.setVisibility(View.VISIBLE);

        UserInfo ui = actorInfo.userInfo;
        bindUserInfo(ui);
        loginHintView.setVisibility(View.GONE);
        statsView.setVisibility(View.VISIBLE);
    }

    /**
     * Builds the stats line from the formatted following count, its label and spacing, then the
     * follower count and its label.
     */
    private void bindUserInfo(UserInfo ui) {
        headView.setUserInfo(ui);
        nameView.setText(ui.userName);

        HashMap<String, String> detailInfoMap = UserProfileUtils.toKvMap(ui.detailInfo);
        StringBuilder followText = new StringBuilder();
        followText.append(UserProfileUtils.formatFollowerCount(detailInfoMap.get("user_following_num")))
                .append(" 关注      ");

        String fansNoStr = detailInfoMap.get("user_follower_num");
        // A missing follower value shows as "0", a value that is not a long is shown as sent, and
        // only a numeric value goes through formatFollowerCount. The following count is always
        // passed to formatFollowerCount as it is.
        if (TextUtils.isEmpty(fansNoStr)) {
            followText.append("0");
        } else {
            if (!StringFormatUtils.isLong(fansNoStr)) {
                followText.append(fansNoStr);
            } else {
                followText.append(UserProfileUtils.formatFollowerCount(fansNoStr));
            }
        }
        followText.append(" 粉丝");
        statsView.setText(followText);
    }

    public void setUserHeadListener(UserHeadNewListener listener) {
        this.userHeadListener = listener;
    }

    public interface UserHeadNewListener {

        void onCameraClick();

        void onAccountBarClick();
    }
}
