/*
 * A process-wide singleton that supplies device identifiers. Both getDeviceId and getDeviceToken
 * return the Android ID that DeviceUtil reads with the application instance.
 */
package com.tencent.firevideo.modules.login;

import com.tencent.firevideo.common.utils.device.DeviceUtil;
import com.tencent.firevideo.modules.FireApplication;

public class LoginHelper {
    private static volatile LoginHelper instance;

    /**
     * Double-checked locking: the volatile field makes the fully built instance visible to other
     * threads, and the second null check inside the lock stops two threads from each creating one.
     */
    public static LoginHelper getInstance() {
        if (instance == null) {
            synchronized (LoginHelper.class) {
                if (instance == null) {
                    instance = new LoginHelper();
                }
            }
        }
        return instance;
    }

    private LoginHelper() {
    }

    public String getDeviceId() {
        return DeviceUtil.getAndroidId(FireApplication.getInstance());
    }

    public String getDeviceToken() {
        return DeviceUtil.getAndroidId(FireApplication.getInstance());
    }
}
