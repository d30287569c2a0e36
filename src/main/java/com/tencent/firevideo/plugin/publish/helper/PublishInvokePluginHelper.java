/*
 * Loads the publish plugin's implementation by reflection from the plugin's class loader on a
 * background task, then forwards every IPublishInvokePlugin call to it under one lock. Until
 * loading succeeds, calls do nothing and return defaults (0, false, "", null, an empty Bundle, or
 * the given id). Status listeners registered before loading are queued and handed to the plugin
 * once it exists. Callers run checkInit first; isDoInit reports that an attempt finished and
 * isFactoryInit that it succeeded.
 */
package com.tencent.firevideo.plugin.publish.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evvira.rogers.vplugin.VPlugin;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.modules.plugin.PluginManager2;
import com.tencent.firevideo.plugin.publish.proxy.ICallback;
import com.tencent.firevideo.plugin.publish.proxy.IPublishInvokeHost;
import com.tencent.firevideo.plugin.publish.proxy.IPublishInvokePlugin;
import com.tencent.firevideo.plugin.publish.proxy.IPublishStatusListener;
import com.tencent.firevideo.plugin.publish.proxy.PublishStatusChangedEvent;
import com.tencent.firevideo.protocol.qqfire_jce.TemplateInfo;
import com.tencent.qqlive.utils.BaseUtils;
import com.tencent.qqlive.utils.ReflectUtil;
import com.tencent.qqlive.utils.ThreadManager;

import java.util.ArrayList;
import java.util.List;

public class PublishInvokePluginHelper implements IPublishInvokePlugin {
    public static final String TAG = "zmh_publish_PublishInvokePluginHelper";
    private static final String CLASS_PUBLISH_INVOKE_PLUGIN_FACTORY = "com.tencent.firevideo.modules.publish.plugin.proxy.PublishInvokePluginFactory";
    private static final String PLUGIN_NAME = "plugin_publish";

    /**
     * Guards mPlugin, isHasInit and the pending listener list; every forwarding method takes it,
     * so no call overlaps loading.
     */
    private final Object SYNC_INIT_PLUGIN = new Object();
    /**
     * Set after any load attempt, including a failed one, so it does not mean the plugin is
     * available.
     */
    private boolean isHasInit = false;
    private IPublishInvokePlugin mPlugin;
    // Listeners registered before the plugin was loaded
    private List<IPublishStatusListener> mPublishStatusListeners = new ArrayList<>();

    /**
     * Holder idiom: the JVM creates the single instance once, when getInstance first touches this
     * class.
     */
    private static class InstanceHolder {
        private static PublishInvokePluginHelper sInstance = new PublishInvokePluginHelper();
    }

    public static PublishInvokePluginHelper getInstance() {
        return InstanceHolder.sInstance;
    }

    boolean isFactoryInit() {
        synchronized (SYNC_INIT_PLUGIN) {
            return mPlugin != null;
        }
    }

    boolean isDoInit() {
        synchronized (SYNC_INIT_PLUGIN) {
            return isHasInit;
        }
    }

    void checkInit(final PluginManager2.LoadCallback callback) {
        // Runs off the caller's thread; the callback is therefore invoked on the worker thread
        // while the lock is still held.
        ThreadManager.getInstance().execTask(() -> {
            synchronized (SYNC_INIT_PLUGIN) {
                // Only the first successful attempt creates the plugin; after a failure mPlugin
                // stays null, so a later checkInit tries again.
                if (mPlugin == null) {
                    long time = System.currentTimeMillis();
                    mPlugin = createFactory();
                    if (mPlugin != null) {
                        // The host is installed here, directly on the loaded plugin, before any
                        // queued listener or other call reaches it.
                        mPlugin.setPublishInvokeHost(new PublishInvokeHostHelper());
                        if (!BaseUtils.isEmpty(mPublishStatusListeners)) {
                            for (IPublishStatusListener listener : mPublishStatusListeners) {
                                // mPlugin is already non-null, so register forwards to the plugin
                                // instead of adding to the list being iterated; a listener queued
                                // twice is forwarded twice.
                                register(listener);
                            }
                            mPublishStatusListeners.clear();
                        }

                        // Re-entering the same lock from this thread is allowed because Java
                        // monitors are reentrant.
                        checkProductVerifyStatus();
                    }
                    // Logs how long creation took, also when it failed.
                    LogUtils.info(TAG, "反射创建PUBLISH工厂类时间 " + (System.currentTimeMillis() - time));
                }

                if (callback != null) {
                    if (mPlugin == null) {
                        callback.onLoadFailed();
                    } else {
                        callback.onLoadSucceed();
                    }
                }

                isHasInit = true;
            }
        });

    }

    /**
     * Returns null on any failure: no class loader, a reflection exception, or a result that is
     * not an IPublishInvokePlugin.
     */
    private IPublishInvokePlugin createFactory() {
        LogUtils.info(TAG, "createFactory start ......");
        try {
            ClassLoader classLoader = VPlugin.fetchClassLoader(PLUGIN_NAME);
            if (classLoader == null) {
                LogUtils.error(TAG, "createFactory 创建 classLoader 失败");
                return null;
            }
            Class<?> entryClass = classLoader.
                    loadClass(CLASS_PUBLISH_INVOKE_PLUGIN_FACTORY);
            // Asks ReflectUtil to run the entry class's createFactory method with no arguments.
            Object obj = ReflectUtil.invokeMethod(entryClass, "createFactory",
                    null, null, (Object[]) null);

            // instanceof is also false for null, so a null result falls through to the failure
            // log.
            if (obj instanceof IPublishInvokePlugin) {
                LogUtils.info(TAG, "createFactory success " + obj + " version " + VPlugin.getPluginVersion(PLUGIN_NAME));
                return (IPublishInvokePlugin) obj;
            } else {
                LogUtils.info(TAG, "createFactory 反射成功，但不是需要的类型 " + obj);
            }

        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.error(TAG, "createFactory 反射异常");
        }
        LogUtils.error(TAG, "createFactory null");
        return null;
    }

    @Override
    public void handleClick(Context context, TemplateInfo templateInfo, String entranceName, String viewName, String
            reportKey, int index, boolean isNeedEditor) {
        synchronized (SYNC_INIT_PLUGIN) {
            if (mPlugin != null) {
                mPlugin.handleClick(context, templateInfo, entranceName, viewName, reportKey, index, isNeedEditor);
            }
        }
    }

    @Override
    public void checkPermissionRequested(String reason, Context context) {
        synchronized (SYNC_INIT_PLUGIN) {
            if (mPlugin != null) {
                mPlugin.checkPermissionRequested(reason, context);
            }
        }
    }

    @Override
    public void setPublishVersion(int version) {
        synchronized (SYNC_INIT_PLUGIN) {
            if (mPlugin != null) {
                mPlugin.setPublishVersion(version);
            }
        }
    }

    @Override
    public int getPublishVersion() {
        // Holding the lock means a call made during loading waits for loading to finish rather
        // than seeing a half-set-up plugin.
        synchronized (SYNC_INIT_PLUGIN) {
            if (mPlugin != null) {
                return mPlugin.getPublishVersion();
            }
        }
        return 0;
    }

    @Override
    public int getCurPublishVersion() {
        synchronized (SYNC_INIT_PLUGIN) {
            if (mPlugin != null) {
                return mPlugin.getCurPublishVersion();
            }
        }
        return 0;
    }

    @Override
    public int currentUploadStatus() {
        synchronized (SYNC_INIT_PLUGIN) {
            if (mPlugin != null) {
                return mPlugin.currentUploadStatus();
            }
        }
        return 0;
    }

    @Override
    public void updateLastDraftSourceError() {
        synchronized (SYNC_INIT_PLUGIN) {
            if (mPlugin != null) {
                mPlugin.updateLastDraftSourceError();
            }
        }
    }

    @Override
    public String getLocalPathFromVID(String productId) {
        synchronized (SYNC_INIT_PLUGIN) {
            if (mPlugin != null) {
                return mPlugin.getLocalPathFromVID(productId);
            }
        }
        return "";
    }

    @Override
    public void deleteProduct(String productId) {
        synchronized (SYNC_INIT_PLUGIN) {
            if (mPlugin != null) {
                mPlugin.deleteProduct(productId);
            }
        }
    }

    @Override
    public PublishStatusChangedEvent createLastProductChangedEvent() {
        synchronized (SYNC_INIT_PLUGIN) {
            if (mPlugin != null) {
                return mPlugin.createLastProductChangedEvent();
            }
        }
        return null;
    }

    @Override
    public void checkProductVerifyStatus() {
        synchronized (SYNC_INIT_PLUGIN) {
            if (mPlugin != null) {
                mPlugin.checkProductVerifyStatus();
            }
        }
    }

    @Override
    public long getCacheSize() {
        synchronized (SYNC_INIT_PLUGIN) {
            if (mPlugin != null) {
                return mPlugin.getCacheSize();
            }
        }
        return 0;
    }

    @Override
    public void clearCacheSyn() {
        synchronized (SYNC_INIT_PLUGIN) {
            if (mPlugin != null) {
                mPlugin.clearCacheSyn();
            }
        }
    }

    @Override
    public void setPublishInvokeHost(IPublishInvokeHost publishInvokeHost) {

    }

    @Override
    public void register(IPublishStatusListener listener) {
        synchronized (SYNC_INIT_PLUGIN) {
            if (mPlugin != null) {
                mPlugin.register(listener);
            } else {
                // Held until checkInit hands the list to the plugin.
                mPublishStatusListeners.add(listener);
            }
        }
    }

    @Override
    public void unregister(IPublishStatusListener listener) {
        synchronized (SYNC_INIT_PLUGIN) {
            if (mPlugin != null) {
                mPlugin.unregister(listener);
            } else {
                // A listener removed before loading never reaches the plugin.
                mPublishStatusListeners.remove(listener);
            }
        }
    }

    @Override
    public void clearTime(String key) {
        synchronized (SYNC_INIT_PLUGIN) {
            if (mPlugin != null) {
                mPlugin.clearTime(key);
            }
        }
    }

    @Override
    public long getTime(String key) {
        synchronized (SYNC_INIT_PLUGIN) {
            if (mPlugin != null) {
                return mPlugin.getTime(key);
            }
        }
        return 0;
    }

    @Override
    public void remove(Object object) {
        synchronized (SYNC_INIT_PLUGIN) {
            if (mPlugin != null) {
                mPlugin.remove(object);
            }
        }
    }

    @Override
    public void release() {
        synchronized (SYNC_INIT_PLUGIN) {
            if (mPlugin != null) {
                mPlugin.release();
            }
        }
    }

    @Override
    public void checkPublishReady(ICallback callback) {
        synchronized (SYNC_INIT_PLUGIN) {
            if (mPlugin != null) {
                mPlugin.checkPublishReady(callback);
            }
        }
    }

    @Override
    public void updatePublishConfig() {
        synchronized (SYNC_INIT_PLUGIN) {
            if (mPlugin != null) {
                mPlugin.updatePublishConfig();
            }
        }
    }

    @Override
    public void handleDraftEvent(ICallback callback) {
        synchronized (SYNC_INIT_PLUGIN) {
            if (mPlugin != null) {
                mPlugin.handleDraftEvent(callback);
            }
        }
    }

    @Override
    public boolean isRedPacketTemplate(String templateId) {
        synchronized (SYNC_INIT_PLUGIN) {
            if (mPlugin != null) {
                return mPlugin.isRedPacketTemplate(templateId);
            }
        }
        return false;
    }

    @Override
    public String coverPath(String originalVideoUrl) {
        synchronized (SYNC_INIT_PLUGIN) {
            if (mPlugin != null) {
                return mPlugin.coverPath(originalVideoUrl);
            }
        }
        return "";
    }

    @Override
    public boolean onConfirmOfDoingFailed() {
        synchronized (SYNC_INIT_PLUGIN) {
            if (mPlugin != null) {
                return mPlugin.onConfirmOfDoingFailed();
            }
        }
        return false;
    }

    @Override
    public void onCancelOfDoingFailed() {
        synchronized (SYNC_INIT_PLUGIN) {
            if (mPlugin != null) {
                mPlugin.onCancelOfDoingFailed();
            }
        }
    }

    @Override
    public void onActivityResult(Activity activity, int resultCode, int data, Intent intent) {
        synchronized (SYNC_INIT_PLUGIN) {
            if (mPlugin != null) {
                // An older plugin build compiled without this method throws AbstractMethodError;
                // it is logged and the result is dropped.
                try {
                    mPlugin.onActivityResult(activity, resultCode, data, intent);
                } catch (AbstractMethodError e) {
                    LogUtils.info(TAG, "插件版本较低，没有onActivityResult接口", new Object[0]);
                }
            }
        }
    }

    @Override
    public boolean checkProductAvailable() {
        synchronized (SYNC_INIT_PLUGIN) {
            if (mPlugin != null) {
                return mPlugin.checkProductAvailable();
            }
        }
        return false;
    }

    @Override
    public void startPublish() {
        synchronized (SYNC_INIT_PLUGIN) {
            if (mPlugin != null) {
                mPlugin.startPublish();
            }
        }
    }

    @Override
    public boolean execAction(Context context, String actionUrl, String entranceName,
                              String viewName, String reportKey, boolean isLogin, Bundle extrasForReport) {
        // Returns false when the plugin has not been loaded.
        if (isFactoryInit()) {
            return mPlugin.execAction(context, actionUrl, entranceName, viewName, reportKey, isLogin, extrasForReport);
        }
        return false;
    }

    @Override
    public void preloadTemplate(TemplateInfo templateInfo) {
        synchronized (SYNC_INIT_PLUGIN) {
            if (mPlugin != null) {
                mPlugin.preloadTemplate(templateInfo);
            }
        }
    }

    @Override
    public void reportUploadWithType(String reportEventType) {
        synchronized (SYNC_INIT_PLUGIN) {
            if (mPlugin != null) {
                mPlugin.reportUploadWithType(reportEventType);
            }
        }
    }

    @Override
    public void stop() {
        synchronized (SYNC_INIT_PLUGIN) {
            if (mPlugin != null) {
                mPlugin.stop();
            }
        }
    }

    @Override
    public String getVideoIdFromProductId(String productId) {
        synchronized (SYNC_INIT_PLUGIN) {
            if (mPlugin != null) {
                // Older plugin builds lacking this method fall back to the product id itself, the
                // same value returned when nothing is loaded.
                try {
                    return mPlugin.getVideoIdFromProductId(productId);
                } catch (AbstractMethodError e) {
                    LogUtils.error(TAG, "插件版本较低，没有此接口");
                    return productId;
                }
            }
        }
        return productId;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        synchronized (SYNC_INIT_PLUGIN) {
            if (mPlugin != null) {
                return mPlugin.call(method, arg, extras);
            }
        }
        // Callers always get a non-null Bundle, empty when no plugin is loaded.
        return new Bundle();
    }
}
