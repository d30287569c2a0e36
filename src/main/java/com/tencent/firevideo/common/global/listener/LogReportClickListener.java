/*
 * Hidden log-export trigger. Taps inside a three-second window are counted, and from the fifth tap
 * on each tap reports a FireLog error. When Weixin sharing is supported, each such tap also
 * packages the logs, writes them to log.zip in the cache directory on an IO thread and shares that
 * file.
 */
package com.tencent.firevideo.common.global.listener;

import android.view.View;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.logreport.AsynLogReporter;
import com.tencent.firevideo.common.global.manager.FirePaths;
import com.tencent.firevideo.common.utils.file.FileUtil;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.login.ui.LoginDialogHelper;
import com.tencent.qqlive.log.LogPackager;
import com.tencent.qqlive.utils.ThreadManager;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 报日志监听器
 */
public class LogReportClickListener implements View.OnClickListener {

    private int clickCount = 0;

    @Override
    public void onClick(View view) {
        submitLog();
        com.tencent.qqlive.module.videoreport.agent.VideoReportAgent.getInstance().onViewClicked(view);
    }

    private void submitLog() {
        if (clickCount == 0) {
            // The reset is posted only on the first tap, so the window runs three seconds from
            // that tap, not from the latest one.
            FireApplication.postToMainThreadDelayed(() -> clickCount = 0, 3000);
        }

        clickCount++;

        // The fifth tap and every later tap before the reset each trigger, so taps six and seven
        // repeat the report and the share.
        if (clickCount > 4) {
            Map<String, String> params = new HashMap<>();
            params.put("error", "FireLog");
            AsynLogReporter.report(0, 100, params, 100);
            if (com.tencent.qqlive.share.weixin.WeixinShareManager.getInstance().isWxAppSupported()) {
                LoginDialogHelper.showLoading(false);
                // The loading dialog is shown before LogPackager is asked for the package; when
                // bytes is null, nothing is shared.
                LogPackager.getLogPackage((bytes, throwable) -> {
                    if (bytes != null) {
                        ThreadManager.getInstance().execIo(() -> {
                            final String zipFilePath = FirePaths.getCacheDir() + "/log.zip";
                            boolean result = false;
                            File logZipFile = new File(zipFilePath);
                            try {
                                logZipFile.createNewFile();
                                result = FileUtil.writeBytes(logZipFile, bytes);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                            // If the zip file could not be created or written, the raw bytes are
                            // shared instead.
                            if (result) {
                                com.tencent.qqlive.share.weixin.WeixinShareManager.getInstance().shareFile(null, zipFilePath, MiscUtils.getStringSafe(R.string.al));
                            } else {
                                com.tencent.qqlive.share.weixin.WeixinShareManager.getInstance().shareFile(bytes, null, MiscUtils.getStringSafe(R.string.al));
                            }

                            LoginDialogHelper.dismissLoading();
                        });
                    }
                    // This runs for both outcomes of the packaging callback and does not wait for
                    // the IO task.
                    LoginDialogHelper.dismissLoading();
                });
            }
        }
    }
}
