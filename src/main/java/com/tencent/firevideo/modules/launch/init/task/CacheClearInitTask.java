/*
 * Shows a dialog on the top activity when free storage is at or below the remotely configured
 * minimum; its positive button deletes the app's internal and external cache directories.
 */
package com.tencent.firevideo.modules.launch.init.task;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.component.dialog.CommonDialogFragment;
import com.tencent.firevideo.common.global.config.RemoteConfig;
import com.tencent.firevideo.common.utils.file.FileUtil;
import com.tencent.firevideo.common.utils.file.SystemInfoCollector;
import com.tencent.firevideo.common.utils.helper.StringUtils2;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.launch.init.BaseInitTask;
import com.tencent.qqlive.action.lifecycle.ActivityListManager;

import java.io.File;

/**
 * 存储空间不足时提示清理缓存
 */
public class CacheClearInitTask extends BaseInitTask {
    public CacheClearInitTask(int priority, int group) {
        super(priority, group);
    }


    @Override
    protected void execute() {
        // Any fractional part is dropped by the cast; for example 200.9 becomes 200, and with a
        // minimum of 200 the <= test still shows the dialog.
        long availableStorageMb = (long) SystemInfoCollector.getAvailableStorageMb();
        long minAvailableMemory = RemoteConfig.minAvailableMemory();
        if (availableStorageMb <= minAvailableMemory) {
            // Touching outside and the back key cannot dismiss it, and the positive button is the
            // only one set, so that button is the only way out.
            CommonDialogFragment.createBuilder(ActivityListManager.getTopActivity())
                    .setCanceledOnTouchOutside(false)
                    .setBackKeyAllowed(false)
                    .setFullWidth(false)
                    .setPositiveButton(StringUtils2.getResString(R.string.f6), (d, button) -> {
                        try {
                            FileUtil.deleteDirectory(FireApplication.getInstance().getCacheDir());
                            File externalCacheDir = FireApplication.getInstance().getExternalCacheDir();
                            // getExternalCacheDir returns null when external storage is
                            // unavailable, hence the check before deleting.
                            if (externalCacheDir != null) {
                                FileUtil.deleteDirectory(externalCacheDir);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // dismiss sits after the catch, so the dialog closes even if deletion
                        // fails; an exception on the internal directory skips the external one.
                        d.dismiss();
                    })
                    .setMessage(StringUtils2.getResString(R.string.gk))
                    .show();
        }
    }
}
