package com.tencent.firevideo.modules.plugin.test;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.evvira.rogers.aid.VPluginDataSource;
import com.evvira.rogers.vplugin.VPluginWorkFlowConfig;
import com.evvira.rogers.vplugin.VPluginWorkFlowManager;
import com.tencent.firevideo.common.utils.DebugLog;
import com.tencent.firevideo.imagelib.log.GlideLog;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.pag.PagConfig;

import java.io.File;

/**
 * 模拟动态安装，插件apk为 /sdcard/1111/plugin_pag-debug.apk
 */

public class TestPluginReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        GlideLog.info("dev000_GlideTestReceiver", "onReceive");
        if (!isValidIntent(intent)) {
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

        DebugLog.debug("TestPluginReceiver", "installPlugin");

        File apkFile = new File("/sdcard/1111/plugin_pag-debug.apk");
        if (!apkFile.exists()) {
            DebugLog.debug("TestPluginReceiver", "/sdcard/1111" + "/" + "plugin_pag-debug.apk" + "文件不存在");
        }
        VPluginDataSource source = VPluginDataSource.newInstance(apkFile, 1);

        // setup
        VPluginWorkFlowConfig config = VPluginWorkFlowConfig.newBuilder(context).build();
        VPluginWorkFlowManager.initialize(config);

        // install plugin
        VPluginWorkFlowManager.getInstance().pluginInit("plugin_pag", source);
        // load plugin
        VPluginWorkFlowManager.getInstance().pluginLoad("plugin_pag", source, (is, i, vPluginWorkerContext) -> {
            if (is) {
                DebugLog.debug("TestPluginReceiver", "installPAGPlugin time " + (System.currentTimeMillis() - start));
                // 4: 加载成功
                if (i == 4) {
                    DebugLog.info("TestPluginReceiver", "pluginLoad sucess");
                    PagConfig.setPluginLoaded(true);
                } else {
                    DebugLog.info("TestPluginReceiver", "pluginLoad failed  i1: " + i + "  ErrCode: " + vPluginWorkerContext.getPluginStatus().getErrCode() + " Throwable: " + vPluginWorkerContext.getPluginStatus().getThrowable());
                }
            } else {
                DebugLog.info("TestPluginReceiver", "pluginLoad... progress  " + i);
            }
        });
    }
}
