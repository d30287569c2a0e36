/*
 * Holds one share request: the activity as a weak reference, the share type, a copy of the
 * ShareData, a force-refresh flag and a status that callers update. The constructor copies the
 * data with copy2, so later reassignments of fields on the caller's ShareData don't reach the
 * session.
 */
package com.tencent.firevideo.common.base.share.data;

import android.app.Activity;

import java.lang.ref.WeakReference;

public class ShareSession {
    /**
     * Weak, so the session does not keep an activity alive; getActivity returns null once it is
     * collected or when none was given.
     */
    WeakReference<Activity> activityRef;
    int shareType;
    ShareData shareData;
    boolean forceRefresh;
    int status;

    public ShareSession(Activity activity, int shareType, ShareData shareData, boolean forceRefresh) {
        if (activity != null) {
            activityRef = new WeakReference<>(activity);
        }

        if (shareData != null) {
            this.shareData = shareData.copy2();
        }

        this.forceRefresh = forceRefresh;
        this.shareType = shareType;
    }

    public Activity getActivity() {
        return activityRef == null ? null : activityRef.get();
    }

    public ShareData getShareData() {
        return shareData;
    }

    public boolean getForceRefresh() {
        return forceRefresh;
    }

    public int getShareType() {
        return shareType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
