// Stand-in for the device-id (omgid) SDK's error hook that the app sets.
package com.tencent.omgid.exception;

public interface ErrorHandler {
    void onError(IllegalParamException error);
}
