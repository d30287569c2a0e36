/*
 * Requests one device location from Android's LocationManager and caches latitude, longitude,
 * altitude and accuracy in static fields, which stay 0 until the first fix. requestLocation
 * registers the caller's listener and picks the first enabled provider in the order network, GPS,
 * passive. With fine and coarse permission both granted, it either uses the last known location at
 * once or subscribes for updates and unsubscribes after the first fix. Listeners registered by any
 * earlier call are notified of each fix as well.
 */
package com.tencent.firevideo.modules.lbs;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;

import com.tencent.firevideo.common.global.debug2.DebugConfig;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.qqlive.utils.ListenerMgr;

import java.util.List;

public class SystemLocationManager {

    public interface SystemLocationListener {
        void onGetSystemLocation(Location location);
    }

    private static ListenerMgr<SystemLocationListener> listeners = new ListenerMgr<>();
    /**
     * Set only while an update subscription is pending; the listener clears it after the first
     * fix.
     */
    private static LocationManager locationManager;
    private static double latitude = 0;
    private static double longitude = 0;
    private static double altitude = 0;
    private static float accuracy = 0;

    /**
     * On the first non-null fix, it caches the values, stops further updates for this listener and
     * notifies every registered listener; status and provider callbacks are ignored.
     */
    private static LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(final Location location) {
            if (location != null) {
                latitude = location.getLatitude();
                longitude = location.getLongitude();
                altitude = location.getAltitude();
                setAccuracy(location.getAccuracy());
                if (locationManager != null) {
                    locationManager.removeUpdates(this);
                    locationManager = null;
                }
                listeners.startNotify(l -> l.onGetSystemLocation(location));
            }

        }

        @Override
        public void onStatusChanged(String s, int i, Bundle bundle) {

        }

        @Override
        public void onProviderEnabled(String s) {

        }

        @Override
        public void onProviderDisabled(String s) {

        }
    };

    /**
     * Returns the value it stores.
     */
    static float setAccuracy(float accuracy) {
        SystemLocationManager.accuracy = accuracy;
        return accuracy;
    }

    /**
     * The listener is registered before any check, so on an early return (no service, no
     * providers, no usable provider, missing permission) it stays registered but this call
     * delivers nothing.
     */
    public static void requestLocation(SystemLocationListener listener) {
        listeners.register(listener);
        LocationManager locMng = null;
        List<String> providers = null;

        try {
            locMng = (LocationManager) FireApplication.getInstance().getSystemService(Context.LOCATION_SERVICE);
        } catch (Exception e) {
            LogUtils.logErrorThrowable("SystemLocationManager", e);
        }
        if (locMng == null) return;

        try {
            providers = locMng.getProviders(true);
        } catch (Exception e) {
            // Debug builds rethrow provider errors; release builds log, and the method returns
            // because providers stays null.
            if (DebugConfig.isDebugEnabled()) {
                throw e;
            } else {
                LogUtils.logDebug("SystemLocationManager", "updateLocation.getProviders error");
            }
        }

        if (providers == null) return;

        String provider = null;
        // Network is preferred over GPS and GPS over passive, e.g. an enabled list of gps and
        // passive picks GPS.
        if(providers.contains(LocationManager.NETWORK_PROVIDER)) {
            provider = LocationManager.NETWORK_PROVIDER;
        }else if (providers.contains(LocationManager.GPS_PROVIDER)){
            provider = LocationManager.GPS_PROVIDER;
        }else if (providers.contains(LocationManager.PASSIVE_PROVIDER)){
            provider = LocationManager.PASSIVE_PROVIDER;
        }
        if (provider == null) return;

        // Both permissions must be granted; with only coarse granted, no location is requested.
        if (ActivityCompat.checkSelfPermission(FireApplication.getInstance(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(FireApplication.getInstance(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

            Location lastKnownLocation;
            try {
                lastKnownLocation = locMng.getLastKnownLocation(provider);
            } catch (Exception e) {
                if (DebugConfig.isDebugEnabled()) {
                    throw e;
                } else {
                    LogUtils.logDebug("SystemLocationManager", "getLastKnownLocation error, return ");
                    return;
                }
            }
            // A cached last-known fix is reported at once and no update subscription is made.
            if (lastKnownLocation != null) {
                latitude = lastKnownLocation.getLatitude();
                longitude = lastKnownLocation.getLongitude();
                altitude = lastKnownLocation.getAltitude();
                accuracy = lastKnownLocation.getAccuracy();
                listeners.startNotify(l -> l.onGetSystemLocation(lastKnownLocation));
            } else {
                locationManager = locMng;
                try {
                    // Zero minimum time and distance ask for the next fix as soon as the provider
                    // has one.
                    locMng.requestLocationUpdates(provider, 0, 0, locationListener);
                } catch (Exception e) {
                    LogUtils.logErrorThrowable("SystemLocationManager", e);
                }
            }
        }
    }

    public static double getLatitude() {
        return latitude;
    }

    public static double getLongitude() {
        return longitude;
    }

    public static float getAccuracy() {
        return accuracy;
    }
}
