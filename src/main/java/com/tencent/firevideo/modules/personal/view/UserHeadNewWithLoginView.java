/*
 * Presents QQ and WeChat login buttons under a tip text taken from remote config. Tapping a button
 * cancels any visible toast and starts the matching LoginManager login with the user-center
 * source, but only if the view's context resolves to an Activity.
 */
package com.tencent.firevideo.modules.personal.view;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.component.Toast.ToastHelper;
import com.tencent.firevideo.common.global.config.RemoteConfig;
import com.tencent.firevideo.common.utils.device.ActivityTranslucency;
import com.tencent.firevideo.modules.login.LoginManager;
import com.tencent.firevideo.modules.login.LoginSource;
import com.tencent.firevideo.modules.report2.ReportUtil2;
import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;

public class UserHeadNewWithLoginView extends RelativeLayout implements View.OnClickListener {

    private LinearLayout qqLoginButton;
    private LinearLayout weixinLoginButton;

    private TextView loginTipView;

    public UserHeadNewWithLoginView(Context context) {
        this(context, null);
    }

    public UserHeadNewWithLoginView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserHeadNewWithLoginView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
        initReport();
    }

    private void initViews() {
        setClipChildren(false);
        LayoutInflater.from(getContext()).inflate(R.layout.nf, this);
        qqLoginButton = (LinearLayout) findViewById(R.id.aet);
        weixinLoginButton = (LinearLayout) findViewById(R.id.aev);
        loginTipView = (TextView) findViewById(R.id.a8a);

        qqLoginButton.setOnClickListener(this);
        weixinLoginButton.setOnClickListener(this);

        // The tip text is read once at construction, so a later config change only appears in
        // views created afterwards.
        loginTipView.setText(RemoteConfig.login1Exp2HeaderTips());
    }

    private void initReport() {
        ReportUtil2.reportElementId(qqLoginButton, "qq_access");
        ReportUtil2.reportElementId(weixinLoginButton, "weixin_access");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.aet:
                // A login starts only when getActivity finds an Activity; otherwise the click is
                // only reported.
                ToastHelper.cancel();
                Activity activity = getActivity();
                if (activity != null) {
                    LoginManager.getInstance().doQQLogin(activity, LoginSource.USER_CENTER, true);
                }
                break;
            case R.id.aev:
                ToastHelper.cancel();
                Activity activity1 = getActivity();
                if (activity1 != null) {
                    LoginManager.getInstance().doWXLogin(activity1, LoginSource.USER_CENTER, true);
                }
                break;
            default:
                break;
        }
        VideoReportAgent.getInstance().onViewClicked(v);
    }

    /**
     * A view's context can be a wrapper rather than the Activity itself, so it is passed through
     * ActivityTranslucency.unwrapContext. The result is kept only when it is an Activity; anything
     * else gives null.
     */
    private Activity getActivity() {
        Context context = ActivityTranslucency.unwrapContext(this.getContext());
        return context instanceof Activity ? (Activity) context : null;
    }
}
