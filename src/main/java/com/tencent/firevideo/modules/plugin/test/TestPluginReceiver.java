/*
 * A broadcast receiver that, on one fixed action, installs a plugin APK from a fixed external
 * storage path through the VPlugin workflow manager. The static installPlugin can also be called
 * directly, and it runs setup, init and then load in that order. The load callback logs progress,
 * and on success it marks the plugin as installed in PAGPluginHelper.
 */
package com.tencent.firevideo.modules.plugin.test;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.evvira.rogers.aid.VPluginDataSource;
import com.evvira.rogers.vplugin.VPluginWorkFlowConfig;
import com.evvira.rogers.vplugin.VPluginWorkFlowManager;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.imagelib.imagecache.ImageCacheLog;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.pag.PAGPluginHelper;

import java.io.File;

/**
 * 模拟动态安装，插件apk为 /sdcard/1111/plugin_pag-debug.apk
 */

public class TestPluginReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        ImageCacheLog.i("dev000_GlideTestReceiver", "onReceive");
        // isValidIntent always returns true, so only the action string decides whether anything
        // runs.
        if (isValidIntent(intent)) {
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action)) {
                switch (action) {
                    case "com.tencent.firevideo.test.plugin":
                        installTestPlugin();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Uses the application context instead of the one the broadcast was delivered with.
     */
    public static void installTestPlugin() {
        installPlugin(FireApplication.getAppContext());
    }

    private boolean isValidIntent(Intent intent) {
        return true;
    }

    /**
     * 从sdcard读取插件apk，然后使用VPlugin安装并加载
     */
    public static void installPlugin(Context context) {
        long start = System.currentTimeMillis();

        LogUtils.debug("TestPluginReceiver", "installPlugin");

        File apkFile = new File("/sdcard/1111/plugin_pag-debug.apk");
        // A missing file is only logged; the data source, init and load steps still run.
        if (!apkFile.exists()) {
            LogUtils.debug("TestPluginReceiver", "/sdcard/1111" + "/" + "plugin_pag-debug.apk" + "文件不存在");
        }
        VPluginDataSource source = VPluginDataSource.newInstance(apkFile, 1);

        // setup
        VPluginWorkFlowConfig config = VPluginWorkFlowConfig.newBuilder(FireApplication.getInstance()).build();
        // Initialization runs on every install call, before getInstance is used for init and load.
        VPluginWorkFlowManager.initialize(config);

        // install plugin
        VPluginWorkFlowManager.getInstance().pluginInit("plugin_pag", source);
        // load plugin
        VPluginWorkFlowManager.getInstance().pluginLoad("plugin_pag", source, (is, i, vPluginWorkerContext) -> {
            if (is) {
                LogUtils.debug("TestPluginReceiver", "installPAGPlugin time " + (System.currentTimeMillis() - start));
                // 4: 加载成功
                if (i == 4) {
                    LogUtils.info("TestPluginReceiver", "pluginLoad sucess");
                    // The installed flag is only ever set to true here, and only on a result code
                    // of 4.
                    PAGPluginHelper.setPluginInstalled(true);
                } else {
                    LogUtils.info("TestPluginReceiver", "pluginLoad failed  i1: " + i + "  ErrCode: " + vPluginWorkerContext.getPluginStatus().getErrCode() + " Throwable: " + vPluginWorkerContext.getPluginStatus().getThrowable());
                }
            } else {
                LogUtils.info("TestPluginReceiver", "pluginLoad... progress  " + i);
            }
        });
    }
}
