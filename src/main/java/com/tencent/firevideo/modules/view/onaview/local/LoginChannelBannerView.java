/*
 * Banner row offering login. initViews inflates the layout, shows the remotely configured tip text
 * and tags the login and cancel buttons with report ids and that same text. A login tap routes
 * through CommonHelper.requireLogin with notifyChannelAction as its callback, while a cancel tap
 * calls notifyChannelAction directly; both store loginClickKey as true in prefs.
 * notifyChannelAction sends event 1008 to the listener stored by setViewEventListener. The
 * IONAView data methods do nothing.
 */
package com.tencent.firevideo.modules.view.onaview.local;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.global.appinfo.CommonHelper;
import com.tencent.firevideo.common.global.config.RemoteConfig;
import com.tencent.firevideo.common.global.manager.PrefsHelper;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.modules.login.LoginSource;
import com.tencent.firevideo.modules.report2.ReportUtil2;
import com.tencent.firevideo.modules.view.onaview.IONAView;
import com.tencent.firevideo.modules.view.onaview.ONAViewTools;
import com.tencent.firevideo.modules.view.onaview.listener.ViewEvent;
import com.tencent.firevideo.modules.view.onaview.listener.ViewEventListener;
import com.tencent.firevideo.modules.view.onaview.listener.ViewEventListenerSetter;
import com.tencent.firevideo.plugin.publish.proxy.IActionListener;

public class LoginChannelBannerView extends LinearLayout implements View.OnClickListener, IONAView, ViewEventListenerSetter {
    public static boolean loginBannerShown = false;
    public static String loginShowCountKey = "login_channel_show_count";
    /**
     * Prefs key written true after a tap on either button.
     */
    public static String loginClickKey = "login_channel_user_click";
    private ImageView cancelButton;
    private TextView loginButton;
    private TextView bannerText;
    private ViewEventListener viewEventListener;

    /**
     * Position given by setViewEventListener and sent back with every event; 0 until set.
     */
    private int listenerPosition;

    public LoginChannelBannerView(@NonNull Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.k2, this);
        cancelButton = findViewById(R.id.ly);
        loginButton = findViewById(R.id.a8b);
        bannerText = findViewById(R.id.a8a);
        cancelButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        bannerText.setText(RemoteConfig.login2Exp1ChannelTopTips());
        ReportUtil2.reportElementId(loginButton, "banner_login");
        ReportUtil2.setElementParam(loginButton, "text", RemoteConfig.login2Exp1ChannelTopTips());
        ReportUtil2.reportElementId(cancelButton, "banner_cancel");
        ReportUtil2.setElementParam(cancelButton, "text", RemoteConfig.login2Exp1ChannelTopTips());
    }

    @Override
    public void setViewEventListener(ViewEventListener listener, int position, String from) {
        // from is not kept; only the listener and position are used for later events.
        viewEventListener = listener;
        listenerPosition = position;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.a8b:
                // notifyChannelAction is handed over as the callback rather than called here, so
                // on this path the listener hears only through requireLogin.
                CommonHelper.requireLogin(getContext(), LoginSource.CHANNEL_RECOMAND, this::notifyChannelAction, null);
                // Written right after requireLogin returns, whatever becomes of the login itself.
                PrefsHelper.putBoolean2(loginClickKey, true);
                break;
            case R.id.ly:
                // Cancel notifies the listener at once, with no login step.
                notifyChannelAction();
                PrefsHelper.putBoolean2(loginClickKey, true);
                LogUtils.logDebug("ONALocalChannelLoginView", String.valueOf(hashCode()));
                break;
        }
        // Placed outside the switch, so every click, matched or not, is reported.
        com.tencent.qqlive.module.videoreport.agent.VideoReportAgent.getInstance().onViewClicked(v);
    }

    private void notifyChannelAction() {
        // Before setViewEventListener is called, clicks still update prefs but send no event.
        if (viewEventListener != null) {
            viewEventListener.onViewEvent(ViewEvent.create(1008, this), listenerPosition);
        }
    }

    @Override
    public void setData(Object data) {
        //do nothing for now
    }

    @Override
    public ONAViewTools.ItemHolderWrapper getItemHolderWrapper() {
        // No item holder wrapper is provided; callers get null.
        return null;
    }

    @Override
    public void setOnActionListener(IActionListener listener) {
    }
}
