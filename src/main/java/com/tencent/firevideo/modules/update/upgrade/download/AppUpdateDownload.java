/*
 * Base class for the two update downloaders. getDownloader picks either the plugin-backed
 * singleton or the HTTP singleton, while startUpdate and destroy queue their work on one shared
 * background thread. Subclasses report download events back through the IDownloadCallback methods
 * here. Those callbacks turn byte counts into a percent, forward progress and state to the
 * registered DownloadObserver list, and keep a progress notification up until state 8 arrives.
 * Subclasses supply only doStartUpdate and releaseResources.
 */
package com.tencent.firevideo.modules.update.upgrade.download;

import android.os.Handler;
import android.os.HandlerThread;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.global.config.RemoteConfig;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.device.AppUtils2;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.update.ui.UpdateNotification;
import com.tencent.firevideo.modules.update.yyb.YybPluginHelper;
import com.tencent.firevideo.plugin.yyb.IDownloadCallback;
import com.tencent.firevideo.protocol.qqfire_jce.AppUpdateResponse;
import com.tencent.qqlive.utils.ListenerMgr;

public abstract class AppUpdateDownload implements IDownloadCallback {

    /**
     * One background looper shared by every subclass instance and created once in the static
     * block; all start and destroy work runs on it in posting order.
     */
    private static Handler handler;

    /**
     * Set on the handler thread just before doStartUpdate runs, and cleared by destroy.
     */
    private AppUpdateResponse pendingResponse;

    private ListenerMgr<DownloadObserver> observers = new ListenerMgr<>();

    /**
     * Created on the first progress event. Dismissing cancels it but does not clear the field, so
     * later downloads reuse the same notification object.
     */
    private UpdateNotification progressDialog;

    static {
        HandlerThread downloadHandlerThread = new HandlerThread("YYBUpdateDownload");
        downloadHandlerThread.start();
        handler = new Handler(downloadHandlerThread.getLooper());
    }

    public static synchronized AppUpdateDownload getDownloader() {
        // Decided anew on every call, so a change in remote config or plugin availability between
        // calls can switch which singleton is returned.
        boolean forceUseLocalDownload = RemoteConfig.useLocalDownloadWhenUpdate();
        LogUtils.logDebug("BaseUpdateDownload", "forceUseLocalDownload = " + forceUseLocalDownload);
        if (!forceUseLocalDownload && YybPluginHelper.isPluginUsable()) {
            return YybUpdateDownload.getInstance();
        }
        return HttpUpdateDownload.getInstance();
    }

    public synchronized void startUpdate(AppUpdateResponse updateResponse) {
        // Returns at once; storing the response and starting the subclass download both happen on
        // the download thread.
        handler.post(() -> {
            this.pendingResponse = updateResponse;
            doStartUpdate(pendingResponse);
        });
    }

    public synchronized void destroy(boolean immediately) {
        // Delayed 500 ms unless immediately is set, on the same thread, so it runs after any start
        // that was queued earlier.
        handler.postDelayed(() -> {
            LogUtils.logInfoFormat("BaseUpdateDownload", "destroy");
            this.pendingResponse = null;
            observers.clear();
            dismissProgressDialog();
            releaseResources();
        }, immediately ? 0 : 500);
    }

    @Override
    public void onApkDownloadProgressChanged(long bytesRead, long contentLength) {
        // A zero or unknown length would divide by zero, so such events are dropped without any
        // notification.
        if (contentLength <= 0) {
            return;
        }
        // Multiplies before dividing in long arithmetic, so no precision is lost; for example, 512
        // of 2048 bytes gives 51200 / 2048 = 25.
        int progress = (int) (bytesRead * 100L / contentLength);
        notifyProgress(progress);
        // Creates the notification only on the first progress event.
        showProgressDialog();
        progressDialog.showProgress(R.mipmap.app_icon, R.string.hd, progress);
    }

    @Override
    public void onDownloadStateChanged(int state) {
        LogUtils.logInfoFormat("BaseUpdateDownload", "onDownloadStateChanged " + state);
        notifyState(state);
        // State 8 is the only state that removes the notification here; destroy also dismisses it.
        if (state == 8) {
            dismissProgressDialog();
        }
    }

    @Override
    public void installApk(String localApkFilePath) {
        AppUtils2.installApk(FireApplication.getInstance(), localApkFilePath);
    }

    public void addObserver(DownloadObserver downloadObserver) {
        observers.register(downloadObserver);
    }

    public void removeObserver(DownloadObserver downloadObserver) {
        observers.unregister(downloadObserver);
    }

    private void notifyProgress(int progress) {
        observers.startNotify(downloadObserver -> downloadObserver.onDownloadProgress(progress));
    }

    private void notifyState(int state) {
        observers.startNotify(downloadObserver -> downloadObserver.onDownloadState(state));
    }

    private void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new UpdateNotification();
            progressDialog.initChannel(FireApplication.getInstance());
        }
    }

    private void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.cancel();
        }
    }

    protected abstract void releaseResources();

    protected abstract void doStartUpdate(AppUpdateResponse updateResponse);

    public interface DownloadObserver {

        void onDownloadProgress(int progress);

        void onDownloadState(int update_state);
    }
}
