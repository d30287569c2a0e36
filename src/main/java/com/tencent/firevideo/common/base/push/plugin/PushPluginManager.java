/*
 * Picks one vendor push helper from the device maker when the class loads and drives it to
 * register a push token. tryInitPush proceeds at most once per process, and only in the main
 * process, after enablePush and, on Huawei, after the Huawei plugin has loaded. It then registers
 * the token directly if the helper is available, or asks the helper to init its plugin, whose
 * success callback does the same. The vendor's token goes to PushAccountManager with the push type
 * number as a string.
 */
package com.tencent.firevideo.common.base.push.plugin;

import android.annotation.SuppressLint;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.firevideo.common.base.crash.AppUncaughtExceptionHandler;
import com.tencent.firevideo.common.base.push.PushAccountManager;
import com.tencent.firevideo.common.base.push.PushManager;
import com.tencent.firevideo.common.global.plugin.PluginUpgradeManager;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.device.OemUtils;
import com.tencent.firevideo.modules.plugin.PluginConfig;
import com.tencent.firevideo.modules.plugin.PluginManager2;
import com.tencent.firevideo.plugin.push.IPushPlugin;
import com.tencent.qqlive.utils.ThreadManager;

/**
 * 按机型选择厂商push插件，插件可用后向厂商注册token
 */
public class PushPluginManager {

    /**
     * These numbers are sent as the push type string with each token, so changing them changes
     * what registerPushToken receives; for example an Oppo device sends "4".
     */
    private static final int PUSH_TYPE_MI = 1;
    private static final int PUSH_TYPE_HUAWEI = 2;
    private static final int PUSH_TYPE_OPPO = 4;
    private static final int PUSH_TYPE_VIVO = 5;
    private static final int PUSH_TYPE_OTHERS = 6;

    /**
     * Holds -1 only until the static block runs detectPushType, which always assigns one of the
     * five types.
     */
    private static int pushType = -1;
    private static boolean enabled;
    private static boolean huaweiReady;
    private static volatile boolean initStarted;
    private static PushPluginHelper pushHelper;
    private static PluginManager2.LoadCallback pluginLoadCallback;
    private static IPushPlugin.InitCallback tokenCallback;
    private static PluginUpgradeManager.PluginLoadedListener foregroundListener;

    static {
        // Order matters: createPushHelper and huaweiReady both read pushType, so detection must
        // run first.
        detectPushType();
        pushHelper = createPushHelper();
        // Only the Huawei type starts out not ready; it waits for foregroundListener to see the
        // Huawei plugin loaded.
        huaweiReady = pushType != PUSH_TYPE_HUAWEI;
        pluginLoadCallback = new PluginManager2.LoadCallback() {
            @Override
            public void onLoadSucceed() {
                long l = System.currentTimeMillis();
                LogUtils.logDebug("zmh_push_" + PushPluginManager.class.getSimpleName(), "监听到插件安装成功,开始向厂商注册获取token...");
                // Reached directly from initPlugin when an instance exists, or through the
                // main-looper dispatch after loading; the log's trailing boolean shows whether it
                // ran on the main thread.
                onPluginInstalled();
                LogUtils.logDebug("zmh_push_" + PushPluginManager.class.getSimpleName(),
                        " 向厂商注册完成（还没返回token），统计registerOEMToken方法耗时：" +
                                (System.currentTimeMillis() - l) + (Looper.getMainLooper() == Looper.myLooper()));
            }

            @Override
            public void onLoadFailed() {
                // Failure is only logged; initStarted stays true, so tryInitPush will not retry in
                // this process.
                LogUtils.logDebug("zmh_push_" + PushPluginManager.class.getSimpleName(), "插件安装失败");

            }

            @Override
            public void onCancelled() {
                LogUtils.logDebug("zmh_push_" + PushPluginManager.class.getSimpleName(), "插件取消安装");

            }
        };

        tokenCallback = new IPushPlugin.InitCallback() {
            @Override
            public void onComplete(String token) {
                LogUtils.logDebug("zmh_push_" + PushPluginManager.class.getSimpleName(), "向厂商注册成功，返回token：" + token);
                PushAccountManager.registerPushToken(token, String.valueOf(pushType));
            }

            @Override
            public void onReceiveMessage(String message) {
                LogUtils.logDebug("zmh_push_" + PushPluginManager.class.getSimpleName(), "onReceiveMessage");
                // pushHelper is null when the type is PUSH_TYPE_OTHERS.
                if (null != pushHelper) {
                    pushHelper.onReceiveMessage(message);
                }
            }
        };

        // 华为push插件加载完成后再开始初始化push
        foregroundListener = plugin -> {
            if (pushHelper == null) {
                return;
            }
            // Both the loaded plugin and the helper's name must match Huawei, so loads of other
            // plugins, or Huawei loads on other vendor types, are ignored.
            if (plugin == PluginConfig.PLUGIN.enum_huawei_push_plugin
                    && TextUtils.equals(pushHelper.getPluginName(), PluginConfig.getPluginName(PluginConfig.PLUGIN.enum_huawei_push_plugin))) {

                huaweiReady = true;
                tryInitPush();
            }
        };

    }

    static void onPluginInstalled() {
        registerTokenWithVendor();
    }

    private static void detectPushType() {
        if (OemUtils.isXiaomi()) {
            pushType = PUSH_TYPE_MI;
        } else if (OemUtils.isHuawei() && PushManager.canUseHWPush()) {
            pushType = PUSH_TYPE_HUAWEI;
        } else if (OemUtils.isOppo()) {
            pushType = PUSH_TYPE_OPPO;
        } else if (OemUtils.isVivo()) {
            pushType = PUSH_TYPE_VIVO;
        } else {
            pushType = PUSH_TYPE_OTHERS;
        }
    }

    @SuppressLint("SwitchIntDef")
    private static PushPluginHelper createPushHelper() {
        switch (pushType) {
            case PUSH_TYPE_MI:
                return new MiPushPluginHelper();
            case PUSH_TYPE_HUAWEI:
                return new HuaWeiPushPluginHelper();
            case PUSH_TYPE_OPPO:
                return new OppoPushPluginHelper();
            case PUSH_TYPE_VIVO:
                return new VivoPushPluginHelper();
            default:
                return null;
        }
    }

    public static void tryInitPush() {
        // 只在主进程初始化push
        if (!AppUncaughtExceptionHandler.getInstance().isMainProcess()) {
            return;
        }

        // Example on a Huawei device: enablePush sets enabled, but huaweiReady is false, so
        // nothing happens until foregroundListener sets it and calls back here. initStarted is set
        // before the vendor and helper checks, so an unsupported device also never tries again.
        if (enabled && huaweiReady && !initStarted) {
            LogUtils.logDebug("zmh_push_" + PushPluginManager.class.getSimpleName(), "开始初始化push...");
            initStarted = true;

            if(pushType == PUSH_TYPE_OTHERS) {
                LogUtils.logDebug("zmh_push_" + PushPluginManager.class.getSimpleName(), "非四大厂商系统，不注册");
                return ;
            }

            if(pushHelper == null) {
                return;
            }
            if (pushHelper.isAvailable()) {
                LogUtils.logDebug("zmh_push_" + PushPluginManager.class.getSimpleName(), "push插件已经可用，开始向厂商注册，获取token");
                registerTokenWithVendor();
            } else {
                pushHelper.initPlugin(pluginLoadCallback);
            }
        }
    }

    private static void registerTokenWithVendor() {
        LogUtils.logDebug("zmh_push_" + PushPluginManager.class.getSimpleName(), "开始向厂商注册token " + pushType);

             // Runs on a ThreadManager task so the vendor call stays off the caller's thread; for
             // helpers built on BasePushPluginHelper it does nothing while no instance exists.
             ThreadManager.getInstance().execTask(()->pushHelper.registerOEMToken(tokenCallback));
    }


    public static void enablePush() {
        // Enabling is one-way; another call only retries tryInitPush, which returns once
        // initialisation has started.
        enabled = true;
        tryInitPush();
    }

    public static void registerAppStateListener() {
        // Without this registration huaweiReady never becomes true on Huawei devices, so push does
        // not start there.
        PluginUpgradeManager.getInstance().addListener(foregroundListener);
    }

    public static IPushPlugin.InitCallback getTokenCallback() {
        return tokenCallback;
    }
    /**
     *  判断是否使用华为push
     */
    public static boolean isVendorRomSupported(){
        // Same condition that selects the Huawei type, but without the Xiaomi check that
        // detectPushType applies first.
        return OemUtils.isHuawei() && PushManager.canUseHWPush();
    }
}
