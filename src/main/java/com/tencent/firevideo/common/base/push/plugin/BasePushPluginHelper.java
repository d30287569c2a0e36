/*
 * Loads a vendor push plugin, turns it into an IPushPlugin instance and forwards token
 * registration to it. initPlugin registers the caller's callback and, if the plugin is not marked
 * installed, calls installPlugin. A successful load calls setPluginInstalled(true), which creates
 * the instance on a ThreadManager task and notifies the waiting callbacks on the main looper. The
 * helper is available only when two things are set: pluginInstalled, guarded by stateLock, and
 * pushPlugin, guarded by pluginLock. Where both locks are held, pluginLock is taken first and
 * stateLock second. Subclasses supply the plugin type, factory class name and plugin name, and may
 * supply a host-built instance.
 */
package com.tencent.firevideo.common.base.push.plugin;

import android.os.Handler;
import android.os.Looper;

import com.evvira.rogers.vplugin.VPlugin;
import com.tencent.firevideo.common.config.ChannelProvider;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.modules.plugin.PluginConfig;
import com.tencent.firevideo.modules.plugin.PluginManager2;
import com.tencent.firevideo.plugin.push.IPushPlugin;
import com.tencent.qqlive.module.videoreport.util.WeakListenerList;
import com.tencent.qqlive.utils.ReflectUtil;
import com.tencent.qqlive.utils.ThreadManager;

public abstract class BasePushPluginHelper implements PushPluginHelper {
    private final Object pluginLock = new Object();
    private final Object stateLock = new Object();
    /**
     * Static, so callbacks registered through any helper instance are dispatched whenever any
     * instance finishes or fails loading.
     */
    private static WeakListenerList<PluginManager2.LoadCallback> loadCallbacks = new WeakListenerList<>();
    private IPushPlugin pushPlugin;
    private boolean pluginInstalled = false;

    /**
     * 设置插件是否已经安装成功
     */
    protected void setPluginInstalled(boolean installed) {
        LogUtils.logDebug("zmh_push_" + BasePushPluginHelper.class.getSimpleName(), " setIsPluginInstalled " + installed);
        final long start = System.currentTimeMillis();
        // Once an instance exists and the flag is set, later install or failure reports are
        // ignored, so a late onLoadFailed cannot clear a working plugin.
        if (isAvailable()) {
            LogUtils.logDebug("zmh_push_" + BasePushPluginHelper.class.getSimpleName(), "Push插件已安装和初始化，不处理重复消息");
            return;
        }

        synchronized (stateLock) {
            pluginInstalled = installed;
            if (installed) {
                // 异步初始化插件
                ThreadManager.getInstance().execTask(() -> {
                    // Taking pluginLock first and stateLock inside it matches initPlugin's order;
                    // reversing the order here could deadlock against initPlugin.
                    synchronized (pluginLock) {
                        // Stops a second task, scheduled by a repeated setPluginInstalled(true)
                        // before the first task finished, from creating a second instance.
                        if (pushPlugin != null) {
                            return;
                        }
                        pushPlugin = createPushPlugin();
                        LogUtils.logDebug("zmh_push_" + BasePushPluginHelper.class.getSimpleName(),
                                "反射创建Push工厂类时间 " + (System.currentTimeMillis() - start));
                        // Creation failure resets the installed flag, so the next initPlugin call
                        // installs again instead of waiting.
                        if (pushPlugin == null) {
                            synchronized (stateLock) {
                                pluginInstalled = false;
                            }
                            notifyLoadFailed();
                        } else {
                            pushPlugin.setConfig(ChannelProvider.getPushLog());
                            notifyLoadSucceeded();
                        }
                    }
                });
            }
        }
    }


    /**
     * 是否安装
     */
    private boolean isPluginInstalled() {
        synchronized (stateLock) {
            return pluginInstalled;
        }
    }


    /**
     * 是否有可用的实例化类
     */
    private boolean hasPushPlugin() {
        synchronized (pluginLock) {
            return pushPlugin != null;
        }
    }


    /**
     * 插件是否可用
     */
    @Override
    public boolean isAvailable() {
        return isPluginInstalled() && hasPushPlugin();
    }

    /**
     * 初始化插件
     */
    @Override
    public void initPlugin(PluginManager2.LoadCallback loadCallback) {
        if (isPluginInstalled()) {
            boolean ready;
            boolean failed = false;
            synchronized (pluginLock) {
                ready = pushPlugin != null;
                if (!ready) {
                    loadCallbacks.register(loadCallback);
                    // Rechecked under pluginLock after registering: if the creation task has
                    // already failed, the flag is false, so installation starts again rather than
                    // waiting on a task that has ended.
                    failed = !isPluginInstalled();
                }
            }
            if (ready) {
                LogUtils.logDebug("zmh_push_" + BasePushPluginHelper.class.getSimpleName(), "initPlugin 插件可用，直接返回成功");
                // Called directly on the caller's thread, unlike the main-looper dispatch used
                // when loading completes later.
                loadCallback.onLoadSucceed();
            } else if (failed) {
                installPlugin();
            } else {
                // 插件安装成了，但是反射的时候是异步，还没返回实例化类
                LogUtils.logDebug("zmh_push_" + BasePushPluginHelper.class.getSimpleName(), "initPlugin 插件已经安装成功，等待反射成功");
            }
        } else {
            // 插件都没安装，开始安装
            LogUtils.logDebug("zmh_push_" + BasePushPluginHelper.class.getSimpleName(), "initPlugin 开始安装插件");
            loadCallbacks.register(loadCallback);
            installPlugin();
        }
    }


    /**
     * 下载并安装插件
     */
    protected void installPlugin() {
        // Success feeds setPluginInstalled(true), which starts instance creation; cancellation
        // does nothing, so registered callbacks are not notified.
        PluginManager2.getInstance().loadPlugin(getPluginType(), false, false, new PluginManager2.LoadCallback() {
            @Override
            public void onLoadSucceed() {
                setPluginInstalled(true);
            }

            @Override
            public void onLoadFailed() {
                // Clears the flag and tells waiting callbacks that loading failed, unless an
                // instance is already available.
                setPluginInstalled(false);
                if (!isAvailable()) {
                    notifyLoadFailed();
                }
            }

            @Override
            public void onCancelled() {
            }
        });
    }


    @Override
    public void registerOEMToken(IPushPlugin.InitCallback initCallback) {
        LogUtils.logDebug("zmh_push_" + BasePushPluginHelper.class.getSimpleName(), "registerOEMToken");
        // Does nothing until an instance exists; the vendor call runs while pluginLock is held, so
        // instance creation and initPlugin block until it returns.
        synchronized (pluginLock) {
            if (pushPlugin != null) {
                pushPlugin.registerOEMToken(initCallback);
            }
        }
    }


    private static void notifyLoadSucceeded() {
        // A new Handler posts each dispatch, so callbacks run on the main thread whichever worker
        // finished loading.
        new Handler(Looper.getMainLooper()).post(() -> loadCallbacks.dispatch(PluginManager2.LoadCallback::onLoadSucceed));
    }

    private static void notifyLoadFailed() {
        new Handler(Looper.getMainLooper()).post(() -> loadCallbacks.dispatch(PluginManager2.LoadCallback::onLoadFailed));
    }


    /**
     * 获取当前插件对应的插件类型
     */
    abstract PluginConfig.PLUGIN getPluginType();

    /**
     * Fully qualified class loaded through the plugin's class loader when getHostFactory returns
     * null.
     */
    abstract String getFactoryClassName();

    private IPushPlugin createPushPlugin() {
        LogUtils.logError("zmh_push_" + BasePushPluginHelper.class.getSimpleName(), "createPushFactory start ......");
        try {

            // A non-null host instance skips the plugin class loader entirely.
            Object ob = getHostFactory();
            if (ob == null) {
                ClassLoader classLoader = VPlugin.fetchClassLoader(getPluginName());
                if (classLoader == null) {
                    LogUtils.logError("zmh_push_" + BasePushPluginHelper.class.getSimpleName(), "createPushFactory 创建push classLoader 失败");
                    return null;
                }
                Class<?> name = classLoader.loadClass(getFactoryClassName());
                // Invokes createPushFactory on the loaded class through ReflectUtil; the result is
                // type-checked below.
                ob = ReflectUtil.invokeMethod(name, "createPushFactory", null, null, null);
            }
            // An object whose IPushPlugin type comes from a different class loader fails this
            // check, so the log below prints both loaders for comparison.
            if (ob instanceof IPushPlugin) {
                LogUtils.logDebug("zmh_push_" + BasePushPluginHelper.class.getSimpleName(), "createPushFactory sucess " + ob + " version " + VPlugin.getPluginVersion(getPluginName()));
                return (IPushPlugin) ob;
            }

            LogUtils.logError("zmh_push_" + BasePushPluginHelper.class.getSimpleName(), "createPushFactory 反射成功，但不是需要的类型 "
                    + ob + "\n\n 宿主classLoader： " + IPushPlugin.class.getClassLoader() +
                    "\n\n 反射结果classLoader：" + (ob == null ? "null" : ob.getClass().getClassLoader()));

        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.logDebug("zmh_push_" + BasePushPluginHelper.class.getSimpleName(), "createPushFactory 反射异常");
        }
        LogUtils.logDebug("zmh_push_" + BasePushPluginHelper.class.getSimpleName(), "createPushFactory return null");
        // Reached for a missing class loader, a wrong or null result, or any exception;
        // setPluginInstalled's task treats null as a failed install.
        return null;
    }

    /**
     * The default null makes createPushPlugin fall back to reflection; subclasses that bundle the
     * push code return an instance here.
     */
    public Object getHostFactory() {
        return null;
    }

}
