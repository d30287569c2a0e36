/*
 * Splash screen: after a fixed delay it shows an ad view if one is available and otherwise opens
 * HomeActivity; when the ad finishes, HomeActivity is opened. A launcher start that lands on top
 * of an existing task just finishes, before any reporting or layout. The delayed launch task is
 * removed in onDestroy so it cannot run after the screen is gone. Back presses go to
 * AppInitializer instead of closing the screen.
 */
package com.tencent.firevideo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.statusbar.util.StatusBarUtils;
import com.tencent.firevideo.R;
import com.tencent.firevideo.base.BaseActivity;
import com.tencent.firevideo.base.FireApplication;
import com.tencent.firevideo.init.AppInitializer;
import com.tencent.firevideo.publish.ui.view.AdsView;
import com.tencent.firevideo.report.LaunchReporter;
import com.tencent.firevideo.utils.DeviceUtils;
import com.tencent.firevideo.utils.ViewUtils;

/**
 * 欢迎Activity
 */
public class WelcomeActivity extends BaseActivity implements AdsView.AdsListener {

    private ImageView logoView;
    private TextView versionText;
    private Handler handler;
    /**
     * Posted 1550 ms after onCreate. It hides the logo and version text before adding the ad view
     * to the content root, so only the ad is visible.
     */
    private Runnable launchTask = new Runnable() {
        @Override
        public void run() {
            AdsView adsView = new AdsView();
            if (adsView.hasAds()) {
                // 隐藏logo和版本
                logoView.setVisibility(View.INVISIBLE);
                versionText.setVisibility(View.INVISIBLE);
                adsView.showIn((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content), WelcomeActivity.this);
            } else {
                gotoHome();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Returns before the handler is created, so handler stays null and the check in onDestroy
        // is needed.
        if (finishIfDuplicateLaunch()) {
            return;
        }

        LaunchReporter.report();

        initWindowFlags();

        setContentView(R.layout.fq);

        logoView = (ImageView) findViewById(R.id.wv);
        versionText = (TextView) findViewById(R.id.ww);
        // 字加粗
        ViewUtils.setBold(versionText);

        handler = new Handler();
        handler.postDelayed(launchTask, 1550);
    }

    @Override
    protected void applyWindowBackground() {
    }

    @Override
    public void onAdsFinished() {
        gotoHome();
    }

    private void initWindowFlags() {
        // The status bar colour is set only on devices reported as supporting immersive mode;
        // other devices get a plain fullscreen window.
        boolean supportsImmersive = DeviceUtils.supportsImmersive(FireApplication.getInstance());
        if (supportsImmersive) {
            StatusBarUtils.setColor(this, 0x00000000);
        } else {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    private boolean finishIfDuplicateLaunch() {
        // 不是任务栈的根页面时，从桌面图标再次启动则直接结束
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            if (intent != null) {
                final String action = intent.getAction();
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && !TextUtils.isEmpty(action)
                        && action.equals(Intent.ACTION_MAIN)) {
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
        AppInitializer.onWelcomeResume();
        logoView.postDelayed(() -> {
            // Each layout is inflated 50 ms after resume into a new, unused LinearLayout and the
            // result is discarded.
            getLayoutInflater().inflate(R.layout.ac, new LinearLayout(WelcomeActivity.this));
            getLayoutInflater().inflate(R.layout.i8, new LinearLayout(WelcomeActivity.this));
            getLayoutInflater().inflate(R.layout.i_, new LinearLayout(WelcomeActivity.this));
            getLayoutInflater().inflate(R.layout.ci, new LinearLayout(WelcomeActivity.this));
            getLayoutInflater().inflate(R.layout.j0, new LinearLayout(WelcomeActivity.this));
        }, 50);
    }

    private void gotoHome() {
        // The initializer is notified before HomeActivity starts. Finishing afterwards keeps this
        // screen out of the back stack.
        AppInitializer.onWelcomeFinish();
        startActivity(new Intent(this, HomeActivity.class));
        // 不使用页面切换动画
        overridePendingTransition(0, 0);
        finish();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so back does not finish this screen here.
        AppInitializer.onAppBack();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Stops a pending launch task from opening HomeActivity after the user has left the
            // splash screen.
            handler.removeCallbacks(launchTask);
        }
    }
}
