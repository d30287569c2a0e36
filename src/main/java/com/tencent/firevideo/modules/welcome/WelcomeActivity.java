/*
 * Runs the launch screen: unless the launch is redirected, it resets the critical-path log,
 * inflates the layout and, after a one-second delay, shows either a first-run intro animation
 * through SplashAnimator or a splash ad through SplashAdManager. The choice comes from the
 * "firstUse" preference, and the intro path clears that preference, so later launches take the ad
 * path. The ad and animator listener callbacks funnel into gotoHome, which opens HomeActivity once
 * and finishes. The firstUse field, fixed in onCreate, decides whether lifecycle events are
 * forwarded to SplashAdManager.
 */
package com.tencent.firevideo.modules.welcome;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.logreport.CriticalPathLog;
import com.tencent.firevideo.common.component.activity.BaseActivity;
import com.tencent.firevideo.common.global.prefs.AppPreferences;
import com.tencent.firevideo.common.global.source.LaunchSourceManager;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.home.activity.HomeActivity;
import com.tencent.firevideo.modules.launch.init.LaunchInitializer;
import com.tencent.moka.statusbarcompat.StatusBarUtils;

import java.util.concurrent.atomic.AtomicBoolean;

import org.libpag.PAGFile;

/**
 * 启动页
 */
public class WelcomeActivity extends BaseActivity
        implements SplashAdManager.SplashAdListener, SplashAnimator.SplashAnimatorListener {
    /**
     * Hidden on the first-run path and detached from its parent when removeSplashContainer is
     * called back.
     */
    private FrameLayout splashContainer;

    /**
     * Defaults to true, so an instance that finishes in handleLauncherRedirect never forwards
     * pause, resume or destroy to SplashAdManager.
     */
    private boolean firstUse = true;

    /**
     * Posted once in onCreate and removed in onDestroy, so it cannot run after the activity is
     * destroyed.
     */
    private Runnable delayTask = new Runnable() {
        @Override
        public void run() {
            //预先触发PAG库加载
            PAGFile.Load("");
            onDelayFinished();
        }
    };

    /**
     * Lets only the first of the finished, skipped or timeout callbacks navigate.
     */
    private AtomicBoolean addToHomeFlag = new AtomicBoolean(false);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Returns before the layout is set, but onResume, onPause and onDestroy still run for this
        // instance.
        if (handleLauncherRedirect()) {
            return;
        }

        // The log is reset first, so a source from a previous launch is not kept when getFrom() is
        // null.
        CriticalPathLog.resetCriticalPathLog();
        if (LaunchSourceManager.getInstance().getFrom() != null) {
            CriticalPathLog.setFrom(LaunchSourceManager.getInstance().getFrom());
        }

        setStatusBarTranslucent();
        setContentView(R.layout.i6);
        initSplashContainer();

        // Read once here; the field keeps this value even after showSplashAd clears the
        // preference.
        boolean firstUse = isFirstUse();
        this.firstUse = firstUse;
        // Only the ad path prepares the manager, a second before showAdLoader calls show().
        if (!firstUse) {
            //不是第一次使用
            SplashAdManager.getInstance(this).prepare();
        }

        FireApplication.postDelayed(delayTask, 1000);
    }

    private void setStatusBarTranslucent() {
        StatusBarUtils.setColor(this, 0);
    }

    private void initSplashContainer() {
        splashContainer = (FrameLayout) findViewById(R.id.yr);
    }

    /**
     * 延迟时间结束后操作
     */
    private void onDelayFinished() {
        // Reads the preference again when the delay ends instead of using the field.
        if (isFirstUse()) {
            showSplashAd();
        } else {
            showAdLoader();
        }
    }

    /**
     * 首次使用，播放启动动画
     */
    private void showSplashAd() {
        // The flag is cleared before the animation plays, so the next launch takes the ad path
        // even if this one is interrupted.
        markFirstUseDone();
        splashContainer.setVisibility(View.GONE);
        SplashAnimator splashAnimator = new SplashAnimator();
        // The animation is attached to the window's content root, not to splashContainer, which
        // has just been hidden.
        ViewGroup container = (ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content);
        splashAnimator.play(container, this);
    }

    /**
     * 非首次使用，展示闪屏广告
     */
    private void showAdLoader() {
        // The listener is registered before show() so that the finished, skipped and timeout
        // callbacks reach this activity.
        SplashAdManager.getInstance(this).setListener(this);
        SplashAdManager.getInstance(this).show();
    }

    /**
     * 非任务根且由桌面图标启动时直接关闭该页面
     *
     * @return 返回处理结果
     */
    private boolean handleLauncherRedirect() {
        // Example: a MAIN + LAUNCHER intent finishes this instance when other activities sit below
        // it in the task, but proceeds normally when it is the task root.
        if (!isTaskRoot()) {
            //跳过再次进入的启动页面
            Intent intent = getIntent();
            if (intent != null) {
                String action = intent.getAction();
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && !TextUtils.isEmpty(action) &&
                        action.equals(Intent.ACTION_MAIN)) {
                    finish();
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!firstUse) {
            SplashAdManager.getInstance(this).onResume();
        }

        // Runs on every resume on both paths.
        LaunchInitializer.onWelcomeResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (!firstUse) {
            SplashAdManager.getInstance(this).onPause();
        }
    }

    @Override
    public void onAdFinished() {
        gotoHome();
    }

    private void gotoHome() {
        // 防止重复跳转
        if (!addToHomeFlag.get()) {
            // The flag is set before starting HomeActivity; overridePendingTransition(0, 0)
            // suppresses the switch animation.
            addToHomeFlag.set(true);
            LaunchInitializer.onEnterHome();
            startActivity(new Intent(this, HomeActivity.class));
            overridePendingTransition(0, 0);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so Back does not close this page; LaunchInitializer handles it.
        LaunchInitializer.onWelcomeBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FireApplication.removeCallbacks(delayTask);
        if (!firstUse) {
            SplashAdManager.getInstance(this).onDestroy();
        }
    }

    @Override
    public void removeSplashContainer() {
        // The parent check turns a repeated call, or a container that is already detached, into a
        // no-op.
        ViewGroup parent = (ViewGroup) splashContainer.getParent();
        if (parent != null) {
            parent.removeView(splashContainer);
        }
    }

    @Override
    public void onAdSkipped() {
        gotoHome();
    }

    @Override
    public void onAdTimeout() {
        gotoHome();
    }

    private boolean isFirstUse() {
        // Reads true when the key has never been written, which is the case on a fresh install.
        return AppPreferences.getBoolean("firstUse", true);
    }

    private void markFirstUseDone() {
        AppPreferences.putBoolean("firstUse", false);
    }
}
