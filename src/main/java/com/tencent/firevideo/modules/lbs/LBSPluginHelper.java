/*
 * Brings up the LBS location plugin and exposes its location manager. The helper counts as ready
 * only when the plugin is marked installed and a factory object has been created by reflection
 * from the plugin's class loader. Install results arrive through installCallback (from loadPlugin)
 * or pluginListener (after registerPluginListener). Both lead into setIsPluginInstalled, which
 * creates and initializes the factory on a worker thread and then notifies registered listeners on
 * the main thread. If the factory can't be created, a system location request is made instead.
 */
package com.tencent.firevideo.modules.lbs;

import android.content.Context;
import android.os.Looper;

import com.evvira.rogers.vplugin.VPlugin;
import com.tencent.firevideo.common.global.debug2.DebugConfig;
import com.tencent.firevideo.common.global.plugin.PluginUpgradeManager;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.plugin.PluginConfig;
import com.tencent.firevideo.modules.plugin.PluginManager2;
import com.tencent.firevideo.plugin.lbs.ILBSPlugin;
import com.tencent.qqlive.log.Log;
import com.tencent.qqlive.utils.ListenerMgr;
import com.tencent.qqlive.utils.ReflectUtil;
import com.tencent.qqlive.utils.ThreadManager;

/**
 * lbs插件相关
 */
public class LBSPluginHelper {

    /**
     * Written and read under installLock; it can stay true even when factory creation failed.
     */
    private static boolean pluginInstalled;

    /**
     * factoryLock guards creating lbsFactory and checking whether it is set; installLock guards
     * pluginInstalled.
     */
    private static final Object factoryLock = new Object();
    private static final Object installLock = new Object();
    private static ILBSPlugin lbsFactory;
    /**
     * The latest wrapper built by installAndListen; the wrapper clears this field on the first
     * broadcast it receives.
     */
    private static PluginManager2.LoadCallback pluginCallback;
    /**
     * Receives every success, failure and cancel broadcast, always on the main thread through the
     * notify methods.
     */
    private static ListenerMgr<PluginManager2.LoadCallback> listeners = new ListenerMgr<>();

    /**
     * Marks the plugin installed when the upgrade manager reports the LBS plugin as loaded and
     * ignores other plugins; it is active only after registerPluginListener.
     */
    private static PluginUpgradeManager.PluginLoadedListener pluginListener = plugin -> {
        if (plugin == PluginConfig.PLUGIN.enum_lbs_plugin) {
            setIsPluginInstalled(true);
        }
    };

    public static void addLoadListener(PluginManager2.LoadCallback listener) {
        listeners.register(listener);
    }

    public static void removeLoadListener(PluginManager2.LoadCallback listener) {
        listeners.unregister(listener);
    }

    private static void notifyLoadSucceed() {
        // Posting to the main thread means listeners run there even when the result comes from the
        // worker task in setIsPluginInstalled.
        FireApplication.postToMainThread(() -> listeners.startNotify(PluginManager2.LoadCallback::onLoadSucceed));

    }

    private static void notifyLoadFailed() {
        FireApplication.postToMainThread(() -> listeners.startNotify(PluginManager2.LoadCallback::onLoadFailed));
    }

    private static void notifyCancelled() {
        FireApplication.postToMainThread(() -> listeners.startNotify(PluginManager2.LoadCallback::onCancelled));
    }


    /**
     * Passed to PluginManager2.loadPlugin; success and failure update the install state through
     * setIsPluginInstalled, while cancel only tells listeners and leaves the state unchanged.
     */
    private static PluginManager2.LoadCallback installCallback = new PluginManager2.LoadCallback() {
        @Override public void onLoadSucceed() {
            setIsPluginInstalled(true);
        }

        @Override public void onLoadFailed() {
            setIsPluginInstalled(false);
        }

        @Override public void onCancelled() {
            notifyCancelled();
        }
    };

    /**
     * If already ready, it repeats the success broadcast and returns, so a listener added after
     * the first success still hears one. Otherwise it records the flag under installLock: true
     * schedules factory creation and false broadcasts failure. start is taken before scheduling,
     * so the logged time includes time spent waiting in the queue.
     */
    private static void setIsPluginInstalled(boolean isPluginInstalled) {
        LogUtils.logDebug("LBSPluginHelper", " setIsPluginInstalled " + isPluginInstalled);
        final long start = System.currentTimeMillis();
        //安装回调方法可能会执行多次
        if (isPluginReady()) {
            //SDK存在,但安装回调还来
            notifyLoadSucceed();
            LogUtils.logDebug("LBSPluginHelper", "LBS插件已安装和初始化，不处理重复消息");
            return;
        }

        synchronized (installLock) {
            pluginInstalled = isPluginInstalled;
            if (isPluginInstalled) {
                // Runs on a worker thread. The non-null check under factoryLock means two
                // overlapping calls create the factory only once, and the second call only repeats
                // the success broadcast.
                ThreadManager.getInstance().execTask(() -> {
                    synchronized (factoryLock) {
                        if (lbsFactory != null) {
                            notifyLoadSucceed();
                            return;
                        }
                        lbsFactory = createLBSFactory();
                        LogUtils.logDebug("LBSPluginHelper", "反射创建LBS工厂类时间 " + (System.currentTimeMillis() - start));
                        // pluginInstalled stays true here, so a later loadPlugin reports failure
                        // without trying to install again; a system location request is made
                        // instead.
                        if (lbsFactory == null) {
                            requestSystemLocation();
                            notifyLoadFailed();
                            return;
                        }
                        initLBSFactory();
                        notifyLoadSucceed();
                    }

                });
            } else {
                notifyLoadFailed();
            }
        }
    }

    private static void requestSystemLocation() {
        // The listener only logs; the fix itself is read later through SystemLocationManager's
        // getters.
        FireApplication.postToMainThread(() ->
                SystemLocationManager.requestLocation(location -> LogUtils.logDebug("LBSPluginHelper", "sys location requested")));
    }

    /**
     * Runs on the worker thread while factoryLock is held. It gives the plugin an app-info adapter
     * that sends plugin logs to LogUtils, supplies the application context, detects the main
     * thread by comparing loopers and reports the debug flag. The first location request is then
     * posted to the main thread.
     */
    private static void initLBSFactory() {
        lbsFactory.setAppInfo(new ILBSPlugin.IAppInfo() {

            @Override
            public ILBSPlugin.ILog getLogConfig() {
                return new ILBSPlugin.ILog() {
                    @Override
                    public void v(String tag, String s) {
                        LogUtils.logVerbose(tag, s);
                    }

                    @Override
                    public void i(String tag, String s) {
                        LogUtils.logInfoFormat(tag, s);
                    }

                    @Override
                    public void d(String tag, String s) {
                        LogUtils.logDebug(tag, s);
                    }

                    @Override
                    public void e(String tag, String s) {
                        LogUtils.logError(tag, s);
                    }

                    @Override
                    public void e(String tag, Exception e) {
                        LogUtils.logErrorThrowable(tag, e);
                    }

                    @Override
                    public void w(String tag, String s) {
                        LogUtils.logWarn(tag, s);
                    }

                    @Override
                    public void ddf(String tag, String format, Object... args) {
                        LogUtils.logDebugFormat(tag, format, args);
                    }
                };
            }

            @Override
            public Context getAppContext() {
                return FireApplication.getInstance();
            }

            @Override
            public boolean isMainThread() {
                return Looper.myLooper() == Looper.getMainLooper();
            }

            @Override
            public boolean isDebug() {
                return DebugConfig.isDebugEnabled();
            }
        });

        FireApplication.postToMainThread(() -> requestLocationOnce());
    }

    private static void requestLocationOnce() {
        // Checks readiness again because it runs later on the main thread; it requests one
        // location from the factory's location manager and only logs the returned error code and
        // message.
        if (isPluginReady()) {
            // 初始化成功后请求一次定位
            NullSafe.ifPresent(lbsFactory.createLocationManager(), locationManager -> {
                locationManager.requestLocation((location, errCode, errMsg)
                        -> Log.d("LBSPluginHelper", "location requested, errCode = " + errCode + ", errMsg = " + errMsg));
            });
        }
    }

    public static boolean isPluginReady() {
        return isPluginInstalled() && isFactoryCreated();
    }

    private static boolean isPluginInstalled() {
        synchronized (installLock) {
            return pluginInstalled;
        }
    }

    private static boolean isFactoryCreated() {
        synchronized (factoryLock) {
            return lbsFactory != null;
        }
    }

    /**
     * Returns the result of createFactory on the named class loaded from the "plugin_lbs" class
     * loader, invoked through ReflectUtil. It returns null when the loader is missing, when any
     * step throws, or when the result doesn't implement ILBSPlugin.
     */
    private static ILBSPlugin createLBSFactory() {
        LogUtils.logError("LBSPluginHelper", "createLBSFactory start ......");

        try {
            ClassLoader lbsClassLoader = VPlugin.fetchClassLoader("plugin_lbs");
            if (lbsClassLoader == null) {
                LogUtils.logError("LBSPluginHelper", "createLBSFactory 创建LBS classLoader 失败");
                return null;
            }
            Class<?> lbsFactoryClass = lbsClassLoader.loadClass("com.tencent.firevideo.modules.plugin_lbs.factory.LBSPluginFactory");
            //反射创建factory
            Object o = ReflectUtil.invokeMethod(lbsFactoryClass, "createFactory", null, null, null);
            if (o instanceof ILBSPlugin) {
                LogUtils.logDebug("LBSPluginHelper", "createLBSFactory sucess " + o + " version " + VPlugin.getPluginVersion("plugin_lbs"));
                return (ILBSPlugin) o;
            }
            LogUtils.logDebug("LBSPluginHelper", "createLBSFactory 反射成功，但不是需要的类型 " + o);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.logDebug("LBSPluginHelper", "createLBSFactory 反射异常");
        }
        LogUtils.logDebug("LBSPluginHelper", "createLBSFactory return null");
        return null;
    }

    /**
     * 获取平台各种定位服务
     */
    public static ILBSPlugin.ILocationManager createLocationManager() {
        // Returns null until both install and factory are ready, so callers such as LocationHelper
        // and updateLocation must handle null.
        if (isPluginReady()) {
            LogUtils.logInfoFormat("LBSPluginHelper", "createLocationManager");
            return lbsFactory.createLocationManager();
        }
        return null;
    }

    //添加listener到PluginUpgradeManager
    public static void registerPluginListener() {
        // Without this registration, install events from the upgrade manager never reach
        // setIsPluginInstalled.
        PluginUpgradeManager.getInstance().addListener(pluginListener);
    }


    /**
     * Must run on the main thread; otherwise the callback fails at once and nothing is installed.
     * If the plugin is installed with a factory, the callback succeeds at once; if installed
     * without a factory, it fails at once with no retry. Only an uninstalled plugin triggers a
     * forced load, and the callback then fires later, on the main thread, from the listener
     * broadcast.
     */
    public static void loadPlugin(final PluginManager2.LoadCallback callback) {
        LogUtils.logInfoFormat("LBSPluginHelper", "loadPlugin: ");
        if (Looper.getMainLooper() != Looper.myLooper()) {
            LogUtils.logDebug("LBSPluginHelper", "未在主线程安装插件");
            if (callback != null) {
                callback.onLoadFailed();
            }
            return;
        }
        if (isPluginInstalled()) {
            if (isFactoryCreated()) {
                LogUtils.logDebug("LBSPluginHelper", "lbs插件安装成功且初始化完成");
                if (callback != null) {
                    callback.onLoadSucceed();
                }
            } else {
                LogUtils.logDebug("LBSPluginHelper", "lbs插件安装成功，未初始化");
                if (callback != null) {
                    callback.onLoadFailed();
                }
            }
        } else {
            LogUtils.logDebug("LBSPluginHelper", "lbs插件未安装，强制安装");
            // The wrapper is registered before the load starts so it is already in place when any
            // broadcast runs.
            installAndListen(callback);
            PluginManager2.getInstance().loadPlugin(PluginConfig.PLUGIN.enum_lbs_plugin, true, true, installCallback);
        }
    }

    /**
     * Wraps the caller's callback in a listener that forwards the first broadcast it receives and
     * then unregisters itself. A repeated success broadcast from setIsPluginInstalled reaches
     * every wrapper still registered.
     */
    private static void installAndListen(final PluginManager2.LoadCallback callback) {
        pluginCallback = new PluginManager2.LoadCallback() {
            @Override
            public void onLoadSucceed() {
                if (callback != null) {
                    callback.onLoadSucceed();
                }
                removeLoadListener(this);
                pluginCallback = null;
            }

            @Override
            public void onLoadFailed() {
                if (callback != null) {
                    callback.onLoadFailed();
                }
                removeLoadListener(this);
                pluginCallback = null;
            }

            @Override
            public void onCancelled() {
                if (callback != null) {
                    callback.onCancelled();
                }
                removeLoadListener(this);
                pluginCallback = null;
            }
        };
        addLoadListener(pluginCallback);
    }

    /**
     * Stamps LocationHelper's update time first, so refreshIfStale won't call again for 30
     * minutes. It then calls getLocation on the plugin manager when one is ready, discarding the
     * value, and always requests a system location as well.
     */
    public static void updateLocation() {
        LogUtils.logDebug("LBSPluginHelper", "updateLocation");
        LocationHelper.setLastUpdateTime(System.currentTimeMillis());
        ILBSPlugin.ILocationManager locationManager = createLocationManager();
        if (locationManager != null) {
            locationManager.getLocation();
        }
        requestSystemLocation();
    }

}
