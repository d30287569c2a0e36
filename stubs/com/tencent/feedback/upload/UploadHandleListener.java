// Stand-in for the crash-report SDK's upload hooks (the stand-in keeps records locally and uploads nothing).
package com.tencent.feedback.upload;

public interface UploadHandleListener {
    void onUploadStart(int requestKey);

    void onUploadEnd(int requestKey, int resultCode, long streamIn, long streamOut, boolean isSuccess, String extraInfo);
}
