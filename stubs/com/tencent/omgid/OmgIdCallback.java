// Stand-in for the device-id (omgid) SDK's result callback: the SDK reports through onResult, which hands on to the app's onOmgIdResult.
package com.tencent.omgid;

public interface OmgIdCallback {
    void onOmgIdResult(int errorCode, String omgId, String extraId);

    default void onResult(int errorCode, String omgId, String extraId) {
        onOmgIdResult(errorCode, omgId, extraId);
    }
}
