package com.tencent.firevideo.common.global.config;

import android.content.Context;

import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.sdk.config.ConfigStorage;

/**
 * 拉取服务端下发的配置：接上配置回调后，CommonConfigManager 发起视频配置与通用配置请求。
 */
public class ServerConfigLoader {

    public static void load(Context context) {
        CommonConfigManager.getInstance().setCallback((success, data) -> {
            LogUtils.logInfoFormat("ServerConfigLoader", "onConfigResult: success=%b", success);
            // The fetched config JSON is what the remote-config reader (ConfigStorage "config_json") serves.
            if (success && data != null && data.getJsonConfig() != null) {
                ConfigStorage.putString("config_json", data.getJsonConfig());
            }
        });
    }
}
