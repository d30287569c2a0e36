/*
 * Unchecked, since it extends the give-up-retry exception. Its fixed message limits the task to
 * wifi downloads.
 */
package com.tencent.firevideo.publish.download.core.exception;

/**
 * 当前网络状态禁止下载
 */
public class FileDownloadNetworkPolicyException extends FileDownloadGiveUpRetryException {

    public FileDownloadNetworkPolicyException() {
        super("Only allows downloading this task on the wifi network type");
    }
}
