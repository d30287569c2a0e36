/*
 * Publish status codes: finish is 0, and the failed upload and verify codes are the negatives of
 * their stage codes (10 and -10, 20 and -20). The IntDef lets lint check that annotated ints are
 * one of these eight values.
 */
package com.tencent.firevideo.plugin.publish.proxy;

import android.support.annotation.IntDef;

public interface PublishStatus {
    public int STATUS_FINISH = 0;
    public int STATUS_START_UPLOADING = 10;
    public int STATUS_FAILED_UPLOAD = -10;
    public int STATUS_DOING_VERIFY = 20;
    public int STATUS_FAILED_VERIFY = -20;
    public int STATUS_SUCCESS_VERIFY = 30;
    public int STATUS_TIME_OUT = 40;
    public int STATUS_FAILED_FILE_BREAK = -100;

    @IntDef({STATUS_FINISH, STATUS_START_UPLOADING, STATUS_FAILED_UPLOAD, STATUS_DOING_VERIFY, STATUS_FAILED_VERIFY,
            STATUS_SUCCESS_VERIFY, STATUS_TIME_OUT, STATUS_FAILED_FILE_BREAK})
    @interface Status {
    }
}
