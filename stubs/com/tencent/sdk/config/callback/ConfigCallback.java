// Stand-in for the remote-config SDK's callback that receives a fetched config.
package com.tencent.sdk.config.callback;

import com.tencent.sdk.config.model.ConfigData;

public interface ConfigCallback {
    void onConfigResult(boolean succeed, ConfigData data);
}
