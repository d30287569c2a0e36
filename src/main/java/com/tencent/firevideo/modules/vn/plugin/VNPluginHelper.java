/*
 * Loads the video native plugin and keeps the single IVNPlugin it provides. init either reports
 * success at once, initialises an installed plugin, or asks PluginManager2 to load it and then
 * initialises it. initPlugin loads the plugin's factory by reflection, gives it the host's
 * IAppInfo and then calls loadVideoNative, in that order. The plugin reference is static and is
 * read and written under one lock, and each create method returns null until it has been set.
 */
package com.tencent.firevideo.modules.vn.plugin;

import android.annotation.SuppressLint;

import com.evvira.rogers.vplugin.VPlugin;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.plugin.BarcodePlugin;
import com.tencent.firevideo.modules.plugin.PluginConfig;
import com.tencent.firevideo.modules.plugin.PluginManager2;
import com.tencent.firevideo.modules.vn.interfazz.IVNPlugin;
import com.tencent.qqlive.utils.ReflectUtil;

public class VNPluginHelper {

    /**
     * Lazy holder singleton: the instance is created on the first getInstance call.
     */
    public static VNPluginHelper getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static final class InstanceHolder {
        @SuppressLint("StaticFieldLeak")
        private static final VNPluginHelper INSTANCE = new VNPluginHelper();
    }

    /**
     * Guards the static plugin field for initPlugin and the create methods.
     */
    private static final Object lock = new Object();
    // vn插件的实现
    private static IVNPlugin plugin;

    private VNPluginHelper() {
    }

    /**
     * Gets the class loader registered for "plugin_video_native", loads the factory class through
     * it and calls its createVNFactory method by reflection. A missing loader, any exception, or a
     * result that is not an IVNPlugin all end in null.
     */
    private IVNPlugin loadFactory() {
        LogUtils.logError("VNPluginHelper", "createVNFactory start ......");
        //从插件创建Factory
        try {
            ClassLoader cls = VPlugin.fetchClassLoader("plugin_video_native");
            if (cls == null) {
                LogUtils.logError("VNPluginHelper", "createVNFactory 创建video_native classLoader 失败");
                return null;
            }
            Class<?> cls2 = cls
                    .loadClass("com.tencent.firevideo.video_native.factory.VNPluginFactory");
            Object o = ReflectUtil.invokeMethod(cls2, "createVNFactory", null, null, null);
            if (o instanceof IVNPlugin) {
                LogUtils.logDebug("VNPluginHelper", "createVNFactory sucess " + o);
                return (IVNPlugin) o;
            } else {
                LogUtils.logDebug("VNPluginHelper", "createVNFactory 反射成功，但不是需要的类型 " + o);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.logDebug("VNPluginHelper", "createVNFactory 反射异常");
        }
        LogUtils.logDebug("VNPluginHelper", "createVNFactory return null");
        return null;
    }

    public interface VideoNativeInitCallback {
        void onSuccess();

        void onFail();
    }

    /**
     * If the plugin is already set, success is reported synchronously. If it is installed,
     * initPlugin runs on the caller's thread before success. Otherwise the plugin is loaded first,
     * and that path's result is posted to the main thread.
     */
    public void init(VideoNativeInitCallback callback) {
        if (plugin != null) {
            if (callback != null) {
                callback.onSuccess();
            }
            return;
        }
        if (isPluginInstalled()) {
            initPlugin();
            if (callback != null) {
                callback.onSuccess();
            }
        } else {
            BarcodePlugin.getInstance();
            PluginManager2.getInstance().loadPlugin(PluginConfig.PLUGIN.enum_video_native_plugin, true, true,
                    new PluginManager2.LoadCallback() {
                        @Override
                        public void onLoadSucceed() {
                            // initPlugin runs on whatever thread delivers this callback; only the
                            // caller's callback is moved to the main thread.
                            initPlugin();
                            FireApplication.postToMainThread(() -> {
                                if (callback != null) {
                                    callback.onSuccess();
                                }
                            });
                        }

                        @Override
                        public void onLoadFailed() {
                            FireApplication.postToMainThread(() -> {
                                if (callback != null) {
                                    callback.onFail();
                                }
                            });
                        }

                        // A cancelled load calls neither onSuccess nor onFail.
                        @Override
                        public void onCancelled() {

                        }
                    });
        }
    }

    /**
     * The check and the assignment sit under the same lock, so concurrent calls create the plugin
     * once; later calls only log.
     */
    public void initPlugin() {
        synchronized (lock) {
            if (plugin != null) {
                LogUtils.logInfoFormat("VNPluginHelper", "VN plugin is inited", new Object[0]);
                return;
            }
            this.plugin = loadFactory();
            if (plugin != null) {
                // The app info must be set before loadVideoNative, since the plugin is loaded
                // right after receiving it.
                plugin.setAppInfo(AppInfoProvider.createAppInfo());
                plugin.loadVideoNative();
            }
        }
    }

    public boolean isPluginInstalled() {
        return PluginManager2.getInstance().isLoaded(PluginConfig.PLUGIN.enum_video_native_plugin);
    }

    public IVNPlugin.IVideoNative createVideoNative() {
        return createVideoNativeLocked();
    }

    /**
     * Returns null while the plugin is not initialised; callers must handle that.
     */
    private IVNPlugin.IVideoNative createVideoNativeLocked() {
        synchronized (lock) {
            return (plugin != null ? plugin.createVideoNative() : null);
        }
    }

    /**
     * Like the other create methods, returns null until initPlugin has set the plugin.
     */
    public Object createV8JsPluginListener(final IVNPlugin.IJsEngineProxyListener proxyListener, final IVNPlugin.IV8JsPluginListener listener) {
        synchronized (lock) {
            return plugin != null ? plugin.createV8JsPluginListener(proxyListener, listener) : null;
        }
    }

    public Object createPLV8JsPluginListener(final IVNPlugin.IJsEngineProxyListener proxyListener, final IVNPlugin.IPLV8JsPluginListener listener) {
        synchronized (lock) {
            return plugin != null ? plugin.createPLV8JsPluginListener(proxyListener, listener) : null;
        }
    }
}
