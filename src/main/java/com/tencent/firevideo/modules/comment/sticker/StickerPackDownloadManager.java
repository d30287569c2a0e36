/*
 * Runs a single process-wide downloader that fetches sticker packs one at a time on a private
 * handler thread. setPendingPacks and startDownloadByUser change what should be downloaded.
 * applyNetworkPolicy then decides what runs: on WiFi it resumes the current task or starts a
 * pending one, and off WiFi it stops a task the user did not start. The running task reports back
 * through onProgress, onFailure and onComplete, and these are fanned out to DownloadListener2
 * listeners. onComplete removes the finished pack from the pending set and asks the policy for the
 * next one. The running task is shared across threads through the volatile currentTask, which each
 * method copies into a local before use.
 */
package com.tencent.firevideo.modules.comment.sticker;

import android.os.Handler;
import android.os.HandlerThread;
import android.support.annotation.MainThread;
import android.text.TextUtils;

import com.tencent.firevideo.common.global.debug2.DebugConfig;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.file.ExternalStorageUtil;
import com.tencent.firevideo.modules.comment.sticker.model.StickerPack;
import com.tencent.qqlive.download.core.BaseDownloadTask;
import com.tencent.qqlive.download.core.MultiDownloadListenerAdapter;
import com.tencent.qqlive.utils.AppNetworkUtils;
import com.tencent.qqlive.utils.AppNetworkUtils.NetInfo;
import com.tencent.qqlive.utils.NetworkMonitor;
import com.tencent.qqlive.utils.NetworkMonitor.ConnectivityChangeListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Manager of the download tasks of {@link StickerPack}
 * 待下载的表情包在WiFi下逐个下载；离开WiFi时，非用户触发的下载任务会被停止
 */
public class StickerPackDownloadManager extends MultiDownloadListenerAdapter implements ConnectivityChangeListener {

    private static final String TAG = "StickerPackageDownloadManager";

    /**
     * Holder idiom: INSTANCE is built on the first getInstance call, and JVM class initialisation
     * makes that creation happen once.
     */
    private static class InstanceHolder{
        private static final StickerPackDownloadManager INSTANCE = new StickerPackDownloadManager();
    }

    public static StickerPackDownloadManager getInstance(){
        return InstanceHolder.INSTANCE;
    }

    /**
     * Keyed by pack id, so two packs with the same id keep only the last one given. It is only
     * read or changed inside runnables posted to handler.
     */
    private Map<String, StickerPack> pendingPacks = new HashMap<>();
    /**
     * The one task that owns this manager as its listener, or null. It is read both on the handler
     * thread and in download callbacks, hence volatile.
     */
    private volatile StickerPackDownloadTask currentTask;
    private Handler handler;
    /**
     * Guarded by synchronizing on the list itself. Notifications iterate over a copy, so a
     * listener may add or remove listeners from inside its own callback.
     */
    private final List<DownloadListener2> listeners = new ArrayList<>();

    /**
     * Replaces the whole pending set rather than appending to it, and null simply empties it. A
     * task that is already running is not stopped here.
     */
    public void setPendingPacks(List<StickerPack> packs) {
        log("setDownloadList");
        handler.post(() -> {
            pendingPacks.clear();
            if (packs != null) {
                for(StickerPack pack : packs) {
                    log("Add " + pack.name + " to Pending List");
                    pendingPacks.put(pack.id, pack);
                }
            }
            // Null network info makes the policy query the current network state itself.
            applyNetworkPolicy(null);
        });
    }

    /**
     * 手动触发下载任务
     * @param stickerPack 指定需要下载的{@link StickerPack}
     */
    @MainThread
    public void startDownloadByUser(StickerPack stickerPack){
        LogUtils.logDebug(TAG,"startDownloadByUser");
        // Does nothing if this pack is already downloading; any other running task is stopped
        // first. Runs on the handler thread.
        handler.post(() -> {
            // Works on a snapshot because onFailure may clear currentTask from another thread in
            // the meantime.
            StickerPackDownloadTask currDownloadTask = currentTask;
            if (currDownloadTask != null) {
                if (TextUtils.equals(currDownloadTask.getStickerPack().id, stickerPack.id)) {
                    LogUtils.logDebug(TAG, "StickerPack id:" + stickerPack.id + " name:" + stickerPack.name + " is Downloading");
                    return;
                } else {
                    currDownloadTask.stop();
                }
            }

            // byUser true marks the task so that applyNetworkPolicy keeps it running when WiFi is
            // lost.
            downloadPack(stickerPack, true);
        });
    }

    /**
     * The handler thread is started once and lives as long as the singleton. Every posted runnable
     * runs on it in order.
     */
    private StickerPackDownloadManager() {
        HandlerThread ht = new HandlerThread("StickerPackageDownloadManager");
        ht.start();
        handler = new Handler(ht.getLooper(), null);
        NetworkMonitor.getInstance().register(this);
    }

    @Override
    public void onConnected(NetInfo info) {
        handleNetworkChange(info);
    }

    /**
     * A disconnect changes nothing. Tasks are only stopped when a later connect or change event
     * reports a network that is not WiFi.
     */
    @Override
    public void onDisconnected(NetInfo info) {

    }

    @Override
    public void onConnectivityChanged(NetInfo oldInfo, NetInfo newInfo) {
        handleNetworkChange(newInfo);
    }

    /**
     * Posting moves the policy onto the handler thread, whatever thread the monitor calls from.
     */
    private void handleNetworkChange(NetInfo info) {
        handler.post(() -> applyNetworkPolicy(info));
    }

    //Note on Executor Thread
    private void applyNetworkPolicy(NetInfo netInfo) {
        // Null means no event supplied the network, so the current state is read from
        // AppNetworkUtils.
        boolean isWiFi = netInfo == null ? AppNetworkUtils.isWifi() : netInfo.isWiFi();
        LogUtils.logDebug(TAG, "downloadInWiFi isWiFi:" + isWiFi);

        StickerPackDownloadTask currDownloadTask = currentTask;
        if (isWiFi) { //WiFi
            // A task stopped earlier off WiFi is still currentTask, so this resumes it. The
            // manager is re-attached as its listener before the restart.
            if (currDownloadTask != null) {
                log("onNetworkChanged Resume Download Task");
                currDownloadTask.setMulitDownloadListener(this);
                currDownloadTask.restart();
            } else {
                // Posted rather than called directly, so it runs after the current runnable
                // finishes.
                handler.post(this::startNextPending);
            }
        } else if (currDownloadTask != null && !currDownloadTask.isByUser()){
            currDownloadTask.stop();
        }
    }

    //Note on Executor Thread
    private void startNextPending() {
        // Keeps at most one download running at a time.
        if (currentTask != null) {
            return;
        }
        int size = pendingPacks.size();
        LogUtils.logDebug(TAG, "startNewDownload Pending Size:" + size);
        if (size > 0) {
            //start HeadDownloadTask
            StickerPack stickerPack = null;
            // HashMap order is unspecified, so the chosen pack is arbitrary and not the order
            // passed to setPendingPacks. The loop takes the first non-null value.
            for (StickerPack pack : pendingPacks.values()) {
                stickerPack = pack;
                if (stickerPack != null) {
                    break;
                }
            }

            // stickerPack is still null only if every value was null, and downloadPack ignores
            // null.
            downloadPack(stickerPack, false);
        }
    }

    /**
     * Loads the pack's stickers from the database if they are not loaded yet. A database error
     * aborts with no task created and currentTask unchanged.
     */
    private void downloadPack(StickerPack stickerPack, boolean byUser) {
        LogUtils.logDebug(TAG, "downloadStickerPack " + (stickerPack == null ? "null" : stickerPack.name));
        if (stickerPack != null) {
            if (stickerPack.emojiMap == null) {
                try {
                    stickerPack.emojiMap = StickerUtils.getStickerDao().getStickersInPack(stickerPack.id);
                } catch (Exception e) {
                    ExternalStorageUtil.reportDatabaseException(e);
                    LogUtils.logErrorWithThrowable(TAG, "downloadStickerPack", e);
                    return;
                }
            }

            StickerPackDownloadTask currDownloadTask = currentTask;
            if (currDownloadTask != null){
                // The replaced task is reported as failed and detached so its late callbacks no
                // longer reach this manager. It is not stopped here.
                notifyFinish(currDownloadTask.getStickerPack(), false);
                currDownloadTask.setMulitDownloadListener(null);
            }

            StickerPackDownloadTask downloadTask = new StickerPackDownloadTask();
            // startDownload only builds the file list. The listener and byUser flag are set
            // afterwards, and start() begins the transfer.
            downloadTask.startDownload(stickerPack);
            downloadTask.setMulitDownloadListener(this);
            downloadTask.setByUser(byUser);
            downloadTask.start();
            currentTask = downloadTask;
        }
    }

    /**
     * Progress is attributed to whichever pack currentTask holds at callback time.
     */
    @Override
    public void onProgress(float progress) {
        StickerPackDownloadTask currDownloadTask = currentTask;
        if (currDownloadTask != null && currDownloadTask.getStickerPack() != null){
            String id = currDownloadTask.getStickerPack().id;
            synchronized (listeners){
                List<DownloadListener2> currListeners = new ArrayList<>(listeners);
                for (DownloadListener2 listener : currListeners){
                    listener.onProgress(id, progress);
                }
            }
        } else {
            LogUtils.logError(TAG, "onProgress mCurrentDownloadTask is null!");
        }
    }

    /**
     * Clears currentTask at once, off the handler thread. The pack stays in pendingPacks, so a
     * later policy run picks it again.
     */
    @Override
    public void onFailure(Exception e) {
        StickerPackDownloadTask currDownloadTask = currentTask;
        currentTask = null;
        if (currDownloadTask != null){
            notifyFinish(currDownloadTask.getStickerPack(), false);
            currDownloadTask.setMulitDownloadListener(null);
        } else {
            LogUtils.logErrorWithThrowable(TAG, "onFailure mCurrentDownloadTask is null", new Throwable());
        }
    }

    @Override
    public void onComplete(List<BaseDownloadTask> tasks) {
        // Captures the finished task now. The posted runnable clears currentTask only if it still
        // holds this task, so a task started in between is kept.
        StickerPackDownloadTask completedTask = currentTask;
        handler.post(() -> {
            StickerPackDownloadTask currDownloadTask = completedTask;
            if (currentTask == currDownloadTask) {
                currentTask = null;
            }
            if (currDownloadTask != null) {
                StickerPack stickerPack = currDownloadTask.getStickerPack();
                currDownloadTask.setMulitDownloadListener(null);
                if (stickerPack != null) {
                    pendingPacks.remove(stickerPack.id);
                }
                notifyFinish(stickerPack, true);
            }

            // The next pack goes through applyNetworkPolicy so the WiFi rule is checked again
            // before it starts.
            if (pendingPacks.size() > 0) {
                if (currentTask == null) {
                    applyNetworkPolicy(null);
                }
            } else {
                LogUtils.logDebug(TAG, "onComplete All StickerPack Downloaded!");
            }
        });
    }

    /**
     * Null packs are logged with a stack trace instead of being reported to listeners.
     */
    private void notifyFinish(StickerPack pack, boolean success) {
        if (pack != null) {
            LogUtils.logError(TAG, "notifyFinish " + pack.name + " success:" + success);
            synchronized (listeners) {
                List<DownloadListener2> currListeners = new ArrayList<>(listeners);
                for (DownloadListener2 listener : currListeners) {
                    listener.onFinish(pack.id, success);
                }
            }
        } else {
            LogUtils.logErrorWithThrowable(TAG, "notifyFinish stickerPack is null", new Throwable());
        }
    }

    /**
     * Callbacks identify packs by id. onFinish may come from the handler thread or from the thread
     * that delivered a download failure.
     */
    public interface DownloadListener2{
        void onProgress(String packId, float progress);

        void onFinish(String packId, boolean success);
    }

    public void addListener(DownloadListener2 listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    public void removeListener(DownloadListener2 listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    private static void log(String msg) {
        if (DebugConfig.isDebugEnabled()) {
            LogUtils.logDebug(TAG, msg);
        }
    }
}
