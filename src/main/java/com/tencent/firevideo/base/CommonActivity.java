/*
 * Extends BaseActivity with enter and exit animations, status bar colouring, Slidr edge
 * swipe-to-close, shared-element transition handling and app-wide foreground and background
 * tracking. Two static flags shared by all subclasses mark the session state. onResume starts a
 * session and queues resume tasks when appResumed is false. When this is the top activity, onStop
 * ends the session if the app is no longer in the foreground, then notifies background after
 * super.onStop. Share and recycler queries go to ShareBottomUtils.
 */
package com.tencent.firevideo.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.CallSuper;

import com.r0adkll.slidr.Slidr;
import com.r0adkll.slidr.model.SlidrConfig;
import com.r0adkll.slidr.model.SlidrInterface;
import com.r0adkll.slidr.model.SlidrListener;
import com.tencent.firevideo.R;
import com.tencent.firevideo.bottompage.sharemodel.transition.ShareBottomUtils;
import com.tencent.firevideo.bottompage.sharemodel.transition.ShareTransitionHelper;
import com.tencent.firevideo.init.AppInitializer;
import com.tencent.firevideo.init.task.AppInitRunner;
import com.tencent.firevideo.manager.page.BottomPageCallback;
import com.tencent.firevideo.utils.ActivityUtils;
import com.tencent.firevideo.utils.Logger;
import com.tencent.firevideo.utils.ResourceUtils;
import com.tencent.qqlive.pulltorefresh.PullToRefreshRecyclerView;
import com.tencent.qqlive.utils.ThreadManager;
import com.tencent.statusbar.immersive.ImmersiveHelper;

public abstract class CommonActivity extends BaseActivity
        implements ShareTransitionHelper.ShareTransitionCallback, BottomPageCallback {
    /**
     * True from a resume until an onStop finds the app is no longer in the foreground. While true,
     * resumes neither start a new session nor rerun the resume tasks.
     */
    protected static boolean appResumed = false;
    /**
     * Reset whenever the top activity stops, so the next resume notifies foreground again even if
     * the session did not end.
     */
    protected static boolean resumedBefore = false;

    private SlidrInterface swipeBackHelper;
    private ShareTransitionHelper shareHelper;
    private boolean animateTransition = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads animateTransition here, so disableTransitionAnimation must run before
        // super.onCreate reaches this step to affect the enter animation. A later call only
        // changes the exit animation.
        applyEnterAnimation();
        initStatusBar();
        initOrientation();
        if (isSwipeBackEnabled()) {
            // Edge mode limits the swipe to the screen edge. On slide state 1 the window is made
            // translucent, and callback a converts it back.
            SlidrConfig config = new SlidrConfig.Builder()
                    .edge(true)
                    .a(0.25f)
                    .listener(new SlidrListener() {
                        @Override
                        public void onSlideStateChanged(int state) {
                            if(state == 1) {
                                ActivityUtils.convertToTranslucent(CommonActivity.this);
                            }
                        }

                        @Override
                        public void onSlideChange(float percent) {
                        }

                        @Override
                        public void a() {
                            ActivityUtils.convertFromTranslucent(CommonActivity.this);
                        }

                        @Override
                        public boolean b() {
                            return false;
                        }
                    })
                    .build();
            // The returned interface is what lockSwipeBack and unlockSwipeBack use. It stays null
            // when swipe-back is disabled, which is why they check it.
            swipeBackHelper = Slidr.attach(this, config);
        }
        initShareHelper();
        initExitSharedElementCallback();
    }

    protected void initStatusBar() {
        ImmersiveHelper.setStatusBarColor(this, getStatusBarColor());
    }

    private void initShareHelper() {
        shareHelper = new ShareTransitionHelper();
        shareHelper.init(this);
    }

    protected void initOrientation() {
        ActivityUtils.convertFromTranslucent(this);
    }

    protected void lockSwipeBack() {
        if (swipeBackHelper != null) {
            swipeBackHelper.a();
        }
    }

    protected void unlockSwipeBack() {
        if (swipeBackHelper != null) {
            swipeBackHelper.b();
        }
    }

    /**
     * Read by initStatusBar during onCreate, so overrides take effect at creation only.
     */
    protected int getStatusBarColor() {
        return ResourceUtils.getColor(R.color.g);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
    }

    protected void applyEnterAnimation() {
        if (animateTransition) {
            overridePendingTransition(R.anim.a0, R.anim.a1);
        } else {
            overridePendingTransition(0, 0);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // overridePendingTransition applies to the transition started just before it, so it has to
        // follow super.finish.
        applyExitAnimation();
    }

    protected void applyExitAnimation() {
        if (animateTransition) {
            overridePendingTransition(R.anim.a2, R.anim.a3);
        } else {
            overridePendingTransition(0, 0);
        }
    }

    protected boolean isSwipeBackEnabled() {
        return true;
    }

    /**
     * 禁用动画
     */
    protected void disableTransitionAnimation() {
        animateTransition = false;
    }

    @Override
    protected void onResume() {
        if (!appResumed) {
            AppSessionTracker.startSession();
            // The resume tasks run on a ThreadManager worker rather than the main thread.
            ThreadManager.getInstance().execute(AppInitRunner::runResumeTasks);
        }
        if (!resumedBefore) {
            AppLifecycleNotifier.notifyForeground();
        }
        super.onResume();
        AppInitializer.onActivityResume();
        // Both flags are set after super.onResume, so the checks above see the state from before
        // this resume.
        resumedBefore = true;
        appResumed = true;
    }

    @Override
    protected void onStop() {
        boolean toBgSure = false;
        if (appResumed) {
            Activity topActivity = ActivityHelper.getTopActivity();
            // Only the activity ActivityHelper reports as the top one can end the session. Stops
            // of activities beneath it change nothing.
            if (topActivity == this) {
                if (!AppSessionTracker.isAppForeground(getBaseContext())) {
                    Logger.log("mta_exp", "--------common onstop -------" + this);
                    appResumed = false;
                    AppSessionTracker.endSession();
                }

                resumedBefore = false;
                toBgSure = true;
            }
        }

        super.onStop();

        if (toBgSure) {
            // Sent after super.onStop, and only when this activity was the top one.
            AppLifecycleNotifier.notifyBackground();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // shareHelper is always set by onCreate, so the release here needs no null check.
        shareHelper.release(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        shareHelper.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onActivityReenter(int resultCode, Intent data) {
        super.onActivityReenter(resultCode, data);
        shareHelper.onActivityReenter(this, resultCode, data);
    }

    private void initExitSharedElementCallback() {
        // setExitSharedElementCallback exists only from API 21 (Lollipop).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setExitSharedElementCallback(shareHelper.getExitSharedElementCallback());
        }
    }

    @CallSuper
    @Override
    public void onPageShow() {
    }

    @CallSuper
    @Override
    public void onPageHide() {
    }

    @Override
    public void onShareAction(int actionId) {
        ShareBottomUtils.onShareAction(this, actionId);
    }

    @Override
    public int getPositionByCid(String cid) {
        return ShareBottomUtils.getPositionByCid(this, cid);
    }

    @Override
    public PullToRefreshRecyclerView getRecyclerView() {
        return ShareBottomUtils.getRecyclerView(this);
    }

    @Override
    public int getCurrentPosition() {
        return ShareBottomUtils.getCurrentPosition(this);
    }

}
