// Stand-in for the device-id (omgid) SDK's fetch result callback.
package com.tencent.omgid.check;

public interface ResultCallback {
    void onComplete(boolean isSuccess);
}
