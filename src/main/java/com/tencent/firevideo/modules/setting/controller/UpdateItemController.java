/*
 * Controls the app-update row through the shared UpdateManager. start() fetches the manager on
 * first use, registers as a state listener, and then either shows the new-version badge or starts
 * a silent background check. State callbacks switch the row to the badge or to the up-to-date text
 * on the main thread. A click toasts when an update is ready or downloading, otherwise starts a
 * check that toasts on failure. stop() unregisters the listener, so it relies on start() having
 * run.
 */
package com.tencent.firevideo.modules.setting.controller;

import android.view.View;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.logreport.ActionReporter;
import com.tencent.firevideo.common.base.logreport.UserActionParamBuilder;
import com.tencent.firevideo.common.component.Toast.ToastHelper;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.setting.view.SettingItemNewView;
import com.tencent.firevideo.modules.update.base.UpdateManager;
import com.tencent.firevideo.modules.update.base.UpdatePrefs;

/**
 * 应用更新控制器
 */
public class UpdateItemController extends ClickableController<SettingItemNewView> implements UpdateManager.StateListener {
    /**
     * Null until the first start(); handleClick and stop() dereference it.
     */
    private UpdateManager updateManager;

    public UpdateItemController(SettingItemNewView targetView) {
        super(targetView);
    }

    @Override
    public void handleClick(View v) {
        // Branch order matters: ready-to-install takes precedence over an active download, and a
        // check starts only when neither applies and nothing is downloading.
        if (updateManager.isReadyToInstall()) {
            ToastHelper.show(MiscUtils.getStringSafe(R.string.nh));
        } else if (updateManager.isDownloadStateActive()) {
            // 正在下载
            ToastHelper.show(MiscUtils.getStringSafe(R.string.nf));
        } else if (!updateManager.isDownloading()) {
            // 正在下载，就不再触发检查更新
            // 触发检查更新
            startUpdate(true);
        }
        // Reported on every click, whichever branch ran.
        String data = UserActionParamBuilder.create()
                .area("2")
                .bigPosition("1")
                .actionId(100101)
                .type(1)
                .buildClientData();
        ActionReporter.reportUserAction(data);
    }

    // ------------------------------------ 刷新状态 ---------------------------------- //
    private void checkUpdate() {
        // Fetched once on the first start(); the listener is added at the same time.
        if (updateManager == null) {
            updateManager = UpdateManager.getInstance();
            updateManager.addListener(this);

        }
        if (updateManager.isDownloading()) {
            LogUtils.logDebugFormat("UpdateController", "initUpdate: isUpdating");
            showHasUpdate();
        } else if (updateManager.hasNewVersion()) {
            LogUtils.logDebugFormat("UpdateController", "initUpdate: hasUpdate");
            showHasUpdate();
        } else {
            // 静默检查更新
            startUpdate(false);
        }
    }

    private void startUpdate(boolean showToastOnFailure) {
        updateManager.checkUpdateInBackground(showToastOnFailure);
    }


    @Override
    public void onStateChanged(int updateState) {
        LogUtils.logDebugFormat("UpdateController", "onUpdateChanged: updateState = %d", updateState);
        // State 2 shows up-to-date, states 3 and 4 show the badge, and any other code leaves the
        // row unchanged.
        switch (updateState) {
            case 2: {
                // 当前版本已最新
                showNoUpdate();
                break;
            }
            case 3:
            case 4: {
                // 当前版本需要更新
                showHasUpdate();
                break;
            }
            default:
                break;
        }
    }

    private void showHasUpdate() {
        LogUtils.logDebugFormat("UpdateController", "showHasUpdate");
        // The view work is posted to the main thread, so it runs after this call returns rather
        // than inline.
        FireApplication.postToMainThread(() -> {
            view.initViews();
            // 记录当前已经查看到的最新版本code
            NullSafe.ifPresent(updateManager.getUpdateInfo(), info -> {
                int versionCode = info.getVersionCode();
                LogUtils.logDebugFormat("UpdateController", "showHasUpdate.run(): versionCode = %d",
                        versionCode);
                UpdatePrefs.addViewedVersionCode(versionCode);
            });
        });
    }

    private void showNoUpdate() {
        LogUtils.logDebugFormat("UpdateController", "showNoUpdate");
        FireApplication.postToMainThread(() -> {
            view.showUpToDate();
            // This toast fires on every state-2 callback, including results of the silent check
            // started from start().
            ToastHelper.show(MiscUtils.getStringSafe(R.string.h_));
        });
    }

    @Override
    public void start() {
        checkUpdate();
    }

    @Override
    public void stop() {
        super.stop();
        updateManager.removeListener(this);
    }
}
