/*
 * Drives one app-update round. doCheckUpdate sends an update request through UpdateRequestModel,
 * and onLoadFinish receives the reply and turns it into an UpdateInfo plus a numeric update state.
 * installUpdate then either starts the download at once or shows a dialog on the top activity, and
 * confirming that dialog starts the download. The download runs through whichever
 * AppUpdateDownload is chosen at that moment, with this controller registered as its observer so
 * progress and state reach the stored dialog. The flags saved by doCheckUpdate and the reply saved
 * by onUpdateResponse are read by the later steps, so installUpdate works from what the last
 * completed check stored.
 */
package com.tencent.firevideo.modules.update.impl;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.update.base.UpdateInfo;
import com.tencent.firevideo.modules.update.base.UpdatePrefs;
import com.tencent.firevideo.modules.update.base.UpdateWorker;
import com.tencent.firevideo.modules.update.upgrade.download.AppUpdateDownload;
import com.tencent.firevideo.modules.update.ui.UpdateDialog;
import com.tencent.firevideo.modules.update.ui.UpdateDialogHelper;
import com.tencent.firevideo.protocol.qqfire_jce.AppUpdateResponse;
import com.tencent.qqlive.action.lifecycle.ActivityListManager;
import com.tencent.qqlive.model.AbstractModel;

public class TrunkUpdateController extends UpdateWorker implements AppUpdateDownload.DownloadObserver, AbstractModel.IModelListener {

    private static final String TAG = "TrunkUpdate";

    /**
     * Set on each check by doCheckUpdate; when false, installUpdate skips every dialog and starts
     * the download directly.
     */
    private boolean dialogMode = true;

    /**
     * Set on each check; when false, a found version that is not yet downloaded ends in state 3
     * instead of 4.
     */
    private boolean needHandleUpdate = true;

    /**
     * Last successful reply; its package fields feed the downloader, and its llUnixTime is saved
     * when a dialog is shown.
     */
    private AppUpdateResponse updateResponse = null;

    /**
     * Kept so cancelUpdate can detach and destroy the same instance startDownload used, since
     * getDownloader may return a different one on a later call.
     */
    private AppUpdateDownload downloader;

    /**
     * Only assigned by showUpdateDialog; the forced dialog is not stored here, so its progress
     * does not pass through this field.
     */
    private UpdateDialog updateDialog;

    @Override
    public boolean doCheckUpdate(boolean autoCheck, boolean needHandleUpdate, boolean dialogMode, int fromScene) {
        this.dialogMode = dialogMode;
        this.needHandleUpdate = needHandleUpdate;
        LogUtils.logInfoFormat(TAG, "isAutoMode = " + autoCheck + ", needHandleUpdate = " + needHandleUpdate + ", isDialogMode = " + dialogMode + ", fromScene = " + fromScene);

        UpdateRequestModel requestModel = new UpdateRequestModel();
        requestModel.register(this);
        requestModel.requestUpdate(autoCheck, fromScene);
        return true;
    }

    @Override
    public void onLoadFinish(AbstractModel model, int errCode, boolean isCache, Object response) {
        // The reply is cast without a check; a null reply stays null and is treated as a failure
        // in onUpdateResponse.
        onUpdateResponse(model, errCode, isCache, (AppUpdateResponse) response);
    }

    /**
     * 更新协议响应回调
     */
    public void onUpdateResponse(AbstractModel model, int errCode, boolean isCache,
                                 AppUpdateResponse appUpdateResponse) {
        LogUtils.logInfoFormat(TAG, "errCode:" + errCode);
        // Request errors and empty replies both end in state 2, the same state used when no newer
        // version exists.
        if (errCode != 0 || appUpdateResponse == null) {
            setUpdateState(2);
            return;
        }
        updateResponse = appUpdateResponse;
        // 日志
        LogUtils.logInfoFormat(TAG, "iUpdateType:" + updateResponse.iUpdateType);
        LogUtils.logInfoFormat(TAG, "iInExperience:" + updateResponse.iInExperience);
        LogUtils.logInfoFormat(TAG, "iHasNewVersion:" + updateResponse.iHasNewVersion);
        LogUtils.logInfoFormat(TAG, "iIsShow:" + updateResponse.iIsShow);
        LogUtils.logInfoFormat(TAG, "iVersionCode:" + updateResponse.iVersionCode);
        LogUtils.logInfoFormat(TAG, "iIsUseYingYongBao:" + updateResponse.iIsUseYingYongBao);
        LogUtils.logInfoFormat(TAG, "iIsActivateYingYongBao:" + updateResponse.iIsActivateYingYongBao);
        LogUtils.logInfoFormat(TAG, "iIsDownloadYingYongBao:" + updateResponse.iIsDownloadYingYongBao);
        LogUtils.logInfoFormat(TAG, "iIsShowRedDot:" + updateResponse.iIsShowRedDot);
        LogUtils.logInfoFormat(TAG, "iUpdateCount:" + updateResponse.iUpdateCount);
        LogUtils.logInfoFormat(TAG, "strGrayUpdateUrl:" + updateResponse.strGrayUpdateUrl);
        LogUtils.logInfoFormat(TAG, "strPackageHash:" + updateResponse.strPackageHash);
        LogUtils.logInfoFormat(TAG, "strPackageUri:" + updateResponse.strPackageUri);

        if (MiscUtils.isDisabled(updateResponse.iHasNewVersion)) {
            // 当前没有可升级的版本
            setUpdateState(2);
            return;
        }
        // Built before the show decision, so updateInfo is filled even when the result is state 3.
        buildUpdateInfo(updateResponse);
        // Example: if needHandleUpdate is false and nothing is downloaded, the result is state 3;
        // if needHandleUpdate is true and iIsShow is enabled, it falls through to state 4.
        if (!isDownloaded() && (!needHandleUpdate || MiscUtils.isDisabled(updateResponse.iIsShow))) {
            // 发现版本，但是当前不需要展示
            setUpdateState(3);
            return;
        }
        // An update to show is reported with the same state whether or not the experience flag is set.
        setUpdateState(4);
    }

    private void buildUpdateInfo(AppUpdateResponse appUpdateResponse) {
        updateInfo = new UpdateInfo();
        // The downloaded flag comes from iUpdateType and auto download from iIsShowRedDot; force
        // update is set for every reply and is cleared only by cancelUpdate.
        updateInfo.setDownloaded(MiscUtils.isEnabled(appUpdateResponse.iUpdateType));
        updateInfo.setForceUpdate(true);
        updateInfo.setVersionCode(appUpdateResponse.iVersionCode);
        updateInfo.setAutoDownload(MiscUtils.isEnabled(appUpdateResponse.iIsShowRedDot));
        updateInfo.setUpdateDesc(updateResponse.strAppVersionDesc);
    }

    @Override
    public void installUpdate() {
        // The checks run in this order: no info gives state 6, landscape gives state 3, and
        // non-dialog mode downloads straight away. Only after these is a top activity required.
        if (updateInfo == null) {
            setUpdateState(6);
            return;
        }
        if (isLandscape()) {
            setUpdateState(3);
            return;
        }
        if (!dialogMode) {
            startDownload();
            return;
        }
        FragmentActivity activity = ActivityListManager.getTopActivity();
        if (activity != null) {
            // Saves the server time only when a dialog is about to be shown; UpdateRequestModel
            // sends it back as lUnixTime on the next check.
            UpdatePrefs.setUpdateTime(updateResponse.llUnixTime);
            if (isDownloaded()) {
                showUpdateDialog(activity);
            } else {
                showForceUpdateDialog(activity);
            }
        } else {
            setUpdateState(6);
        }
    }

    private void showUpdateDialog(Context context) {
        // Posted to the main thread because dialogs are created there; the returned dialog is kept
        // so download callbacks can update its progress and state text.
        FireApplication.postToMainThread(() -> updateDialog = UpdateDialog.showDialog(context,
                updateInfo.getUpdateDesc(),
                (dialog, which) -> startDownload()));
    }

    private void showForceUpdateDialog(Context context) {
        // Unlike showUpdateDialog, this dialog is not kept, and dismissing it reports state 6.
        FireApplication.postToMainThread(() -> UpdateDialogHelper.show(context,
                updateInfo.getUpdateDesc(),
                (dialog, which) -> startDownload(),
                dialog -> setUpdateState(6)
        ));
    }

    private void startDownload() {
        // State 5 is set before a downloader is picked. The observer is added before startUpdate,
        // so the first callbacks of this download already reach this controller.
        setUpdateState(5);

        downloader = AppUpdateDownload.getDownloader();
        downloader.addObserver(this);
        downloader.startUpdate(updateResponse);
    }

    @Override
    public void onDownloadProgress(int progress) {
        LogUtils.logInfoFormat(TAG, "onApkDownloadProgressChanged: progress = " + progress);
        if (updateDialog != null) {
            updateDialog.setProgress(progress);
        }
    }

    @Override
    public void onDownloadState(int state) {
        LogUtils.logInfoFormat(TAG, "onApkDownloadStateChanged: state = " + state);
        // Every download state goes to the worker first, whether or not a dialog exists.
        setDownloadState(state);
        if (updateDialog != null) {
            updateDialog.setStateText(state);
        }
    }

    @Override
    public void cancelUpdate(boolean permanently) {
        if (updateInfo != null) {
            updateInfo.setForceUpdate(false);
        }
        if (updateResponse != null) {
            updateResponse.iHasNewVersion = 0;
        }
        if (downloader != null) {
            downloader.removeObserver(this);
            downloader.destroy(permanently);
            downloader = null;
        }
    }
}
