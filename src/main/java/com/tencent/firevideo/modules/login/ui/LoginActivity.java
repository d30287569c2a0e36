/*
 * Hosts the login page, where the user picks QQ or WX login, and passes the caller's LoginSource
 * code from the intent on to LoginManager. onCreate reads the intent and finds the views first,
 * then reports element exposure and registers the activity as a login listener so that a
 * successful main-user login closes the page. Leaving by the back key or the back button cancels
 * the pending login with notification. onDestroy unregisters the listener, clears CommonHelper's
 * login listener and cancels any login still in progress.
 */
package com.tencent.firevideo.modules.login.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.logreport.ActionReporter;
import com.tencent.firevideo.common.base.logreport.UserActionParamBuilder;
import com.tencent.firevideo.common.component.activity.CommonActivity;
import com.tencent.firevideo.common.component.Toast.ToastHelper;
import com.tencent.firevideo.common.component.span.FireVideoURLSpan;
import com.tencent.firevideo.common.global.appinfo.CommonHelper;
import com.tencent.firevideo.common.global.listener.LogReportClickListener;
import com.tencent.firevideo.common.utils.helper.AppUiUtils;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.modules.report2.ReportUtil2;
import com.tencent.firevideo.modules.login.LoginSource;
import com.tencent.firevideo.modules.login.LoginManager;
import com.tencent.moka.statusbarcompat.StatusBarPlaceHolderView;
import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;

/**
 * The activity is its own click listener for the back and login buttons and its own LoginManager
 * callback. Of the callbacks, only onLoginFinish does any work.
 */
public class LoginActivity extends CommonActivity implements View.OnClickListener,
        LoginManager.LoginCallback {

    private ImageView backButton;
    private FrameLayout wtLoginButton;
    private FrameLayout wxLoginButton;
    /**
     * Holds the caller's LoginSource code. It defaults to USER_CENTER's code when the intent lacks
     * the extra, and onClick converts it back with LoginSource.fromCode.
     */
    private int loginFrom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac);
        ReportUtil2.setPageId(this, "page_access");
        // reportPageExposure needs the button fields that initViews assigns, so this order must
        // hold. registerLoginListener comes last, after the page is built.
        parseIntent();
        initViews();
        reportPageExposure();
        registerLoginListener();
    }

    @Override
    protected boolean canSlideBack() {
        // Swipe-back is disabled, so the page closes through onBackPressed, the back button or a
        // finished login.
        return false;
    }

    @Override
    protected void convertActivityFromTranslucent() {
        // do nothing
    }

    @Override
    protected void overrideEnterAnimation() {
        overridePendingTransition(R.anim.a2, R.anim.a3);
    }

    @Override
    protected void overrideExitAnimation() {
        overridePendingTransition(R.anim.a2, R.anim.a3);
    }

    @Override
    public void onBackPressed() {
        // This uses the notifying cancel before the default back handling finishes the activity.
        // onDestroy later uses the non-notifying cancelLogin.
        LoginManager.getInstance().cancelLoginAndNotify();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // The listener is removed before cancelLogin runs, so this page is no longer registered by
        // the time the login is cancelled.
        unregisterLoginListener();
        CommonHelper.clearLoginListener();
        LoginManager.getInstance().cancelLogin();
        super.onDestroy();
    }

    private void parseIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            // When getIntent is null, loginFrom keeps its field default of 0.
            loginFrom = intent.getIntExtra("login_from_key", LoginSource.USER_CENTER.getCode());
        }
    }

    private void initViews() {
        initBackButton();
        initStatusBar();
        wtLoginButton = findViewById(R.id.gc);
        wtLoginButton.setOnClickListener(this);
        wxLoginButton = findViewById(R.id.gd);
        wxLoginButton.setOnClickListener(this);
        findViewById(R.id.gf).setOnClickListener(new LogReportClickListener());
        initPrivacyText();
    }

    private void initStatusBar() {
        StatusBarPlaceHolderView placeHolderView = findViewById(R.id.gb);
        placeHolderView.fitKitKat2MImmersion();
    }

    private void initBackButton() {
        backButton = findViewById(R.id.ga);
        backButton.setOnClickListener(this);
        ViewGroup.MarginLayoutParams backBtnLayoutParams = ((ViewGroup.MarginLayoutParams) backButton.getLayoutParams());
        // The status bar height is added to the margin already set in the layout. Because it
        // increments rather than assigns, running this twice on the same view would shift the
        // button twice.
        backBtnLayoutParams.topMargin += AppUiUtils.getStatusBarHeight();
        backButton.setLayoutParams(backBtnLayoutParams);
    }

    @Override
    protected int getStatusBarColor() {
        // Returns 0, which as an ARGB color is fully transparent.
        return 0;
    }

    private void initPrivacyText() {
        TextView textView = findViewById(R.id.ge);
        String privacyString = MiscUtils.getStringSafe(R.string.af);
        String eulaString = MiscUtils.getStringSafe(R.string.ia);
        // The sentence comes from a format string filled with the two link labels. Each label is
        // then located by indexOf and covered by its own URL span.
        String content = MiscUtils.getFormattedString(R.string.g2, privacyString, eulaString);
        SpannableString spannableString = new SpannableString(content);
        // indexOf returns the first occurrence of the label. For example, in "Read A and B" with
        // label "A", the span covers indices 5 to 6.
        int privacyStringIndex = content.indexOf(privacyString);
        FireVideoURLSpan privacySpan = new FireVideoURLSpan(
                "https://app.example/m/static/permission.html",
                CommonHelper.DEFAULT_TITLE);
        spannableString.setSpan(privacySpan, privacyStringIndex,
                privacyStringIndex + privacyString.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        int eulaStringStartIndex = content.indexOf(eulaString);
        FireVideoURLSpan eulaSpan = new FireVideoURLSpan(
                "https://privacy.example/yszc-m.htm", "");
        spannableString.setSpan(eulaSpan, eulaStringStartIndex,
                eulaStringStartIndex + eulaString.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        textView.setLinksClickable(true);
        textView.setText(spannableString);
        // Setting the highlight color to 0 removes the tap highlight on the links.
        // LinkMovementMethod is what lets the spans receive clicks.
        textView.setHighlightColor(0x00000000);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void reportPageExposure() {
        // These calls tag the three buttons with element ids for the reporting SDK. The fields are
        // null until initViews has run.
        ReportUtil2.reportElementId(backButton, "quit");
        ReportUtil2.reportElementId(wtLoginButton, "qq_access");
        ReportUtil2.reportElementId(wxLoginButton, "weixin_access");
    }

    private void registerLoginListener() {
        LoginManager.getInstance().addLoginListener(this);
    }

    private void unregisterLoginListener() {
        LoginManager.getInstance().removeLoginListener(this);
    }

    @Override
    public void onClick(View v) {
        // The back button cancels with notification and then finishes. Each login button first
        // clears any toast, then starts the login with the caller's source, then logs user action
        // 100201 in area 2, with position 1 for QQ and 2 for WX.
        switch (v.getId()) {
            case R.id.ga:
                LoginManager.getInstance().cancelLoginAndNotify();
                finish();
                break;
            case R.id.gc:
                ToastHelper.cancel();
                // The trailing true is passed by both buttons on this page, while the overdue
                // dialogs in LoginDialogHelper pass false.
                LoginManager.getInstance().doQQLogin(LoginActivity.this,
                        LoginSource.fromCode(loginFrom), true);
                ActionReporter.reportUserAction(UserActionParamBuilder.create()
                        .area(String.valueOf("2")).bigPosition("1")
                        .actionId(100201).type(1));
                break;
            case R.id.gd:
                ToastHelper.cancel();
                LoginManager.getInstance().doWXLogin(LoginActivity.this,
                        LoginSource.fromCode(loginFrom), true);
                ActionReporter.reportUserAction(UserActionParamBuilder.create()
                        .area(String.valueOf("2")).bigPosition("2")
                        .actionId(100201).type(1));
                break;
        }
        // VideoReportAgent is told of every click this listener receives, whether or not an id
        // matched above.
        VideoReportAgent.getInstance().onViewClicked(v);
    }

    @Override
    public String getPageId() {
        return "10002005";
    }

    /**
     * Closes only on a main-user login with errorCode 0. Any other result leaves the page open so
     * the user can retry.
     */
    @Override
    public void onLoginFinish(boolean isMainUser, int loginType, int errorCode, String errorMsg) {
        if (isMainUser && errorCode == 0) {
            finish();
        }
    }

    /**
     * Logout and cancel results are ignored on this page.
     */
    @Override
    public void onLogoutFinish(boolean isMainUser, int loginType, int errorCode) {

    }

    @Override
    public void onLoginCancel(boolean isMainUser, int loginType) {

    }
}
