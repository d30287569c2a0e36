package com.tencent.firevideo.common.global.location;

import com.tencent.firevideo.plugin.publish.helper.PublishLocationHelper;
import com.tencent.firevideo.plugin.publish.proxy.IPublishLocation;

/**
 * Locates the device for the pages that ask where the user is, through the LBS plug-in
 * (PublishLocationHelper); the listener hears the place or the error code (0 is success).
 */
public class LocationManager {
    private static final LocationManager INSTANCE = new LocationManager();
    private final PublishLocationHelper helper = new PublishLocationHelper();
    private LocationListener current;
    /** Held here: the helper keeps its listener only weakly. */
    private IPublishLocation.OnLocationListener pending;

    public interface LocationListener {
        void onLocationChanged(IPublishLocation.ITencentLocation location, int code, String reason);
    }

    public static LocationManager getInstance() {
        return INSTANCE;
    }

    /**
     * Starts locating; the answer comes to the listener. Returns 0 once the request is on its way.
     */
    public int startLocation(LocationListener listener) {
        current = listener;
        helper.initLocationManager();
        pending = new IPublishLocation.OnLocationListener() {
            @Override
            public void onLocationChanged(IPublishLocation.ITencentLocation location, int error, String reason) {
                if (current == listener) {
                    listener.onLocationChanged(location, error, reason);
                }
            }

            @Override
            public void onResult(int error, String reason) {
                if (error != 0 && current == listener) {
                    listener.onLocationChanged(null, error, reason);
                }
            }
        };
        helper.requestLocation(pending);
        return 0;
    }
}
