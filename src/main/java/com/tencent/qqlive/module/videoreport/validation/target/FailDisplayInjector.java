/*
 * Wraps the root content of each activity or dialog window in a FailDisplayView and keeps
 * ViewVerifyRegistry in step with verification results. show() registers this object with
 * VideoReportAgent. The start, resume and dialog-shown callbacks pass their window to
 * attachFailView. onVerifyResult binds failing results and unbinds passing ones, and
 * FailDisplayView reads those bindings to draw its highlights.
 */
package com.tencent.qqlive.module.videoreport.validation.target;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.tencent.qqlive.module.videoreport.Logger2;
import com.tencent.qqlive.module.videoreport.lifecycle.BaseActivityListener;
import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;
import com.tencent.qqlive.module.videoreport.validation.result.VerifyResult;

/**
 * 描述：在界面中展示校验失败的View的控制器
 */
public class FailDisplayInjector extends BaseActivityListener implements VerifyObserver {

    @Override
    public void show() {
        VideoReportAgent.getInstance().register(this);
    }

    @Override
    public void onVerifyResult(VerifyResult verifyResult) {
        // A result with no errors removes any failure bound earlier to the same view.
        if (!verifyResult.getErrors().isEmpty()) {
            ViewVerifyRegistry.bindResult(verifyResult);
        } else {
            ViewVerifyRegistry.unbindResult(verifyResult);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        attachFailView(activity.getWindow());
    }

    @Override
    public void onActivityResumed(Activity activity) {
        attachFailView(activity.getWindow());
    }

    @Override
    public void onDialogShown(Activity activity, Dialog dialog) {
        attachFailView(dialog.getWindow());
    }

    private void attachFailView(Window window) {
        if (window == null) {
            return;
        }

        ViewGroup decorView = (ViewGroup) window.getDecorView();

        // 可能加入多次
        View view = decorView.getChildAt(0);
        if (view instanceof FailDisplayView) {
            return;
        }

        Logger2.debug("UIDisplayTarget", "addFailDisplayView: ");

        // The original child is detached, nested inside the wrapper, and the wrapper is put back
        // at index 0. The check above finds it there on repeat calls, such as resume after start.
        decorView.removeViewAt(0);
        FailDisplayView failDisplayView = new FailDisplayView(decorView.getContext());
        failDisplayView.addView(view);
        decorView.addView(failDisplayView, 0);
    }
}
