/*
 * Give-up exception with a fixed message, thrown when the network type does not meet the
 * download's policy. By its message, that policy allows only wifi.
 */
package com.tencent.firevideo.common.base.download.core.exception;

/**
 * 在网络状态不满足网络策略时抛出
 */
public class FileDownloadNetworkPolicyException extends FileDownloadGiveUpRetryException {
    public FileDownloadNetworkPolicyException() {
        super("Only allows downloading this task on the wifi network type");
    }
}
