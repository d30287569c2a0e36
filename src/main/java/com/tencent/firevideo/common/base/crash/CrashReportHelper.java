/*
 * Sets up crash reporting. It configures the crash reporting library with merged reports, a
 * 300-row log limit, the upload listener and the extra-info provider. It then tags reports with a
 * user id, turns on native crash capture and installs AppUncaughtExceptionHandler on the main
 * thread.
 */
package com.tencent.firevideo.common.base.crash;

import android.content.Context;

import com.tencent.feedback.anr.ANRReport;
import com.tencent.feedback.eup.CrashReport;
import com.tencent.feedback.eup.CrashStrategyBean;
import com.tencent.firevideo.common.global.debug2.DebugConfig;
import com.tencent.firevideo.modules.login.LoginHelper;
import com.tencent.firevideo.modules.login.LoginManager;

public class CrashReportHelper {

    public static void setUserId(Context context) {
        try {
            // The id is the device id and the account id joined by "_". An
            // ExceptionInInitializerError from either lookup is printed and ignored, so
            // initialization goes on.
            CrashReport.setUserId(context, LoginHelper.getInstance().getDeviceId() + "_" + LoginManager.getInstance().getFireVideoId());
        } catch (ExceptionInInitializerError e) {
            e.printStackTrace();
        }
    }

    public static void initCrashReport(Context context) {
        CrashExtraInfoProvider crashExtraInfoProvider = new CrashExtraInfoProvider();
        CrashUploadListener crashUploadListener = new CrashUploadListener();

        CrashStrategyBean bean = new CrashStrategyBean();
        bean.setMerged(true);
        bean.setMaxLogRow(300);
        CrashReport.initCrashReport(context, null, crashUploadListener, true, bean);
        CrashReport.setCrashHandler(crashExtraInfoProvider);
        setUserId(context);
        // Native crash data goes to the app-private "tomb" directory, which getDir creates if it
        // is missing.
        CrashReport.initNativeCrashReport(context, context.getDir("tomb", 0).getAbsolutePath(), true);
        // ANR monitoring stays on only in debug builds, which are also the only builds with
        // library logging turned on.
        if (!DebugConfig.isDebugEnabled()) {
            ANRReport.stopANRMonitor();
        }
        if (DebugConfig.isDebugEnabled()) {
            CrashReport.setLogAble(true, false);
        }
        // 在主线程注册
        AppUncaughtExceptionHandler.postToMainThread(new Runnable() {
            @Override
            public void run() {
                // Because this is posted, register runs later on the main thread and saves
                // whatever default handler is installed at that moment as the one to forward to.
                AppUncaughtExceptionHandler.getInstance().register();
            }
        });
    }
}
