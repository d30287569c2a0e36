/*
 * Shows the login screen: a looping background video, an entrance animation, a close button and
 * two buttons that start a login through LoginManager. The place the login started from arrives as
 * an int intent extra, and each click turns it into a LoginSource. The activity registers itself
 * as a LoginManager listener in onCreate and unregisters in onDestroy. It closes itself when a
 * login finishes with success and a zero return code. Back and close both cancel the pending login
 * before finishing.
 */
package com.tencent.firevideo.component.login.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.base.CommonActivity;
import com.tencent.firevideo.component.login.LoginSource;
import com.tencent.firevideo.component.login.LoginManager;
import com.tencent.firevideo.helper.VideoFileChecker;
import com.tencent.firevideo.report.ReportBuilder;
import com.tencent.firevideo.report.ReportManager;
import com.tencent.firevideo.utils.toast.ToastUtils;
import com.tencent.firevideo.utils.ViewUtils;
import com.tencent.firevideo.utils.FileUtils;

/**
 * 登录页面
 *
 */
public class LoginActivity extends CommonActivity implements View.OnClickListener, LoginManager.LoginListener {

    private ImageView ivClose;
    private ImageView ivLogo;
    private LinearLayout wxAndQQLoginLayout;
    private TextView tvSlogan;

    private VideoView loginBackgroundVideo;

    /**
     * Gate for every playVideo call. It turns true only after the video file passes the check, and
     * onDestroy sets it false again so that late completion or error callbacks do nothing.
     */
    private boolean isVideoPlay;

    private static final String PAG_FILE_NAME = "login_video.mp4";

    /**
     * Built once, when the class loads, from the storage directory and the file name; initVideo
     * checks that same name and directory before it plays anything.
     */
    private static final String VIDEO_PATH = FileUtils.getStorageDir() + "/" + PAG_FILE_NAME;

    /**
     * Raw LoginSource code taken from the launching intent. If there is no intent it stays 0,
     * which is UN_KNOW's code.
     */
    private int mLoginFrom;

    @Override
    protected void initOrientation() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        disableTransitionAnimation();
        super.onCreate(savedInstanceState);
        // The layout must be set before initVideo and initViews, since both look up views in it.
        // The entrance animation runs last because it animates the video view and the views that
        // initViews finds.
        setContentView(R.layout.a8);
        initVideo();
        onClear();
        initViews();
        registerLoginListener();
        startEntranceAnimation();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // After a stop, this replays the clip from the start; playVideo still does nothing unless
        // the file passed the check.
        if (loginBackgroundVideo != null){
            playVideo();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with onRestart: playback pauses while the screen is hidden and restarts from the
        // beginning when it comes back.
        if (loginBackgroundVideo != null)
            loginBackgroundVideo.pause();
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    public void onBackPressed() {
        // Tells LoginManager the user left before the default back handling finishes the activity.
        LoginManager.getInstance().cancelLogin();
        super.onBackPressed();
    }

    @Override
    protected int getThemeColorRes() {
        return R.color.fb;
    }

    @Override
    protected void onDestroy() {
        // The listener is removed first, so no login callback reaches an activity that is being
        // torn down. isVideoPlay is cleared before the video is released so that its listeners
        // cannot start it again.
        unregisterLoginListener();
        LoginManager.getInstance().onLoginActivityDestroy();
        isVideoPlay = false;
        onBack2();
        super.onDestroy();
    }

    /**
     * Detaches the video view from its parent, drops both listeners and suspends it, which
     * releases the player the view holds.
     */
    private void onBack2() {
        if (loginBackgroundVideo != null) {
            ViewParent parent = loginBackgroundVideo.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(loginBackgroundVideo);
            }
            loginBackgroundVideo.setOnCompletionListener(null);
            loginBackgroundVideo.setOnErrorListener(null);
            loginBackgroundVideo.suspend();
        }
    }

    private void onClear() {
        Intent intent = getIntent();
        if (null != intent) {
            int defaultSource = LoginSource.USER_CENTER.getCode();
            // When the extra is absent, the source is USER_CENTER, code 1.
            mLoginFrom = intent.getIntExtra("login_from_key", defaultSource);
        }
    }

    private void initViews() {
        ivClose = (ImageView) findViewById(R.id.fy);
        ivLogo = (ImageView) findViewById(R.id.fz);
        tvSlogan = (TextView) findViewById(R.id.g0);
        wxAndQQLoginLayout = (LinearLayout) findViewById(R.id.g1);

        ivClose.setOnClickListener(this);
        findViewById(R.id.g2).setOnClickListener(this);
        findViewById(R.id.g3).setOnClickListener(this);
    }

    private void registerLoginListener() {
        LoginManager.getInstance().register(this);
    }

    private void unregisterLoginListener() {
        LoginManager.getInstance().unregister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.fy:
                // The close button does the same cancel as back before finishing.
                LoginManager.getInstance().cancelLogin();
                finish();
                break;
            case R.id.g2:
                // Both login buttons clear any toast, pass the source converted by fromCode and
                // send a report that differs only in subType. A stored code with no constant, such
                // as 50, reaches LoginManager as AUTO_LOGIN_REFRESH_SESSION.
                ToastUtils.cancelToast();
                LoginManager.getInstance().doWXLogin(this, LoginSource.fromCode(mLoginFrom), true);
                ReportManager.report(ReportBuilder.create().type("2").subType("1").actionId(100201).actionValue(1));
                break;
            case R.id.g3:
                ToastUtils.cancelToast();
                LoginManager.getInstance().doQQLogin(this, LoginSource.fromCode(mLoginFrom), true);
                ReportManager.report(ReportBuilder.create().type("2").subType("2").actionId(100201).actionValue(1));
                break;
        }
    }

    @Override
    public boolean needReportPage() {
        return true;
    }

    @Override
    public String getPageId() {
        return "10002005";
    }

    @Override
    public void onLoginFinish(boolean success, int loginType, int retCode, String msg) {
        // Only a successful result with return code 0 closes the screen; any other result leaves
        // it open with both buttons still active.
        if (success && retCode == 0) {
            finish();
        }
    }

    @Override
    public void onLogoutFinish(boolean success, int loginType, int retCode) {

    }

    @Override
    public void onLoginCancel(boolean openapi, int loginMode) {
    }

    private void initVideo() {
        loginBackgroundVideo = (VideoView) findViewById(R.id.fx);
        loginBackgroundVideo.setVideoPath(VIDEO_PATH);
        // Restarting on completion makes the clip loop for as long as isVideoPlay is true.
        loginBackgroundVideo.setOnCompletionListener(mp -> playVideo());
        // The error path also tries to restart. Returning true marks the error as handled, so
        // VideoView shows no default error dialog.
        loginBackgroundVideo.setOnErrorListener((mp, what, extra) -> {
            playVideo();
            return true;
        });

        // Playback is enabled only when the checker accepts the file; otherwise the view keeps its
        // path but never starts.
        if (VideoFileChecker.isFileValid(PAG_FILE_NAME, FileUtils.getStorageDir())) {
            isVideoPlay = true;
            playVideo();
        }
    }

    private void playVideo() {
        if (isVideoPlay) {
            // start followed by seekTo(0) rewinds the clip, so every call, including those from
            // the completion and error listeners, plays it from its first frame.
            loginBackgroundVideo.start();
            loginBackgroundVideo.seekTo(0);
        }
    }

    private void startEntranceAnimation() {

        AnimatorSet set = new AnimatorSet();
        // Timeline: the video slides up during 0–240 ms; the logo and close button fade in during
        // 240–440 ms, just as the slide ends; the slogan and the login buttons fade in during
        // 440–640 ms, right after the first fades finish.
        set.playTogether(createTranslationAnimator()
                        , createFadeAnimator(ivLogo, 240)
                        , createFadeAnimator(ivClose, 240)
                        , createFadeAnimator(tvSlogan, 440)
                        , createFadeAnimator(wxAndQQLoginLayout, 440));
        set.start();
    }

    private ObjectAnimator createTranslationAnimator() {
        // The video view starts one screen height below its resting place and decelerates up to a
        // translation of 0.
        ObjectAnimator translationAnimator = ObjectAnimator.ofFloat(loginBackgroundVideo, "translationY", ViewUtils.getScreenHeight(), 0);
        translationAnimator.setDuration(240);
        translationAnimator.setInterpolator(new DecelerateInterpolator());
        return translationAnimator;
    }

    private ObjectAnimator createFadeAnimator(View needChangeView, int startDelay) {
        // Each fade runs from alpha 0 to 1 over 200 ms, after the given delay.
        ObjectAnimator marginLogoAnimator = ObjectAnimator.ofFloat(needChangeView, "alpha", 0F, 1F);
        marginLogoAnimator.setDuration(200);
        marginLogoAnimator.setStartDelay(startDelay);
        return marginLogoAnimator;
    }
}
