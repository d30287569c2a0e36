/*
 * Bound service that takes download tasks as byte arrays and reports progress to any number of
 * client listeners. Every binder call that touches DownloadManager is posted to one HandlerThread,
 * so those calls run one at a time in post order. DownloadManager reports to the single internal
 * callback, which fans each event out to every registered client. The worker starts in onCreate or
 * on first use. Once onDestroy has set the destroyed flag, obtainWorker returns null and later
 * task calls are dropped.
 */
package com.tencent.qqlive.services.download;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.RemoteException;

import com.tencent.firevideo.common.utils.Logger;
import com.tencent.firevideo.modules.download.manager.core.DownloadManager;
import com.tencent.qqlive.services.BaseService;
import com.tencent.qqlive.utils.CallbackRegistry;

import java.util.Map;

public class DownloadService extends BaseService {
    HandlerThread workerThread;
    Handler workerHandler;
    private boolean workerDestroyed;
    /**
     * Client listeners registered through the binder. Entries are removed explicitly, on client
     * death, or all at once in onDestroy.
     */
    final CallbackRegistry<DownloadCallback> callbacks = new CallbackRegistry<>();

    /**
     * The one listener handed to DownloadManager. A RemoteException from a client is caught inside
     * that client's lambda and logged, so it never propagates out of the notification.
     */
    DownloadCallback callback = new DownloadCallback() {
        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public void onProgress(final long downloaded, final long total) {
            callbacks.notifyCallbacks(listener -> {
                try {
                    listener.onProgress(downloaded, total);
                } catch (RemoteException exception) {
                    Logger.error("DownloadService", exception);
                }
            });
        }

        @Override
        public void onError(final int errorCode) {
            callbacks.notifyCallbacks(listener -> {
                try {
                    listener.onError(errorCode);
                } catch (RemoteException exception) {
                    Logger.error("DownloadService", exception);
                }
            });
        }

        @Override
        public void onStatusChanged(final int status) {
            callbacks.notifyCallbacks(listener -> {
                try {
                    listener.onStatusChanged(status);
                } catch (RemoteException exception) {
                    Logger.error("DownloadService", exception);
                }
            });
        }
    };

    private DownloadInterface2.DownloadStub binder = new DownloadInterface2.DownloadStub() {
        @Override
        public void setExtras(Map map) {

        }

        @Override
        public void registerCallback(DownloadCallback callback) throws RemoteException {
            Logger.debug("DownloadService", "registerCallback(callback=%s)", callback);
            // A null callback is ignored, so the registry never holds null.
            if (callback != null) {
                callbacks.register(callback);
                // When the client's process dies, its callback is unregistered, so later events
                // are not sent to a dead binder.
                callback.asBinder().linkToDeath(() -> {
                    Logger.debug("DownloadService", "linkToDeath() deadObj=%s", callback);
                    callbacks.unregister(callback);
                }, 0);
            }
        }

        @Override
        public void unregisterCallback(DownloadCallback callback) {
            Logger.debug("DownloadService", "unregisterCallback(callback=%s)", callback);
            callbacks.unregister(callback);
        }

        @Override
        public void addTask(final byte[] bytes) {
            // The handler is created on demand and is not rebuilt after onDestroy. All
            // DownloadManager calls run on this one worker thread, in post order.
            Handler handler = obtainWorker();
            // Null only after onDestroy, and then the task is silently dropped.
            if (handler == null) return;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    DownloadManager.getInstance().addTask(bytes, callback);
                }
            });
        }

        @Override
        public void addTask(final byte[] bytes, final long extra) {
            // Same path as the single-argument addTask, with extra forwarded to DownloadManager.
            Handler handler = obtainWorker();
            if (handler == null) return;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    DownloadManager.getInstance().addTask(bytes, extra, callback);
                }
            });
        }

        @Override
        public void setEnabled(final boolean enabled) {
            Handler handler = obtainWorker();
            if (handler == null) return;
            // Applied 500 ms later on the same worker. An addTask posted within those 500 ms
            // therefore runs before this change takes effect.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    DownloadManager.getInstance().setEnabled(enabled);
                }
            }, 500);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Returning true makes the system call onRebind when a client binds again.
        return true;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // START_STICKY asks the system to recreate the service if it is killed while started.
        return START_STICKY;
    }

    @Override
    public void onCreate() {
        initWorker();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        intentFilter.addDataScheme("package");
    }

    /**
     * Synchronized with the block in onDestroy, so two binder threads cannot create two workers,
     * and none is created after the flag is set.
     */
    private synchronized Handler obtainWorker() {
        if (workerDestroyed) return null;
        if (workerHandler == null) initWorker();
        return workerHandler;
    }

    /**
     * Not synchronized itself: it is reached from onCreate, or from obtainWorker while holding the
     * lock.
     */
    private void initWorker() {
        workerThread = new HandlerThread("DownloadService");
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper());
    }

    @Override
    public void onDestroy() {
        // Clearing first means events arriving during shutdown reach no client.
        callbacks.clear();
        synchronized (this) {
            workerDestroyed = true;
            if (workerHandler != null) {
                // quit() discards queued messages, including a pending delayed setEnabled.
                // Clearing the handler stops further posts.
                workerThread.quit();
                workerHandler = null;
            }
        }
        super.onDestroy();
    }
}
