/*
 * Base activity that logs each lifecycle step and feeds the analytics and startup timers. It
 * discards fragments restored from saved state, clears input-method view references on destroy,
 * and on older Android can swap in a wrapped window manager. When the departing top activity
 * leaves the shared activity list empty, it relaunches the home screen. That relaunch is skipped
 * if another launch was in flight, the app had gone to the background, or the departing activity
 * was home itself. Permission callbacks are held by weak reference and results are routed back to
 * them by request code.
 */
package com.tencent.firevideo.common.component.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.WindowManager;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.logreport.MTAReport;
import com.tencent.firevideo.common.component.clickmonitor.ClickMonitorInstaller;
import com.tencent.firevideo.common.component.permission.PermissionStateListener;
import com.tencent.firevideo.common.global.actions.ActionManager;
import com.tencent.firevideo.common.global.debug2.DebugConfig;
import com.tencent.firevideo.common.global.debug.DebugLogger;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.brightness.WindowManagerProxy;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.home.activity.HomeActivity;
import com.tencent.firevideo.modules.launch.init.LaunchInitManager;
import com.tencent.firevideo.modules.launch.init.StartupTimer;
import com.tencent.qqlive.action.jump.ActionActivity;
import com.tencent.qqlive.action.lifecycle.ActivityListManager;
import com.tencent.qqlive.utils.AppSwitchObserver;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 基类Activity
 */

public abstract class BaseActivity extends ActionActivity {
    public final String TAG = getClass().getSimpleName();
    private WindowManager mFixBadTokenWindowManager;
    /**
     * True only after the reflective window-manager swap in fixBadTokenException has succeeded.
     * getSystemService checks it.
     */
    private boolean mFixBadToken;
    /**
     * Created lazily by checkPermission. Weak references mean a registered callback is not kept
     * alive by this activity.
     */
    private List<WeakReference<PermissionStateListener>> mPermissionCallbackList;
    /**
     * Raised by startActivityForResult and cleared in onCreate and onResume. While it is true,
     * needStartHome refuses to relaunch home, so finishing right after launching another screen
     * does not also bring up home.
     */
    private boolean mIsActivityLaunching = false;

    @Override
    protected void attachBaseContext(Context newBase) {
        LogUtils.logInfoFormat(TAG, "attachBaseContext: " + this);
        super.attachBaseContext(newBase);
        LaunchInitManager.startStage3();
    }

    @Override
    @SuppressLint("InlinedApi")
    protected void onCreate(Bundle savedInstanceState) {
        LogUtils.logInfoFormat(TAG, "onCreate: " + this);
        DebugLogger.addLog(this, "onCreate");
        // Runs before super.onCreate, so everything that reads the window manager from here on
        // gets the wrapped one.
        fixBadTokenException();
        // An exception from the superclass onCreate is printed and swallowed, and creation
        // continues.
        try {
            super.onCreate(savedInstanceState);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mIsActivityLaunching = false;
        if (DebugConfig.isDebugEnabled()) {
            ClickMonitorInstaller.install(this);
        }

        // On recreation, each restored fragment is removed at once with commitNow, one transaction
        // per fragment. Subclasses therefore start without stale fragments and re-add their own.
        if (savedInstanceState != null) {
            FragmentManager manager = getSupportFragmentManager();
            LogUtils.logWarn(TAG, "onCreate savedInstanceState!=null manager.getFragments().size()=" + manager.getFragments().size());
            for (Fragment fragment : manager.getFragments()) {
                FragmentTransaction transaction = manager.beginTransaction();
                transaction.remove(fragment);
                transaction.commitNow();
            }
        }
    }

    @Override
    protected void onResume() {
        LogUtils.logInfoFormat(TAG, "onResume: " + this);
        super.onResume();

        StartupTimer.markEnd();

        MTAReport.onResume(this);
        // Clears the launch flag because this activity is back on screen.
        mIsActivityLaunching = false;
    }

    @Override
    protected void onStart() {
        LogUtils.logInfoFormat(TAG, "onStart: " + this);
        super.onStart();
    }

    @Override
    protected void onStop() {
        LogUtils.logInfoFormat(TAG, "onStop: " + this);
        super.onStop();
    }

    @Override
    protected void onPause() {
        LogUtils.logInfoFormat(TAG, "onPause: " + this);
        super.onPause();
        MTAReport.onPause(this);
    }

    @Override
    protected void onDestroy() {
        LogUtils.logInfoFormat(TAG, "onDestroy: " + this);
        DebugLogger.addLog(this, "onDestroy");
        InputMethodLeakFixer.fixLeak(this);
        super.onDestroy();
    }

    /**
     * The id is read before removal so it can be compared with the top id as it stood. Only when
     * the removed activity was on top is the top recomputed and a home relaunch considered.
     * Example: with only a detail screen open, finishing it empties the stack and, if no other
     * condition blocks it, starts HomeActivity.
     */
    @Override
    public void removeActivity(ActionActivity activity) {
        int topActivityId = activity.getActivityId();
        ActivityListManager.removeActivity(activity);
        if (topActivityId == ActivityListManager.getTopActivityId()) {
            ActivityListManager.updateTopActivity();
            // 请求启动首页
            if (needStartHome(activity)) {
                startHomeActivity(activity);
            }
        }
    }

    /**
     * Registers the callback once, matched by identity among live references. If the permission is
     * not yet granted, it is requested with callback.getStatus() as the request code, which
     * onRequestPermissionsResult later matches. When a rationale should be shown, onFinished is
     * called first, but the request is still made. An already granted permission invokes no
     * callback. A null callback returns after the list has been created.
     */
    public void checkPermission(String permission, PermissionStateListener callback) {
        if (mPermissionCallbackList == null) {
            mPermissionCallbackList = new ArrayList<>();
        }
        if (callback == null) return;
        WeakReference<PermissionStateListener> ref = new WeakReference<>(callback);
        boolean contained = false;
        for (WeakReference<PermissionStateListener> item : mPermissionCallbackList) {
            if (item != null && item.get() == callback) {
                contained = true;
                break;
            }
        }
        if (!contained) {
            mPermissionCallbackList.add(ref);
        }

        if (ActivityCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                callback.onFinished();
            }

            ActivityCompat.requestPermissions(this, new String[]{permission}, callback.getStatus());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (mPermissionCallbackList == null) return;
        // Only the first live callback whose status equals requestCode is notified. The outcome
        // comes from grantResults[0] alone, and an empty array counts as denied. Cleared
        // references are skipped but stay in the list.
        for (WeakReference<PermissionStateListener> ref : mPermissionCallbackList) {
            if (ref == null || ref.get() == null) continue;
            PermissionStateListener callback = ref.get();
            if (callback.getStatus() == requestCode) {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    callback.onGranted();
                } else {
                    callback.onDenied();
                }
                break;
            }
        }
    }

    @Override
    @SuppressLint("RestrictedApi")
    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        super.startActivityForResult(intent, requestCode, options);
        mIsActivityLaunching = true;
    }

    /**
     * Subclasses return true to opt into the window-manager wrapping in fixBadTokenException.
     */
    protected boolean supportFixBadToken() {
        return false;
    }

    @Override
    public Object getSystemService(@NonNull String name) {
        // While the wrap is active, WINDOW_SERVICE lookups get the original manager saved before
        // the swap, not the proxy stored in Activity's field.
        if (Context.WINDOW_SERVICE.equals(name) && mFixBadToken) {
            return mFixBadTokenWindowManager;
        }
        return super.getSystemService(name);
    }

    private void fixBadTokenException() {
        if (!supportFixBadToken()) {
            return;
        }
        // Applies only up to API 23. On newer versions nothing changes and mFixBadToken stays
        // false.
        if (Build.VERSION.SDK_INT > 23) {
            return;
        }
        mFixBadTokenWindowManager = getWindowManager();
        try {
            // Replaces Activity's private mWindowManager field with a WindowManagerProxy wrapper
            // by reflection. On any failure the error is printed and mFixBadToken stays false, so
            // getSystemService behaves normally.
            Field field = Activity.class.getDeclaredField("mWindowManager");
            field.setAccessible(true);
            field.set(this, WindowManagerProxy.wrapWindowManager(mFixBadTokenWindowManager));
            mFixBadToken = true;
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private boolean needStartHome(ActionActivity activity) {
        boolean isEmptyStack = ActivityListManager.isEmptyStack();
        boolean isBeenBackground = AppSwitchObserver.isBeenBackground;
        boolean isHomeActivity = activity instanceof HomeActivity;
        // All four conditions must hold. Example: isEmptyStack true, mIsActivityLaunching false,
        // isBeenBackground false and a non-home activity give true. The same case with
        // isBeenBackground true gives false.
        boolean result = isEmptyStack && !mIsActivityLaunching && !isBeenBackground && !isHomeActivity;
        if (DebugConfig.isDebugEnabled()){
            LogUtils.logDebug(TAG, "needStartHome isEmptyStack:" + isEmptyStack + " isActivityLaunch:" + mIsActivityLaunching + " isBeenBackground:" + isBeenBackground + " isHomeActivity:" + isHomeActivity + " result: " + result);
        }
        return result;
    }

    private void startHomeActivity(ActionActivity activity) {
        LogUtils.logInfoFormat(TAG, "startHomeActivity: Activity = " + activity.getClass().getCanonicalName());
        // The intent carries a HomeTab action URL and FLAG_ACTIVITY_NEW_TASK. The flag is required
        // because the intent is started from the application context rather than from an activity.
        Intent homeIntent = new Intent(Intent.ACTION_MAIN, null);
        homeIntent.putExtra("actionUrl", ActionManager.buildFirevideoUrl("HomeTab"));
        homeIntent.setClass(activity, HomeActivity.class);
        homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Stack emptiness is checked again right before launching. A launch failure is logged, not
        // thrown.
        if (ActivityListManager.isEmptyStack()) {
            try {
                FireApplication.getInstance().startActivity(homeIntent);
            } catch (Exception e) {
                LogUtils.logError(TAG, e.toString());
            }
        }
    }

    @Override
    @ColorRes
    protected int getActivityBgColor() {
        return R.color.n;
    }
}
