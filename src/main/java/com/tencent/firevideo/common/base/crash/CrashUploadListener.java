/*
 * Receives upload callbacks from the crash reporting library. When an upload starts it may log a
 * crash event through CrashDataReporter. When the upload ends it logs the request key, both byte
 * counts, the success flag and the extra info.
 */
package com.tencent.firevideo.common.base.crash;

import com.tencent.feedback.upload.UploadHandleListener;
import com.tencent.firevideo.common.global.manager.PrefsHelper;
import com.tencent.firevideo.common.utils.LogUtils;

public class CrashUploadListener implements UploadHandleListener {

    @Override
    public void onUploadStart(int requestKey) {
        int pid = android.os.Process.myPid();
        int tid = android.os.Process.myTid();
        LogUtils.logDebug("CrashHandler",
                "onUploadStart pid =" + pid + " tid =" + tid);

        // Request key 830 always reports and also sets has_crash. Any other key reports only while
        // has_crash is set, which onCrashHandleStart also does. Nothing here clears the flag, so
        // once it is set every later upload start reports again.
        if (requestKey == 830) {
            PrefsHelper.putBoolean2("has_crash", true);
            CrashDataReporter.reportCrash();
        } else if (requestKey != 830 && PrefsHelper.getBoolean2("has_crash", false)) {
            CrashDataReporter.reportCrash();
        }

        LogUtils.logDebug("CrashHandler", "开始上报异常数据 requestKey=" + requestKey);

    }

    @Override
    public void onUploadEnd(int requestKey, int resultCode, long streamIn, long streamOut, boolean isSuccess,
                            String extraInfo) {
        LogUtils.logDebug("CrashHandler", "onUploadEnd");
        // Builds a log-only summary; nothing is stored or retried based on isSuccess.
        StringBuilder sb = new StringBuilder();
        sb.append("requestKey=").append(requestKey).append(" 上报异常数据结果：\n")
                .append("上行流量：")
                .append(streamIn)
                .append("\n")
                .append("下行流量：")
                .append(streamOut)
                .append("\n")
                .append("成功与否：")
                .append(isSuccess)
                .append("\n")
                .append("额外信息：")
                .append(extraInfo);

        LogUtils.logDebug("CrashHandler", sb.toString());
    }
}
