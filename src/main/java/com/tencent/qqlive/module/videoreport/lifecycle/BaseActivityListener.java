package com.tencent.qqlive.module.videoreport.lifecycle;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

/**
 * Activity and dialog callbacks handed on by VideoReportAgent; every method does nothing unless
 * overridden.
 */
public abstract class BaseActivityListener {

    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    public void onActivityStarted(Activity activity) {
    }

    public void onActivityResumed(Activity activity) {
    }

    public void onActivityPaused(Activity activity) {
    }

    public void onActivityStopped(Activity activity) {
    }

    public void onActivityDestroyed(Activity activity) {
    }

    public void onDialogShown(Activity activity, Dialog dialog) {
    }
}
