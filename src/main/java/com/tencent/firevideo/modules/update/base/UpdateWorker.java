/*
 * Base for the object that checks, downloads and installs updates. Subclasses implement the three
 * abstract operations, keep the current result in updateInfo, and report progress through
 * setUpdateState and setDownloadState, which forward to the UpdateManager singleton.
 */
package com.tencent.firevideo.modules.update.base;

import android.app.Activity;
import android.content.res.Configuration;

import com.tencent.qqlive.action.lifecycle.ActivityListManager;

public abstract class UpdateWorker {

    protected UpdateInfo updateInfo; // 更新信息

    public abstract boolean doCheckUpdate(boolean checkNow, boolean autoShow, boolean autoDownload, int checkType);

    public abstract void installUpdate();

    public abstract void cancelUpdate(boolean notifyRelease);

    final UpdateInfo getUpdateInfo() {
        return updateInfo;
    }

    final boolean isForceUpdate() {
        // Both flag queries return false while updateInfo is still null.
        return (updateInfo != null && updateInfo.isForceUpdate());
    }

    protected final boolean isDownloaded() {
        return (updateInfo != null && updateInfo.isDownloaded());
    }


    protected final void setUpdateState(int state) {
        UpdateManager.getInstance().onUpdateStateChanged(state);
    }

    protected final void setDownloadState(int state) {
        UpdateManager.getInstance().onDownloadStateChanged(state);
    }

    protected final boolean isLandscape() {
        Activity topActivity = ActivityListManager.getTopActivity();
        // False when there is no top activity.
        return (topActivity != null && topActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
    }
}
