/*
 * Loads offline H5 packages by key. A usable package whose zip is ready is unzipped on the IO
 * executor; other cases answer the callback at once. Each UnzipTask records its progress as a
 * status in OfflinePackageManager, and onPostExecute reports ready only when that status ends at
 * STATUS_NONE. Started tasks are kept so cancelAll can cancel unfinished ones and detach their
 * callbacks.
 */
package com.tencent.qqlive.webapp;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.tencent.firevideo.common.utils.file.FileUtil;
import com.tencent.qqlive.utils.ThreadManager;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * H5应用管理类
 */
public class WebAppManager {

    /**
     * load adds every started task here, and only cancelAll removes them.
     */
    private ArrayList<UnzipTask> tasks = new ArrayList<>(10);

    public interface LoadCallback {
        void onReady(String key);
        void onFailed(String key);
    }

    public void load(String key, LoadCallback callback) {
        if (TextUtils.isEmpty(key)) {
            // An empty or null key fails at once, on the caller's thread.
            callback.onFailed(key);
            return;
        }
        if (OfflinePackageManager.getInstance().isPackageUsable(key)) {
            if (OfflinePackageManager.getInstance().isZipReady(key)) {
                UnzipTask unzipTask = new UnzipTask(key, callback);
                unzipTask.executeOnExecutor(ThreadManager.getInstance().getIoExecutor(), key);
                tasks.add(unzipTask);
            } else {
                // A usable package with no zip ready is reported ready without unzipping.
                callback.onReady(key);
            }
        } else {
            callback.onFailed(key);
        }
    }

    public void cancelAll() {
        int size = tasks.size();
        for (int i = 0; i < size; i++) {
            UnzipTask task = tasks.get(i);
            if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
                task.cancel(true);
                // A cancelled AsyncTask skips onPostExecute, and the cleared reference also leaves
                // it no callback to reach.
                task.clearCallback();
            }
        }
        tasks.clear();
    }

    /**
     * 解压任务
     */
    public static class UnzipTask extends AsyncTask<String, Void, Integer> {

        private final String key;
        /**
         * A weak reference, so a callback that has been collected simply receives no result.
         */
        private final WeakReference<LoadCallback> callbackRef;

        UnzipTask(String key, LoadCallback callback) {
            this.key = key;
            this.callbackRef = new WeakReference<>(callback);
        }

        @Override
        protected Integer doInBackground(String... params) {
            if (isCancelled()) {
                return -1;
            }
            String key = params[0];
            String zipPath = WebAppUtils.getAppDirsPath() + key + ".zip";
            File zipFile = new File(zipPath);
            if (zipFile.exists()) {
                try {
                    // The status is STATUS_UNZIPPED during the unzip, back to STATUS_NONE after it
                    // and the zip's deletion, or STATUS_FAILED on any exception.
                    OfflinePackageManager.getInstance().setStatus(key, WebAppStatus.STATUS_UNZIPPED);
                    WebAppUtils.unzip(zipPath, WebAppUtils.getAppDirsPath() + key + "/");
                    FileUtil.deleteFile(zipPath);
                    OfflinePackageManager.getInstance().setStatus(key, WebAppStatus.STATUS_NONE);
                } catch (Exception e) {
                    e.printStackTrace();
                    OfflinePackageManager.getInstance().setStatus(key, WebAppStatus.STATUS_FAILED);
                }
            }

            // The return value is not used for the outcome; onPostExecute reads the stored status
            // instead, which stays unchanged if the zip was missing.
            return 0;
        }

        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);
            LoadCallback callback = null;
            if (callbackRef != null) {
                callback = callbackRef.get();
            }
            if (OfflinePackageManager.getInstance().getStatus(key) == WebAppStatus.STATUS_NONE) {
                if (callback != null) {
                    callback.onReady(key);
                }
            } else {
                if (callback != null) {
                    callback.onFailed(key);
                }
            }
        }

        public void clearCallback() {
            if (callbackRef != null) {
                callbackRef.clear();
            }
        }
    }
}
