/*
 * Hands the update to the plugin through YybPluginHelper instead of downloading it here. It passes
 * the experience flag, the package URI, the numeric QQ uin and the target version code. Teardown
 * forwards to the plugin's destroy, and the instance is a lazily created singleton.
 */
package com.tencent.firevideo.modules.update.upgrade.download;

import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.modules.login.LoginManager;
import com.tencent.firevideo.modules.update.yyb.YybPluginHelper;
import com.tencent.firevideo.protocol.qqfire_jce.AppUpdateResponse;

/**
 * <pre>
 *     desc: update by yyb plugin.
 * </pre>
 */
public class YybUpdateDownload extends AppUpdateDownload {

    private YybUpdateDownload() {
        LogUtils.logDebug("YYBUpdateDownload", "使用插件中应用宝的下载器");
    }

    public static AppUpdateDownload getInstance() {
        return YybInstanceHolder.INSTANCE;
    }

    @Override
    protected void doStartUpdate(AppUpdateResponse updateResponse) {
        YybPluginHelper.startUpdate(
                MiscUtils.isEnabled(updateResponse.iInExperience),
                updateResponse.strPackageUri,
                getUin(),
                updateResponse.iVersionCode
        );
    }

    private static long getUin() {
        // Stays -1 when there is no QQ login or when the stored uin does not parse as a number;
        // Long.valueOf on a null string also throws NumberFormatException, which is caught here.
        long lUin = -1;
        try {
            if (LoginManager.getInstance().isQQLogined()) {
                lUin = Long.valueOf(LoginManager.getInstance().getQQUin());
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return lUin;
    }

    @Override
    protected void releaseResources() {
        YybPluginHelper.destroy();
    }

    private static class YybInstanceHolder {
        private static AppUpdateDownload INSTANCE = new YybUpdateDownload();
    }
}
