/*
 * Holds the chosen server type (0 live, 1 preview, 2 development) and points the routing layer at
 * the matching address. The type is read from preferences when the single instance is built,
 * changed through setServerType, which stores it, or through a preference change callback. Every
 * real change goes through switchServer, which sets the route address and then notifies listeners
 * on the main thread.
 */
package com.tencent.firevideo.common.global.manager;

import android.content.SharedPreferences;

import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.qqlive.oneprefs.OnePrefs;
import com.tencent.qqlive.route.RouteConfig;
import com.tencent.qqlive.utils.ListenerMgr;

/**
 * 服务器切换器。用于切换到debug服务器
 * 服务器类型：0为线上服务器，1为预发布服务器，2为开发服务器
 */

public class ServerSwitchManager implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Volatile, so the double-checked locking in getInstance never hands out a half-built
     * instance.
     */
    private volatile static ServerSwitchManager sInstance;
    private ListenerMgr<ServerSwitchListener> listeners = new ListenerMgr<>();
    /**
     * Read by the posted notification when it runs, not when it is posted.
     */
    private volatile  int serverType = 0;

    /**
     * 获得ServerSwitchManager实例
     * @return ServerSwitchManager的实例
     */
    public static ServerSwitchManager getInstance() {
        // The first check skips the lock once the instance exists; the second check under the lock
        // stops two threads from each building one.
        if(sInstance == null) {
            synchronized (ServerSwitchManager.class) {
                if(sInstance == null) {
                    sInstance = new ServerSwitchManager();
                }
            }
        }

        return sInstance;
    }

    /**
     * 服务器类型变化监听器
     */
    public interface ServerSwitchListener {
        /**
         * 服务器类型变化时的回调
         * @param newServerType 新的服务器类型：0线上，1预发布，2开发
         */
        void onServerTypeChanged(int newServerType);
    }

    public void addListener(ServerSwitchListener listener) {
        listeners.register(listener);
    }

    /**
     * 判断是否是开发服务器
     * @return 如果是开发服务器，返回true; 否则为false
     */
    public boolean isDebugServer() {
        return serverType == 2;
    }

    public boolean isOnlineServer() {
        return serverType == 0;
    }

    /**
     * 切换服务器。
     * @param newServerType 新的服务器类型：0线上，1预发布，2开发，超出范围时按线上处理
     * @return 服务器类型是否发生变化
     */
    private boolean switchServer(int newServerType) {
        // An unchanged type returns false, so no route change, notification or save happens.
        if (serverType == newServerType) {
            return false;
        }

        // Values outside 0 to 2 are treated as 0, the live server; for example 7 becomes 0.
        if (newServerType < 0 || newServerType > 2) {
            newServerType = 0;
        }
        int oldServerType = serverType;
        LogUtils.logDebugFormat("ServerSwitchManager", "switchServer(newServerType=%d) oldServerType=%d",
                newServerType, oldServerType);

        serverType = newServerType;
        // Types 1 and 2 each set their own debug address; any other type clears it with null so
        // routing uses its normal server.
        switch (serverType) {
            case 1:
                RouteConfig.setDebugServerAddress("preview.server.example:80");
                break;

            case 2:
                RouteConfig.setDebugServerAddress("203.0.113.10:8080");
                break;

            default:
                RouteConfig.setDebugServerAddress(null);
                break;
        }

        // The lambda reads serverType when it runs, so if a second switch happens first, listeners
        // get the later value.
        FireApplication.postToMainThread(() -> listeners.startNotify(listener -> listener.onServerTypeChanged(serverType)));

        return true;
    }

    /**
     * 切换服务器并保存，类型未变化时不保存，避免重复触发
     * @param newServerType 新的服务器类型
     */
    public void setServerType(int newServerType) {
        // The stored value is written only after a real change. The resulting preference callback
        // reads that same value back, switchServer returns false, and so there is no loop.
        if (!switchServer(newServerType)) {
            return;
        }

        try {
            // Saving errors are only printed; the in-memory type has already changed at this
            // point.
            OnePrefs prefs = PrefsHelper.getPrefs("SVR_SP");
            OnePrefs.Editor editor = prefs.edit();
            editor.putInt("sp_SvrSwitch", serverType);
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getServerType() {
        return serverType;
    }

    /**
     * Always returns true.
     */
    public boolean isSwitchEnabled() {
        return true;
    }

    /**
     * 当记录服务器配置的sp发生变化时
     * @param sharedPreferences properties存储器，这里一般为SVR_SP
     * @param key properties的key，这里一般为sp_SvrSwitch
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if ("sp_SvrSwitch".equals(key)) {
            OnePrefs prefs = PrefsHelper.getPrefs("SVR_SP");
            // Defaults to the current type, so a missing value makes switchServer return false and
            // changes nothing.
            int newServerType = prefs.getInt("sp_SvrSwitch", serverType);
            switchServer(newServerType);
        }
    }

    private ServerSwitchManager() {
        OnePrefs prefs = PrefsHelper.getPrefs("SVR_SP");
        if (prefs != null) {
            // Applies the stored type, 0 when none is saved, before listening, so starting up does
            // not trigger the change callback.
            int newServerType = prefs.getInt("sp_SvrSwitch", 0);
            switchServer(newServerType);

            // From now on a write to the stored type by any code reaches
            // onSharedPreferenceChanged.
            prefs.registerOnSharedPreferenceChangeListener(this);
        }
    }
}
