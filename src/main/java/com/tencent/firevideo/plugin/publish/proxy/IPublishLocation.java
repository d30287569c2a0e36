/*
 * Location lookup for publishing: initLocationManager sets the lookup up, and requestLocation
 * reports through OnLocationListener, either a location with an error code and reason or, per the
 * onResult comment, only an error and reason when no location was found.
 */
package com.tencent.firevideo.plugin.publish.proxy;

public interface IPublishLocation {

    public interface OnLocationListener {
        public void onLocationChanged(ITencentLocation location, int error, String reason);

        /**
         * 没有获取到位置下 设置默认的位置信息
         */
        void onResult(int error, String reason);
    }

    public interface ITencentLocation {

        public boolean hasGetLocation();

        public String getName();

        public String getCity();

        public double getLatitude();

        public double getLongitude();
    }

    void initLocationManager();

    void requestLocation(OnLocationListener listener);

}
