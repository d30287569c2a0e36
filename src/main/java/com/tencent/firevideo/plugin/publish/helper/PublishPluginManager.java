/*
 * Gates the publish feature on the "plugin_publish" plugin through one lazily created singleton.
 * The plugin's version is checked against a minimum that depends on whether the online server is
 * in use, and a too-old plugin leads to an upgrade dialog instead of loading. A load goes through
 * PluginManager2 and then waits for PublishInvokePluginHelper's factory init. Each caller callback
 * is wrapped, registered in a ListenerMgr, told the broadcast outcome and then unregistered. The
 * installed flag is read and written only under a lock object.
 */
package com.tencent.firevideo.plugin.publish.helper;

import android.content.DialogInterface;

import com.evvira.rogers.vplugin.VPlugin;
import com.tencent.firevideo.common.component.Toast.ToastHelper;
import com.tencent.firevideo.common.component.dialog.CommonDialogFragment;
import com.tencent.firevideo.common.global.manager.ServerSwitchManager;
import com.tencent.firevideo.common.global.plugin.PluginUpgradeTask;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.plugin.PluginConfig;
import com.tencent.firevideo.modules.plugin.PluginManager2;
import com.tencent.firevideo.modules.plugin.PluginManager2.LoadCallback;
import com.tencent.qqlive.action.lifecycle.ActivityListManager;
import com.tencent.qqlive.utils.ListenerMgr;

public class PublishPluginManager {

    public static final String TAG = "dev_publish_PublishPluginManager";
    /**
     * Minimum plugin versions picked by getSupportMinVersion: the release value applies on the
     * online server, the debug value otherwise.
     */
    private static final int SUPPORT_VERSION_RELEASE = 19;
    private static final int SUPPORT_VERSION_DEBUG = 47;

    private final Object SYNC_PLUGIN_INSTALLED = new Object();
    private boolean mPluginInstalled = false;
    /**
     * Holds the most recent wrapper only and is overwritten by each addFactoryInitListener call.
     * Earlier wrappers stay registered in mListenerMgr and still receive the broadcast.
     */
    private static LoadCallback mFactoryInitListener;
    private PluginUpgradeTask mPluginUpdateHelper;

    private ListenerMgr<LoadCallback> mListenerMgr = new ListenerMgr<>();

    /**
     * Passed to PluginManager2. A successful load is checked again against the minimum version, so
     * a loaded but too-old plugin is treated as a failed install.
     */
    private LoadCallback mPluginLoadListener = new LoadCallback() {
        @Override
        public void onLoadSucceed() {
            if(checkVersionInvalid()) {
                LogUtils.logDebug(TAG, "发布器插件加载失败，版本不匹配");
                setIsPluginInstalled(false);
            } else {
                setIsPluginInstalled(true);
            }
        }
        @Override
        public void onLoadFailed() {
            setIsPluginInstalled(false);
        }
        @Override
        public void onCancelled() {
            notifyInstallCancel();
        }
    };

    /**
     * 加载发布器插件
     */
    public void loadPlugin(LoadCallback listener) {
        // Already installed: succeed at once if the factory is initialised, fail if init was tried
        // and did not succeed, otherwise queue the listener for the pending init result. On these
        // paths the listener is called directly, so it must be non-null.
        if(isPluginInstalled()) {
            if(PublishInvokePluginHelper.getInstance().isFactoryInit()) {
                LogUtils.logDebug(TAG, "PUBLISH插件安装成功且初始化完成");
                listener.onLoadSucceed();
                return;
            }
            if(PublishInvokePluginHelper.getInstance().isDoInit()) {
                LogUtils.logDebug(TAG, "PUBLISH插件安装成功，初始化失败...");
                listener.onLoadFailed();
            } else {
                LogUtils.logDebug(TAG, "PUBLISH插件安装成功，等待初始化...");
                addFactoryInitListener(listener);
            }
            return;
        }
        LogUtils.logDebug(TAG, "PUBLISH插件未安装，强制安装");
        // Registering before starting the load means that even an immediate load callback finds
        // the listener.
        addFactoryInitListener(listener);
        PluginManager2.getInstance().loadPlugin(PluginConfig.PLUGIN.enum_publish_plugin, true, false, mPluginLoadListener);
    }


    private void setIsPluginInstalled(boolean installed) {
        LogUtils.logDebug(TAG, " setIsPluginInstalled " + installed);
        // Once the plugin is installed and the factory is ready, later load results are ignored,
        // so a repeated success or failure neither flips the flag nor notifies again.
        if (isPublishPluginCanUse()) {
            LogUtils.logDebug(TAG, "PUBLISH插件已安装和初始化，不处理重复消息");
            return;
        }
        synchronized (SYNC_PLUGIN_INSTALLED) {
            mPluginInstalled = installed;
            if(installed) {
                // A true install goes on to factory init, and its outcome is broadcast to every
                // waiting listener. A false install broadcasts failure straight away. Both happen
                // while the lock is held.
                PublishInvokePluginHelper.getInstance().checkInit(new LoadCallback() {
                    @Override
                    public void onLoadSucceed() {
                        notifyInstallSuccess();
                    }

                    @Override
                    public void onLoadFailed() {
                        notifyInstallFailed();
                    }

                    @Override
                    public void onCancelled() {
                        notifyInstallCancel();
                    }
                });
            } else {
                notifyInstallFailed();
            }
        }
    }


    public boolean isPublishPluginCanUse() {
        return isPluginInstalled() && PublishInvokePluginHelper.getInstance().isFactoryInit();
    }




    /**
     * Order of checks: a present but too-old plugin shows the upgrade dialog and the runnable
     * never runs; a usable plugin runs it at once on the calling thread; anything else loads
     * first. Example: on the online server with plugin version 15, 15 < 19, so the dialog appears.
     */
    public void checkPublishPlugin(Runnable runnable) {
        if (getInstance().hasPlugin()) {
            if (getInstance().checkVersionInvalid()) {
                getInstance().showUpdateDialog();
            } else if (getInstance().isPublishPluginCanUse()) {
                runnable.run();
            } else {
                // 加载插件
                loadPlugin(runnable);
            }
        } else {
            loadPlugin(runnable);
        }
    }

    /**
     * Adapts a Runnable to LoadCallback. Success posts it to the main thread, while failure and
     * cancel only show a toast.
     */
    private static void loadPlugin(Runnable runnable) {
        getInstance().loadPlugin(new LoadCallback() {
            @Override
            public void onLoadSucceed() {
                FireApplication.postToMainThread(runnable);
            }

            @Override
            public void onLoadFailed() {
                ToastHelper.show("发布器插件加载失败");
            }

            @Override
            public void onCancelled() {
                ToastHelper.show("发布器插件取消加载");
            }
        });
    }
     /**********************************版本校验****************************************/
    /**
     * 发布器是否已安装
     */
    public boolean hasPlugin() {
        // A negative version means the plugin is absent; 0 and above count as present.
        return VPlugin.getPluginVersion("plugin_publish") >= 0;
    }

    /**
     * 判断版本是不是支持发布器功能
     */
    public boolean checkVersionInvalid() {
        // An absent plugin also reports invalid, because its negative version is below any
        // minimum. Example: on a test server with version 40, 40 < 47, so the result is true.
        int version = VPlugin.getPluginVersion("plugin_publish");
        int supportMinVersion = getSupportMinVersion();
        if (version < supportMinVersion) {
            LogUtils.logError(TAG, "createFactory  插件版本较低，无法使用发布器 ， 插件版本 " + version + " 最低版本： " + supportMinVersion);
            return true;
        }
        return false;
    }

    /**
     * 弹窗提示升级发布器插件
     */
    public void showUpdateDialog() {
        // Posted to the main thread because it builds a dialog on the top activity.
        FireApplication.postToMainThread(() -> {
            DialogInterface.OnClickListener listener = (dialog, which) -> {
                // The upgrade task is created on the first "yes" and reused on later taps. Its
                // callbacks only toast and log, leaving the installed flag unchanged, which is why
                // success says a restart is needed.
                if (mPluginUpdateHelper == null) {
                    int supportMinVersion = getSupportMinVersion();
                    mPluginUpdateHelper = new PluginUpgradeTask("plugin_publish", supportMinVersion, new LoadCallback() {
                        @Override
                        public void onLoadSucceed() {
                            ToastHelper.show("发布器插件升级成功，重启后生效");
                            LogUtils.logDebug(TAG, "发布器插件升级成功，重启后生效");
                        }

                        @Override
                        public void onLoadFailed() {
                            ToastHelper.show("发布器插件升级失败");
                            LogUtils.logDebug(TAG, "发布器插件升级失败");
                        }

                        @Override
                        public void onCancelled() {
                            ToastHelper.show("取消升级");
                            LogUtils.logDebug(TAG, "取消升级");
                        }
                    });
                }
                mPluginUpdateHelper.start();
            };

            CommonDialogFragment.createBuilder(ActivityListManager.getTopActivity())
                    .setMessage("发布器版本较低，是否升级?")
                    .setPositiveButton("是", listener)
                    .setNegativeButton("否", null)
                    .show();
        });
    }
    private int getSupportMinVersion() {
        // 线上环境与测试环境要求的最低插件版本不同
        return ServerSwitchManager.getInstance().isOnlineServer() ? SUPPORT_VERSION_RELEASE : SUPPORT_VERSION_DEBUG;
    }


    /**
     * 插件是否安装成功
     */
    private boolean isPluginInstalled() {
        // Reading under the same lock as setIsPluginInstalled keeps the flag consistent across the
        // threads the callbacks arrive on.
        synchronized (SYNC_PLUGIN_INSTALLED) {
            return mPluginInstalled;
        }
    }
    /**
     * 入口类实例化成功回调
     */
    private void addFactoryInitListener(LoadCallback listener) {
        // Each wrapper forwards exactly one event to the caller, then unregisters itself and
        // clears the static field, so a later broadcast does not reach it twice.
        mFactoryInitListener = new LoadCallback() {
            @Override
            public void onLoadSucceed() {
                if(listener != null) {
                    listener.onLoadSucceed();
                }
                unregisterListener(this);
                mFactoryInitListener = null;
            }

            @Override
            public void onLoadFailed() {
                if(listener != null) {
                    listener.onLoadFailed();
                }
                unregisterListener(this);
                mFactoryInitListener = null;
            }

            @Override
            public void onCancelled() {
                if(listener != null) {
                    listener.onCancelled();
                }
                unregisterListener(this);
                mFactoryInitListener = null;
            }
        };
        registerListener(mFactoryInitListener);
    }
    public static PublishPluginManager getInstance() {
        // The holder class is initialised on the first call, so the instance is built lazily, and
        // the JVM makes that class initialisation thread-safe.
        return InstanceHolder.sInstance;
    }

    private static class InstanceHolder{
        private static PublishPluginManager sInstance = new PublishPluginManager();
    }

    private void registerListener(LoadCallback listener) {
        this.mListenerMgr.register(listener);
    }

    private void unregisterListener(LoadCallback listener) {
        this.mListenerMgr.unregister(listener);
    }

    private void notifyInstallSuccess() {
        // Broadcasts to every registered wrapper. Each wrapper removes itself during this call.
        mListenerMgr.startNotify(LoadCallback::onLoadSucceed);
    }

    private void notifyInstallFailed() {
        mListenerMgr.startNotify(LoadCallback::onLoadFailed);
    }
    private void notifyInstallCancel() {
        mListenerMgr.startNotify(LoadCallback::onCancelled);
    }

}
