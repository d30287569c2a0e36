/*
 * Picks the launch deep link at startup from one of two sources. The clipboard text is read first
 * and checked with DeepLinkInfoHelper.isLaunchContentValid. When that check fails and
 * DeepLinkInfoHelper.isFirstLaunch holds, the APK extend data is read through ApkExtendHelper with
 * a callback. Each branch that finds valid content stores it with setLaunchInfo before
 * handleAppLaunch runs. When the clipboard is rejected and this is not the first launch, neither
 * setLaunchInfo nor handleAppLaunch is called.
 */
package com.tencent.firevideo.modules.launch.init.task;

import android.text.TextUtils;

import com.tencent.firevideo.common.global.appinfo.ApkExtendHelper;
import com.tencent.firevideo.common.global.appinfo.DeepLinkInfoHelper;
import com.tencent.firevideo.common.global.appinfo.ExtraInfoHelper;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.device.ClipboardUtils;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.launch.init.BaseInitTask;
import com.tencent.qqlive.apkinfo.ApkExtendCallback;

/**
 * 处理获取各种第三方渠道deeplink信息
 */

public class DeepLinkInitTask extends BaseInitTask {
    public DeepLinkInitTask(int action, int relatedAction) {
        super(action, relatedAction);
    }

    @Override
    protected void execute() {
        String clipboardContent = ClipboardUtils.getClipText(FireApplication.getInstance());
        LogUtils.logInfoFormat("DeepLinkHelperInitTask", "execute: clipboardContent=" + clipboardContent);
        // When isLaunchContentValid returns true for the clipboard text, the clip is cleared and
        // used as launch info. The APK extend data is then not read.
        boolean checkStatus = DeepLinkInfoHelper.isLaunchContentValid(clipboardContent);
        LogUtils.logInfoFormat("DeepLinkHelperInitTask", "execute: clipboardContent checkStatus=" + checkStatus);
        if (checkStatus) {
            ClipboardUtils.clearClip(FireApplication.getInstance());
            DeepLinkInfoHelper.setLaunchInfo(clipboardContent);
            DeepLinkInfoHelper.handleAppLaunch();
        } else {
            LogUtils.logInfoFormat("DeepLinkHelperInitTask", "getApkExtendData: start read comment=" +
                    System.currentTimeMillis());
            // Only the first launch reads the APK extend data; on later launches with no valid
            // clipboard text, this task only logs.
            if (DeepLinkInfoHelper.isFirstLaunch()) {
                ApkExtendHelper.fetchApkExtendData(new ApkExtendCallback() {
                    @Override
                    public void onReadResult(String apkExtendContent) {
                        LogUtils.logInfoFormat("DeepLinkHelperInitTask", "onReadResult: apkExtendContent=" + apkExtendContent);
                        // Null or empty content skips parsing but still reaches handleAppLaunch
                        // below, with no launch info set here.
                        if (!TextUtils.isEmpty(apkExtendContent)) {
                            // The full extend content is kept under the apkExtendContent key even
                            // when the jump URL taken from it fails validation.
                            ExtraInfoHelper.getInstance().setExtraInfo("apkExtendContent", apkExtendContent);
                            // The extracted jump URL must pass the same isLaunchContentValid check
                            // as clipboard text before it becomes the launch info.
                            String resultContent = DeepLinkInfoHelper.extractJumpUrl(apkExtendContent);
                            LogUtils.logInfoFormat("DeepLinkHelperInitTask", "onReadResult: resultContent=" + resultContent);
                            boolean checkApkExtendStatus = DeepLinkInfoHelper.isLaunchContentValid(resultContent);
                            LogUtils.logInfoFormat("DeepLinkHelperInitTask", "onReadResult: checkApkExtendStatus=" + checkApkExtendStatus);
                            if (checkApkExtendStatus) {
                                DeepLinkInfoHelper.setLaunchInfo(resultContent);
                            }
                        }
                        LogUtils.logInfoFormat("DeepLinkHelperInitTask", "getApkExtendData: end read comment=" +
                                System.currentTimeMillis());
                        DeepLinkInfoHelper.handleAppLaunch();
                    }
                });
            }
        }
    }
}
