/*
 * Hands out the carrier cpid and secret key, reading each from RemoteConfig on every call with no
 * caching.
 */
package com.tencent.firevideo.common.base.freeflow.unicom;

import com.tencent.firevideo.common.global.config.RemoteConfig;

public class UnicomConfig {

    public static String getCpId() {
        return RemoteConfig.getUnicomCpid();
    }

    public static String getSecretKey() {
        return RemoteConfig.getUnicomCpKey();
    }
}
