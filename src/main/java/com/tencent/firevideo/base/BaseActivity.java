/*
 * Base activity that logs each of its lifecycle overrides and registers itself with ActivityHelper
 * from onCreate until finish or onDestroy. It reports resume and pause to ActivityTracker and
 * PageTracker. When the page is tracked, page params are parsed from the launching intent in
 * onCreate and cleared after the first onResume, so getPageParams returns them only until that
 * resume report has run. Permission results go to weakly held callbacks, matched by request code.
 * finish sets a local flag so isFinishing reports true at once.
 */
package com.tencent.firevideo.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.tencent.firevideo.R;
import com.tencent.firevideo.helper.permission.PermissionCallback;
import com.tencent.firevideo.init.AppInitializer;
import com.tencent.firevideo.tracking.ActivityTracker;
import com.tencent.firevideo.tracking.PageConfig;
import com.tencent.firevideo.tracking.PageTracker;
import com.tencent.firevideo.utils.ActivityCleaner;
import com.tencent.firevideo.utils.Logger;
import com.tencent.qqlive.utils.DeviceUtils;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Base {@link FragmentActivity}.
 */
public abstract class BaseActivity extends FragmentActivity implements PageTracker.PageInfoProvider {
    /**
     * Public and not final, so assigning it changes the log tag for every activity.
     */
    public static String TAG = "BaseActivity";

    private List<WeakReference<PermissionCallback>> permissionCallbacks;

    /**
     * Stays 0 until onCreate takes the next id from ActivityHelper.
     */
    private int activityId = 0;

    private boolean finishing;

    private PageTracker.PageParams pageParams = null;

    @Override
    protected void attachBaseContext(Context newBase) {
        Logger.log(TAG, "attachBaseContext: " + this);
        super.attachBaseContext(newBase);
        AppInitializer.onActivityAttach();
    }

    @SuppressLint("InlinedApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Logger.log(TAG, "onCreate: " + this);
        super.onCreate(savedInstanceState);
        // Window features must be requested before the decor view is installed. That is why this
        // comes before applyWindowBackground, which calls getDecorView, and before any subclass
        // sets its content.
        if (DeviceUtils.supportsWindowTransitions()) {
            getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
            getWindow().requestFeature(Window.FEATURE_ACTIVITY_TRANSITIONS);
        }
        applyWindowBackground();
        activityId = ActivityHelper.nextActivityId();
        ActivityHelper.add(this);
        if (isPageTracked()) {
            pageParams = PageTracker.parsePageParams(getIntent());
        }
    }

    /**
     * 给window添加一个默认背景色
     * */
    protected void applyWindowBackground(){
        ViewGroup viewGroup = ((ViewGroup) this.getWindow().getDecorView());
        View child = viewGroup.getChildAt(0);
        // Colours the decor view's first child with getThemeColorRes, so subclasses change the
        // window background by overriding that method.
        child.setBackgroundColor(ContextCompat.getColor(this,getThemeColorRes()));
    }

    @Override
    public boolean isFinishing() {
        // True as soon as superFinish has set the flag, even before the platform reports the
        // activity as finishing.
        return this.finishing || super.isFinishing();
    }

    @Override
    protected void onResume() {
        Logger.log(TAG, "onResume: " + this);
        super.onResume();
        ActivityTracker.onActivityResume(this);
        PageTracker.onPageResume(this);
        // Cleared after PageTracker.onPageResume has read it, so the intent's params only apply to
        // the first resume.
        pageParams = null;
    }

    @Override
    protected void onStart() {
        Logger.log(TAG, "onStart: " + this);
        super.onStart();
    }

    @Override
    protected void onStop() {
        Logger.log(TAG, "onStop: " + this);
        super.onStop();
    }

    @Override
    protected void onPause() {
        Logger.log(TAG, "onPause: " + this);
        super.onPause();
        ActivityTracker.onActivityPause(this);
        PageTracker.onPagePause(this);
    }

    @Override
    protected void onDestroy() {
        Logger.log(TAG, "onDestroy: " + this);
        // Cleanup runs before super.onDestroy, and removal from ActivityHelper runs after it.
        ActivityCleaner.clean(this);
        super.onDestroy();
        ActivityHelper.remove(this);
    }

    @Override
    public void finish() {
        superFinish();
        // Removes the activity from ActivityHelper as soon as finish is called, before onDestroy
        // removes it again.
        ActivityHelper.remove(this);
    }

    public void superFinish() {
        // The flag is set before the platform call, so isFinishing stays true even if super.finish
        // throws. Any such exception is caught and discarded.
        this.finishing = true;
        try {
            super.finish();
        } catch (Exception e) {
        }
    }

    public int getActivityId() {
        return activityId;
    }

    @ColorRes
    protected int getThemeColorRes(){
        return R.color.g;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (permissionCallbacks != null) {
            for (WeakReference<PermissionCallback> callbackRef : permissionCallbacks) {
                if (callbackRef != null && callbackRef.get() != null) {
                    PermissionCallback callback = callbackRef.get();

                    if (callback.getRequestCode() == requestCode) {
                        // Only the first result is checked, and an empty array counts as denied.
                        // Example: grantResults [GRANTED, DENIED] calls onGranted.
                        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                            callback.onGranted();
                        } else {
                            callback.onDenied();
                        }

                        // Stops at the first live callback with a matching request code. Other
                        // callbacks with the same code are not notified, and cleared references
                        // are skipped.
                        return;
                    }
                }
            }
        }
    }

    @Override
    public PageTracker.PageParams getPageParams() {
        return this.pageParams;
    }

    @Override
    public boolean isPageTracked() {
        return PageConfig.isPageTracked(this);
    }

    @Override
    public String getPageId() {
        return PageConfig.getPageId(this);
    }

    @Override
    public boolean isPageReportable() {

        return PageConfig.isPageReportable(this);
    }

    @Override
    public String getPageExtra() {
        return PageConfig.getPageExtra(this);
    }
}
