/*
 * Reports one share attempt's outcome: success, an error code with message, or cancellation.
 */
package com.tencent.qqlive.share;

public interface ShareCallback {
    void onSuccess();
    void onError(int error_code, String error_message);
    void onCancel();
}
