/*
 * Holds the PAG plugin's installed flag and its one instance, and exposes static wrappers that
 * forward to that instance or return null while it is absent. Download results reach
 * setPluginInstalled through downloadListener. A true result creates the instance on a worker
 * task, posts success or failure to the registered LoadCallbacks on the main thread, and releases
 * the progress UI. ensureInstalled is the main-thread entry point that succeeds at once, waits for
 * creation, or shows progress and waits for the install. installLock guards the flag, and
 * pluginLock guards the instance and every call into it.
 */
package com.tencent.firevideo.modules.pag;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Surface;

import com.tencent.firevideo.common.global.prefs.AppPreferences;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.plugin.PluginManager2;
import com.tencent.firevideo.pag.adapter.PagPluginImpl;
import com.tencent.firevideo.plugin.pag.IPAGFile;
import com.tencent.firevideo.plugin.pag.IPAGFont;
import com.tencent.firevideo.plugin.pag.IPAGPlugin;
import com.tencent.firevideo.plugin.pag.IPAGRenderer;
import com.tencent.firevideo.plugin.pag.IPAGScaleMode;
import com.tencent.firevideo.plugin.pag.IPAGSurface;
import com.tencent.firevideo.plugin.pag.IPAGView;
import com.tencent.firevideo.plugin.publish.proxy.IPAGPluginHelper;
import com.tencent.qqlive.utils.ListenerMgr;
import com.tencent.qqlive.utils.ThreadManager;

/**
 * PAG插件的包装类，统一管理插件实例的创建、加载状态与调用
 */

public class PAGPluginHelper {

    /**
     * 插件是否在安装状态
     */
    private static boolean pluginInstalled = false;
    /**
     * 插件实例，非空表示已经初始化
     */
    private static IPAGPlugin plugin = null;

    private static final Object pluginLock = new Object();      //pag插件的锁

    private static final Object installLock = new Object();     //pag插件是否安装成功的锁

    /**
     * Progress UI for a pending install. ensureInstalled creates it only for non-nightly calls,
     * and releaseProgressHandler clears it after any load result. It is read and written only
     * inside main-thread code.
     */
    private static ProgressHandler progressHandler;

    /**
     * Callbacks waiting for the load outcome. The notify methods below deliver each outcome to all
     * of them.
     */
    private static ListenerMgr<PluginManager2.LoadCallback> listeners = new ListenerMgr<>();

    /**
     * Passed to each ProgressHandler. When the handler invokes it, onCancelled is posted to the
     * registered callbacks.
     */
    private static ProgressHandler.CancelCallback cancelCallback = () -> notifyCancelled();

    /**
     * A new main-looper Handler is built on each call. Posting makes delivery asynchronous, so
     * callbacks run on the UI thread after the caller has returned.
     */
    private static void notifyLoadSucceeded() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> listeners.startNotify(PluginManager2.LoadCallback::onLoadSucceed));
    }

    private static void notifyLoadFailed() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> listeners.startNotify(PluginManager2.LoadCallback::onLoadFailed));
    }

    private static void notifyCancelled() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> listeners.startNotify(PluginManager2.LoadCallback::onCancelled));
    }

    public static void registerListener(PluginManager2.LoadCallback listener) {
        listeners.register(listener);
    }

    public static void unregisterListener(PluginManager2.LoadCallback listener) {
        listeners.unregister(listener);
    }

    /**
     * Receives download state from PAGStateReporter once registerDownloadListener has added it.
     * Success and failure both go through setPluginInstalled.
     */
    private static PAGStateReporter.StateListener downloadListener = new PAGStateReporter.StateListener() {
        @Override
        public void onDownloadSuccess() {
            setPluginInstalled(true);
        }

        @Override
        public void onDownloadFailure() {
            setPluginInstalled(false);
        }

        @Override
        public void onProgress(int progress, int max) {
            // The percentage uses integer math. For example, progress 30 of max 120 gives 3000 /
            // 120 = 25.
            LogUtils.logError("zmh_pag_PAGPluginHelper", "下载进度 " + (progress * 100) / max + " %");
            FireApplication.postToMainThread(() -> {
                if (progressHandler != null) {
                    progressHandler.setProgress((progress * 100) / max);
                }
            });
        }
    };

    /**
     * 设置插件是否安装成功；安装成功时在后台线程创建插件实例并通知监听者。
     */

    public static void setPluginInstalled(boolean installed) {
        // Captures the start time before queuing the task, so the logged creation time includes
        // the wait in the thread pool.
        LogUtils.logDebug("zmh_pag_PAGPluginHelper", " setIsPluginInstalled " + installed);
        final long st = System.currentTimeMillis();
        // Once both installed and created, any further report returns here. A false report after
        // readiness is ignored as well, and the flag stays true.
        if (isPluginReady()) {
            LogUtils.logDebug("zmh_pag_PAGPluginHelper", "PAG插件已安装和初始化，不处理重复消息");
            return;
        }

        synchronized (installLock) {
            pluginInstalled = installed;
            if (pluginInstalled) {
                // Creation runs on a ThreadManager task. Forwarding calls that take pluginLock
                // block until it finishes.
                ThreadManager.getInstance().execTask(() -> {
                    synchronized (pluginLock) {
                        // An earlier queued task may already have built the instance. In that case
                        // this task sends no notification.
                        if (plugin != null) {
                            return;
                        }
                        // A null result, which includes the case where pag_switch is off, is
                        // reported below as a load failure.
                        plugin = PAGPluginHelper.createPluginInstance();
                        LogUtils.logDebug("zmh_pag_PAGPluginHelper", "反射创建PAG工厂类时间 " + (System.currentTimeMillis() - st));
                        // Both outcomes close the progress UI; only the callback method differs.
                        if (plugin == null) {
                            notifyLoadFailed();
                            releaseProgressHandler();
                        } else {
                            notifyLoadSucceeded();
                            releaseProgressHandler();
                        }
                    }
                });
            } else {
                // A false install report fails the waiting callbacks immediately and leaves the
                // instance untouched.
                notifyLoadFailed();
                releaseProgressHandler();
            }
        }
    }

    /**
     * pag插件是否可以正常使用
     */
    public static boolean isPluginReady() {
        // Each lock is taken separately in turn, so the two reads are not one combined snapshot.
        return PAGPluginHelper.isInstalled()
                && PAGPluginHelper.isInitialized();
    }

    /**
     * pag插件是否已经安装
     */
    private static boolean isInstalled() {
        synchronized (installLock) {
            return pluginInstalled;
        }
    }

    /**
     * pag插件是否初始化成功
     */
    private static boolean isInitialized() {
        synchronized (pluginLock) {
            return plugin != null;
        }
    }

    /**
     * 创建pag插件实例，pag开关关闭时返回 null
     */
    private static IPAGPlugin createPluginInstance() {

        // The preference defaults to true, so creation goes ahead unless false was stored. The
        // library and resource directories come from PAGSoDownloadManager.soDirPath and
        // PAGResDownloadManager.resDir.
        if (AppPreferences.getBoolean("pag_switch", true)) {
            return PagPluginImpl.create(PAGSoDownloadManager.soDirPath, PAGResDownloadManager.resDir);
        }

        return null;
    }

    /**
     * Every forwarding method below follows the same pattern: under pluginLock it calls the
     * instance, or returns null when there is none. Callers must therefore handle null until the
     * plugin is ready.
     */
    public static IPAGView createPAGView(Context context, AttributeSet attrs, int defStyle) {
        synchronized (pluginLock) {
            if (plugin != null) {
                return plugin.createPAGView(context, attrs, defStyle);
            }
            return null;
        }
    }

    public static IPAGFile loadPAGFile(String filePath) {
        synchronized (pluginLock) {
            if (plugin != null) {
                return plugin.pagFileLoad(filePath);
            }
            return null;
        }
    }

    public static IPAGFile loadPAGFile(byte[] bytes) {
        synchronized (pluginLock) {
            if (plugin != null) {
                return plugin.pagFileLoad(bytes);
            }
            return null;
        }
    }

    public static IPAGFile loadPAGFile(AssetManager assets, String assetsPath) {
        synchronized (pluginLock) {
            if (plugin != null) {
                return plugin.pagFileLoad(assets, assetsPath);
            }
            return null;
        }
    }

    /* default */
    static IPAGFile loadPAGFileFromAssets(AssetManager assets, String assetsPath) {
        // Package-private path used by PAGPluginHelperImpl. It works only when the instance is a
        // PagPluginImpl, calling its loadFile with true as the second argument, and returns null
        // for any other implementation.
        synchronized (pluginLock) {
            if (plugin instanceof PagPluginImpl) {
                return ((PagPluginImpl) plugin).loadFile(assets, true, assetsPath);
            }
            return null;
        }
    }

    public static IPAGRenderer createPAGRenderer() {
        synchronized (pluginLock) {
            if (plugin != null) {
                return plugin.createPAGRenderer();
            }
            return null;
        }
    }

    public static IPAGSurface fromSurface(Surface surface) {
        synchronized (pluginLock) {
            if (plugin != null) {
                return plugin.fromSurface(surface);
            }
            return null;
        }
    }

    public static IPAGFont registerFont(String fontPath) {
        synchronized (pluginLock) {
            if (plugin != null) {
                return plugin.registerFont(fontPath);
            }
            return null;
        }
    }

    public static IPAGFont registerFont(AssetManager assets, String fontAssetsPath) {
        synchronized (pluginLock) {
            if (plugin != null) {
                return plugin.registerFont(assets, fontAssetsPath);
            }
            return null;
        }
    }

    /**
     * 创建插件的缩放模式
     */
    private static IPAGScaleMode createScaleMode() {
        synchronized (pluginLock) {
            if (plugin != null) {
                return plugin.createPAGScaleMode();
            }
            return null;
        }
    }

    /**
     * A scale mode object is built on every call just to read its zoom value. When no plugin
     * exists, the fixed fallback below is returned.
     */
    public static int getZoomMode() {
        IPAGScaleMode scaleMode = PAGPluginHelper.createScaleMode();
        if (scaleMode != null) {
            return scaleMode.getZoom();
        }
        //插件未就绪时的默认缩放模式
        return 3;
    }

    /**
     * Each call returns a new forwarder with no state of its own.
     */
    public static IPAGPluginHelper createPluginHelper() {
        return new PAGPluginHelperImpl();
    }

    /**
     * 确保插件安装.
     * 思想：
     * 1. 已经安装并已经初始化成功，直接成功
     * 2. 已经安装，尚未初始化，注册回调等待初始化
     * 3. 尚未安装，必要时重新下载，注册回调等待安装
     */
    public static void ensureInstalled(PluginManager2.LoadCallback callback, boolean isNightly) {
        // Off the main thread, the callback fails synchronously and nothing is registered.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            LogUtils.logDebug("zmh_pag_PAGPluginHelper", "未在主现成安装插件");
            callback.onLoadFailed();
            return;
        }

        if (PAGPluginHelper.isInstalled()) {
            if (PAGPluginHelper.isInitialized()) {
                LogUtils.logDebug("zmh_pag_PAGPluginHelper", "PAG插件安装成功且初始化完成");
                // Succeeds synchronously without registering, so this callback hears of no later
                // outcome.
                callback.onLoadSucceed();
            } else {
                LogUtils.logDebug("zmh_pag_PAGPluginHelper", "PAG插件安装成功，等待初始化...");
                PAGPluginHelper.registerListener(callback);
                // Queues another creation attempt, so a creation that already returned null still
                // reports its result to this callback.
                PAGPluginHelper.setPluginInstalled(true);
            }
            return;
        }

        LogUtils.logDebug("zmh_pag_PAGPluginHelper", "PAG插件未安装，强制安装");

        // The redownload flag is written only when PAGStateReporter already reports one as needed.
        // This method starts no download itself.
        if (PAGStateReporter.needsRedownload()) {
            LogUtils.logDebug("zmh_pag_PAGPluginHelper", "PAG下载失败或者解压失败，重新下载");
            PAGStateReporter.setNeedsRedownload(true);
        }
        // Nightly calls skip the progress UI. Otherwise an existing handler is reused and reset to
        // 0.
        if (!isNightly) {
            if (progressHandler == null) {
                progressHandler = new ProgressHandler(cancelCallback);
            }
            progressHandler.setProgress(0);
        }
        // In the not-installed case the callback waits for setPluginInstalled, which a
        // downloadListener event triggers.
        PAGPluginHelper.registerListener(callback);
    }

    /**
     * 注册pag下载状态监听
     */
    public static void registerDownloadListener() {
        // Without this registration, download results do not reach setPluginInstalled through this
        // class.
        PAGStateReporter.addListener(downloadListener);
    }

    /**
     * 释放进度条
     */

    private static void releaseProgressHandler() {
        // Runs on the main thread, where progressHandler is created and updated. Clearing the
        // field makes the next ensureInstalled build a new handler.
        FireApplication.postToMainThread(() -> {
            if (progressHandler != null) {
                progressHandler.release();
                progressHandler = null;
            }
        });
    }
}
