/*
 * Lets only one update check run at a time by gating on an update state, and mirrors the worker's
 * download state. The four check entry points go through doCheckUpdate, which starts only when the
 * state is 0, sets it to 1 and hands off to the worker from UpdateProvider. The worker reports
 * back through onUpdateStateChanged and onDownloadStateChanged; each update state is stored, sent
 * to listeners and then dispatched, and several paths end in state 6, where release cancels an
 * update that is not downloaded and later resets the state to 0.
 */
package com.tencent.firevideo.modules.update.base;

import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.qqlive.utils.ListenerMgr;

public class UpdateManager {

    /**
     * Read without the lock by the query methods and written from worker callbacks and the delayed
     * reset, hence volatile; 0 is the only state in which a new check may start.
     */
    private volatile int updateState = 0;
    /**
     * -1 until the worker reports a download state, and set back to -1 by release.
     */
    private volatile int downloadState = -1;

    private ListenerMgr<StateListener> listeners = new ListenerMgr<>();

    public interface StateListener {
        void onStateChanged(int state);
    }

    public static UpdateManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public boolean checkUpdate() {
        return doCheckUpdate(true, true, true, 0);
    }

    public boolean checkUpdateInBackground(boolean needShowRedDot) {
        return doCheckUpdate(false, needShowRedDot, true, 1);
    }

    public boolean downloadUpdate(boolean autoDownload) {
        return doCheckUpdate(false, true, autoDownload, -1);
    }

    public boolean checkUpdateAndDownload() {
        return doCheckUpdate(true, true, true, 2);
    }

    /**
     * 检查更新
     *
     * @return true-启动检查成功;false-启动检查失败
     */
    private synchronized boolean doCheckUpdate(boolean checkNow, boolean autoShow, boolean autoDownload, int checkType) {
        if (updateState != 0) { // 非空闲状态不能调用
            return false;
        }
        // Goes through onUpdateStateChanged so listeners hear about state 1 before the worker
        // starts; the method holds the lock, so a concurrent second caller already sees a non-zero
        // state.
        onUpdateStateChanged(1);
        return UpdateProvider.getInstance().doCheckUpdate(checkNow, autoShow, autoDownload, checkType);
    }

    void onUpdateStateChanged(int state) {
        LogUtils.logInfoFormat("UpdateManager", "onUpdateStateChanged updateState = " + state);
        this.updateState = state;
        notifyListeners(state);
        // Listeners are notified before the dispatch, so for state 2 they receive 2 and then 6
        // from the nested call in handleUpdateIdle.
        dispatchUpdateState(state);
    }

    private void dispatchUpdateState(int state) {
        switch (state) {
            case 2:
                handleUpdateIdle();
                break;
            case 3:
                handleUpdateDownloaded();
                break;
            case 4:
                handleUpdateInstall();
                break;
            case 6:
            case 7:
                // Both state 6 and state 7 end here; release itself decides whether to cancel, and
                // passes true to cancelUpdate only when the state is 7.
                release();
            default:
                break;

        }
    }

    private void handleUpdateIdle() {
        UpdatePrefs.setNeedShowRedDot(false);
        onUpdateStateChanged(6);
    }

    private void handleUpdateDownloaded() {
        saveUpdateInfo();
        onUpdateStateChanged(6);
    }

    private void handleUpdateInstall() {
        saveUpdateInfo();
        // Unlike states 2 and 3, state 4 does not move on to 6 here, so release is not called from
        // this path.
        UpdateProvider.getInstance().installUpdate();
    }

    private void saveUpdateInfo() {
        UpdateInfo updateInfo = getUpdateInfo();
        if (updateInfo == null) {
            return;
        }
        // The red-dot flag follows the background-download flag of the saved info; nothing is
        // saved while the worker has no info.
        UpdatePrefs.setNeedShowRedDot(updateInfo.isAutoDownload());
        UpdatePrefs.setUpdateVersionCode(updateInfo.getVersionCode());
    }

    void onDownloadStateChanged(int state) {
        LogUtils.logInfoFormat("UpdateManager", "onDownloadStateChanged downloadState = " + state);
        this.downloadState = state;
        dispatchDownloadState(state);
    }

    private void dispatchDownloadState(int state) {
        switch (state) {
            case 7:
            case 9:
                // Download states 7, 8 and 9 all move the update to state 6, which in turn calls
                // release.
                onUpdateStateChanged(6);
                break;
            case 8:
                onUpdateStateChanged(6);
                break;
            default:
                break;
        }
    }

    public void addListener(StateListener listener) {
        listeners.register(listener);
    }

    public void removeListener(StateListener listener) {
        listeners.unregister(listener);
    }

    private void notifyListeners(final int state) {
        listeners.startNotify(listener -> listener.onStateChanged(state));
    }

    public UpdateInfo getUpdateInfo() {
        return UpdateProvider.getInstance().getUpdateInfo();
    }

    public boolean hasNewVersion() {
        return UpdateProvider.getInstance().isForceUpdate();
    }

    public boolean isDownloading() {
        return updateState == 5;
    }

    public boolean isDownloadStateActive() {
        return downloadState == 5;
    }

    public boolean isReadyToInstall() {
        return updateState == 6;
    }

    /**
     * 释放资源以便完成下次更新检查
     */
    public synchronized void release() {
        LogUtils.logInfoFormat("UpdateManager", "release");
        // A downloaded update is kept unless the state is 7; the method then returns with the
        // update state unchanged, and until it is reset no new check can start.
        if (UpdateProvider.getInstance().isDownloaded() && updateState != 7) {
            return;
        }
        boolean isCancel = (updateState == 7);
        UpdateProvider.getInstance().cancelUpdate(isCancel);
        downloadState = -1;
        // The reset to 0 runs on the main thread 500 ms later, so doCheckUpdate keeps returning
        // false during that window.
        FireApplication.postToMainThreadDelayed(() -> updateState = 0, 500);
    }

    /**
     * Holder idiom: the instance is created when getInstance first touches this class.
     */
    private static class InstanceHolder {
        private static UpdateManager INSTANCE = new UpdateManager();
    }
}
