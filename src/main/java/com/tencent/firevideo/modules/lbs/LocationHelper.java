/*
 * Supplies a current location snapshot, preferring the LBS plugin's fix and falling back to the
 * last values cached by SystemLocationManager. Each call first checks whether the last refresh is
 * at least 30 minutes old and, if so, starts new plugin and system requests through
 * LBSPluginHelper.updateLocation. The snapshot returned reflects whatever is already cached at
 * that moment.
 */
package com.tencent.firevideo.modules.lbs;

import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.plugin.lbs.ILBSPlugin;

public class LocationHelper {

    // 30分钟
    private static final long locationAliveDuration = 30 * 60 * 1000;

    /**
     * -1 means no refresh time recorded yet; it is set by LBSPluginHelper.updateLocation or by the
     * first refreshIfStale call.
     */
    private static long lastUpdateTime = -1;
    /**
     * One LocationResult per thread, reused, so each currentLocation call on a thread overwrites
     * and returns the same object; a caller keeping it will see later calls' values.
     */
    private static ThreadLocal<LocationResult> locationHolder = new ThreadLocal<LocationResult>() {
        @Override
        protected LocationResult initialValue() {
            return createResult();
        }

        protected LocationResult createResult() {
            return new LocationResult();
        }
    };

    public static class LocationResult {
        public double latitude;
        public double longitude;
        public float accuracy;
        public String city;
        public String province;

        @Override
        public String toString() {
            final StringBuffer sb = new StringBuffer("LocationResult{");
            sb.append("lat=").append(latitude);
            sb.append(", lng=").append(longitude);
            sb.append(", accuracy=").append(accuracy);
            sb.append(", city='").append(city).append('\'');
            sb.append(", province='").append(province).append('\'');
            sb.append('}');
            return sb.toString();
        }
    }

    public static void setLastUpdateTime(long lastUpdateTime) {
        LocationHelper.lastUpdateTime = lastUpdateTime;
    }

    /**
     * The plugin values are used only when a manager exists and its location reports
     * hasGetLocation. In the fallback, city and province are empty and the coordinates stay 0
     * until the first system fix.
     */
    public static LocationResult currentLocation() {
        refreshIfStale();
        LocationResult location = locationHolder.get();
        ILBSPlugin.ILocationManager manager = LBSPluginHelper.createLocationManager();
        if (manager != null) {
            ILBSPlugin.ITencentLocation tencentLocation = manager.getLocation();
            if (tencentLocation != null && tencentLocation.hasGetLocation()) {
                location.latitude = manager.getLocation().getLatitude();
                location.longitude = manager.getLocation().getLongitude();
                location.accuracy = manager.getLocation().getAccuracy();
                location.city = manager.getLocation().getCity();
                location.province = manager.getLocation().getProvince();
                LogUtils.logDebug("LocationHelper", location.toString());
                return location;
            }
        }
        location.latitude = SystemLocationManager.getLatitude();
        location.longitude = SystemLocationManager.getLongitude();
        location.accuracy = SystemLocationManager.getAccuracy();
        location.city = "";
        location.province = "";

        return location;
    }

    /**
     * The first call only stamps the current time and doesn't refresh. With the stamp at 1,000,000
     * ms, a call at 2,800,000 ms is 1,800,000 ms (30 minutes) later and refreshes. This method
     * never moves the stamp itself; updateLocation does.
     */
    public static void refreshIfStale() {
        long now = System.currentTimeMillis();
        if (lastUpdateTime == -1) {
            lastUpdateTime = now;
        } else if (now - lastUpdateTime >= locationAliveDuration) {
            LBSPluginHelper.updateLocation();
        }
    }
}
