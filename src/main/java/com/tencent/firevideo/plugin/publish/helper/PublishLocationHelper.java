/*
 * Serves location requests from the publish side by asking the LBS plugin's location manager,
 * loading that plugin on demand if needed. A request stores its listener weakly, then reports a
 * start code through onResult; later updates from the manager arrive in onLocationChanged and are
 * passed on wrapped in this interface's own location type. If the listener has been
 * garbage-collected, notifications are silently dropped.
 */
package com.tencent.firevideo.plugin.publish.helper;

import com.tencent.firevideo.common.component.Toast.ToastHelper;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.modules.lbs.LBSPluginHelper;
import com.tencent.firevideo.modules.plugin.PluginManager2;
import com.tencent.firevideo.plugin.lbs.ILBSPlugin;
import com.tencent.firevideo.plugin.publish.proxy.IPublishLocation;

import java.lang.ref.WeakReference;

public class PublishLocationHelper implements ILBSPlugin.OnLocationListener, IPublishLocation {
    private ILBSPlugin.ILocationManager mLocationManager;
    /**
     * Weak so a pending request does not keep its caller alive; each new request replaces the
     * previous listener.
     */
    private WeakReference<OnLocationListener> mListenerRef;

    @Override
    public void initLocationManager() {
        if (mLocationManager == null) {
            mLocationManager = LBSPluginHelper.createLocationManager();
        }
    }

    @Override
    public void requestLocation(OnLocationListener listener) {
        mListenerRef = new WeakReference<>(listener);
        requestLocation();
    }

    @Override
    public void onLocationChanged(final ILBSPlugin.ITencentLocation location, int error, String reason) {
        // The wrapper reads each value from the LBS location when its getter is called, not at the
        // time of wrapping.
        notifyLocationChanged(new ITencentLocation() {

            @Override
            public double getLatitude() {
                return location.getLatitude();
            }

            @Override
            public double getLongitude() {
                return location.getLongitude();
            }

            @Override
            public String getName() {
                return location.getName();
            }

            @Override
            public String getCity() {
                return location.getCity();
            }

            @Override
            public boolean hasGetLocation() {
                return location.hasGetLocation();
            }
        }, error, reason);
    }

    private void requestLocation() {
        // Stays -1 with an empty reason when there is no manager but the LBS plugin is already
        // ready; the manager is not created here.
        int error = -1;
        String reason = "";

        if (mLocationManager != null) {
            // Codes 0 to 3 get a fixed reason text; any other code keeps the empty reason.
            error = mLocationManager.requestLocation(this);
            switch (error) {
                case 0:
                    reason = "Okay";
                    break;
                case 1:
                    reason = "设备缺少使用腾讯定位SDK需要的基本条件";
                    break;
                case 2:
                    reason = "配置的 Key 不正确";
                    break;
                case 3:
                    reason = "自动加载libtencentloc.so失败";
                    break;
                default:
                    break;
            }
        } else {
            // The LBS plugin is not loaded yet: load it and retry afterwards
            if (!LBSPluginHelper.isPluginReady()) {
                loadLBSPlugin();
                return;
            }
        }
        LogUtils.info("PublishLocationHelper", "errorCode = " + error + "; errorMsg = " + reason, new Object[0]);
        notifyRequestResult(error, reason);
    }

    private void loadLBSPlugin() {
        LBSPluginHelper.loadPlugin(new PluginManager2.LoadCallback() {
            @Override
            public void onLoadSucceed() {
                // After a successful load the manager is created and the request is repeated,
                // which now goes through the manager branch, so it does not loop.
                PublishLocationHelper.this.initLocationManager();
                if (mLocationManager == null) {
                    ToastHelper.show("LBS插件加载失败");
                    notifyRequestFailed();
                } else {
                    PublishLocationHelper.this.requestLocation();
                }
            }

            @Override
            public void onLoadFailed() {
                ToastHelper.show("LBS插件加载失败");
                notifyRequestFailed();
            }

            @Override
            public void onCancelled() {
                ToastHelper.show("LBS插件取消加载");
                notifyRequestFailed();
            }
        });
    }

    private void notifyRequestFailed() {
        // Code 4 is used for every load failure or cancellation, separate from the manager's own
        // codes.
        notifyRequestResult(4, "LBS插件加载失败");
    }

    private void notifyRequestResult(int code, String reason) {
        if (mListenerRef != null) {
            OnLocationListener listener = mListenerRef.get();
            if (listener != null) {
                listener.onResult(code, reason);
            }
        }
    }

    private void notifyLocationChanged(ITencentLocation location, int error, String reason) {
        if (mListenerRef != null) {
            OnLocationListener listener = mListenerRef.get();
            if (listener != null) {
                listener.onLocationChanged(location, error, reason);
            }
        }
    }
}
