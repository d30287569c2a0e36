/*
 * Keeps one device id for the app. It is stored in preferences under "udId" and held in a static
 * field after the first lookup.
 */
package com.tencent.firevideo.common.utils.device;

import android.text.TextUtils;

import com.tencent.firevideo.common.global.manager.PrefsHelper;
import com.tencent.firevideo.modules.FireApplication;

public class DeviceIdManager {

    private static final String DEVICEID_KEY = "udId";

    private static String deviceId;

    /**
     * Synchronized, so only one caller can generate and store an id. Once the field is set, later
     * calls return it without reading preferences.
     */
    public static synchronized String getDeviceId() {
        if (TextUtils.isEmpty(deviceId)) {
            String id = PrefsHelper.getString2(DEVICEID_KEY, "");
            if (TextUtils.isEmpty(id)) {
                // Runs only when preferences hold no id yet. The new value is saved so later
                // process starts read it back.
                id = generateDeviceId();
                PrefsHelper.putString2(DEVICEID_KEY, id);
            }
            deviceId = id;
        }
        return deviceId;
    }

    private static String generateDeviceId() {
        FireApplication app = FireApplication.getInstance();
        return com.tencent.firevideo.common.utils.device.DeviceUtil.getAndroidId(app);
    }
}
