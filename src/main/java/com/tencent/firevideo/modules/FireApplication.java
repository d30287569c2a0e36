/*
 * Application subclass that publishes itself as a process-wide static context and runs launch
 * initialisation in two stages. startStage1 runs from attachBaseContext after MultiDex is
 * installed, and startStage2 runs from onCreate, each followed by a recordElapsed mark in
 * StatisticsManager. Static helpers post, delay and remove Runnables on the main Handler obtained
 * from HandlerManager. handleException logs a Throwable and, when DebugConfig debugging is on,
 * turns it into a crash.
 */
package com.tencent.firevideo.modules;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.multidex.MultiDex;

import com.tencent.firevideo.common.base.crash.AppUncaughtExceptionHandler;
import com.tencent.firevideo.common.base.handler.HandlerManager;
import com.tencent.firevideo.common.component.Toast.ToastHelper;
import com.tencent.firevideo.common.component.statistics.StatisticsManager;
import com.tencent.firevideo.common.global.debug2.DebugConfig;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.modules.launch.init.LaunchInitManager;

public class FireApplication extends Application {
    
    /**
     * Assigned in attachBaseContext and again in onCreate; before attachBaseContext runs it is
     * null, so getInstance and getAppContext return null that early.
     */
    private static volatile FireApplication sInstance;
    
    private static boolean sIsDebug;
    
    @Override
    public Context getApplicationContext() {
        // Returns this object rather than the base context, so callers always receive the
        // FireApplication instance itself.
        return this;
    }
    
    public static FireApplication getInstance() {
        return sInstance;
    }
    
    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        LaunchInitManager.startStage2();
        StatisticsManager.getInstance().recordElapsed("ApplicationOnCreate");

    }
    
    @Override
    public void startActivity(Intent intent) {
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK; adding
        // it in both overloads lets any caller start activities through the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        super.startActivity(intent);
    }

    @Override
    public void startActivity(Intent intent, Bundle options) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        super.startActivity(intent, options);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        
        // Set before the init steps below so code run by startStage1 can already reach getInstance
        // and getAppContext.
        sInstance = this;
        
        AppUncaughtExceptionHandler.getInstance().attachProcessInfo();
        StatisticsManager.getInstance().markAppStart();
        // MultiDex must be installed before classes from secondary dex files are loaded, which is
        // why it comes before startStage1.
        MultiDex.install(this);
        LaunchInitManager.startStage1();
        StatisticsManager.getInstance().recordElapsed("ApplicationAttachBaseContext");
    }
    
    public static void postToMainThread(Runnable runnable) {
        HandlerManager.getInstance().getMainHandler().post(runnable);
    }
    
    public static void postToMainThreadDelayed(Runnable runnable, long delay) {
        HandlerManager.getInstance().getMainHandler().postDelayed(runnable, delay);
    }
    
    public static void removeFromMainThread(Runnable runnable) {
        HandlerManager.getInstance().getMainHandler().removeCallbacks(runnable);
    }

    public static Context getAppContext() {
        return sInstance;
    }

    /**
     * post, postToUiThread, postDelayed and removeCallbacks are aliases that forward to the
     * main-thread helpers above.
     */
    public static void post(Runnable runnable) {
        postToMainThread(runnable);
    }

    public static void postToUiThread(Runnable runnable) {
        postToMainThread(runnable);
    }

    public static void postDelayed(Runnable runnable, long delay) {
        postToMainThreadDelayed(runnable, delay);
    }

    public static void removeCallbacks(Runnable runnable) {
        removeFromMainThread(runnable);
    }
    
    public static void setDebug(boolean debug) {
        // This flag is separate from DebugConfig.isDebugEnabled, which is what handleException
        // checks.
        sIsDebug = debug;
    }
    
    public static boolean isDebug() {
        return sIsDebug;
    }
    
    public static void handleException(final Throwable ex) {
        LogUtils.logErrorThrowable("FireApplication", ex);
        // With debugging enabled, a non-null Throwable is shown as an error toast and then
        // rethrown, wrapped in a RuntimeException, on the main thread 1000 ms later, so the
        // process crashes after the message is visible; otherwise it is only logged.
        if (DebugConfig.isDebugEnabled()) {
            if (ex != null) {
                ToastHelper.showError(ex.getLocalizedMessage());
                postToMainThreadDelayed(new Runnable() {
                    @Override
                    public void run() {
                        throw new RuntimeException(ex);
                    }
                }, 1000);
            }
        }
    }
}
