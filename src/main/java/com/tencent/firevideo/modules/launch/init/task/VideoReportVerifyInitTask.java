/*
 * Only when DebugConfig has debug enabled, waits for the first HomeActivity to be created and then
 * configures ValidationSettings from a prefs switch. execute registers a lifecycle adapter, the
 * adapter removes itself and calls initVideoReportVerify, and verifyDone stops a second run on the
 * same instance.
 */
package com.tencent.firevideo.modules.launch.init.task;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.tencent.firevideo.common.component.activity.ActivityLifecycleAdapter;
import com.tencent.firevideo.common.global.debug2.DebugConfig;
import com.tencent.firevideo.common.global.manager.PrefsHelper;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.home.activity.HomeActivity;
import com.tencent.firevideo.modules.launch.init.BaseInitTask;
import com.tencent.qqlive.module.videoreport.validation.ValidationSettings;

/**
 * videoreport校验
 */
public class VideoReportVerifyInitTask extends BaseInitTask {
    private static final String TAG = "VideoReportVerifyInitTask";

    /**
     * Guards initVideoReportVerify so repeat calls on one instance do nothing.
     */
    private boolean verifyDone = false;

    public VideoReportVerifyInitTask(int priority, int group) {
        super(priority, group);
    }

    @Override
    protected void execute() {
        if (!DebugConfig.isDebugEnabled()) {
            return;
        }
        Application application = FireApplication.getInstance();
        if (application == null) {
            return;
        }
        application.registerActivityLifecycleCallbacks(new ActivityLifecycleAdapter() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                if (activity instanceof HomeActivity) {
                    // Unregistering inside the callback means later HomeActivity creations in the
                    // same process are not seen.
                    application.unregisterActivityLifecycleCallbacks(this);
                    initVideoReportVerify();
                }
            }
        });
    }

    private void initVideoReportVerify() {
        if (verifyDone) {
            return;
        }
        verifyDone = true;
        // The switch defaults to false, so verification stays off until the prefs key is set to
        // true.
        boolean isOpen = PrefsHelper.getBoolean2("video_report_verify_switch", false);
        LogUtils.logInfoFormat(TAG, "initVideoReportVerify: isOpen=" + isOpen, new Object[0]);
        ValidationSettings.setAppId("5");
        ValidationSettings.setVerifyOn(isOpen);
    }
}
