/*
 * Manages app-wide remote configuration from two loaders. The holder class builds the single
 * instance and wires it: the common-config model feeds CommonConfigStore, the video-config model
 * reports back here, and login events are observed. Loading starts only when setCallback is
 * called. Video-config results go to that callback as ConfigData, the test id is cached in
 * ConfigStorage, and every ConfigLoadListener is told the error code. Numeric config lookups are
 * answered from CommonConfigStore.
 */
package com.tencent.firevideo.common.global.config;

import android.support.annotation.Nullable;

import com.tencent.sdk.config.ConfigStorage;
import com.tencent.sdk.config.EventManager;
import com.tencent.sdk.config.callback.ConfigCallback;
import com.tencent.sdk.config.model.ConfigData;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.modules.videoconfig.model.VideoConfigModel;
import com.tencent.firevideo.modules.launch.remoteconfig.CommonConfigModel;
import com.tencent.firevideo.modules.login.LoginManager;
import com.tencent.firevideo.protocol.qqfire_jce.VideoConfigResponse;
import com.tencent.qqlive.model.AbstractModel;
import com.tencent.qqlive.utils.ListenerMgr;

/**
 * 整个App配置信息管理
 */

public class CommonConfigManager implements LoginManager.LoginCallback, AbstractModel.IModelListener<VideoConfigResponse> {
    private boolean configLoaded = false;
    private CommonConfigModel launchModel;
    private VideoConfigModel videoConfigModel;
    private CommonConfigStore configModel;
    private ConfigCallback callback;
    private String testId;

    private ListenerMgr<ConfigLoadListener> listeners;

    /**
     * The callback must be stored before loading starts, because onVideoConfigLoaded drops results
     * while it is null; each call restarts both loads.
     */
    public void setCallback(ConfigCallback callback) {
        this.callback = callback;
        videoConfigModel.loadData();
        launchModel.loadData();
    }

    private CommonConfigManager() {
        launchModel = new CommonConfigModel();
        configModel = new CommonConfigStore();
        videoConfigModel = new VideoConfigModel();
        listeners = new ListenerMgr<>();
    }

    public interface ConfigLoadListener {
        void onConfigLoaded(int errCode);
    }

    @Override
    public void onLoadFinish(AbstractModel model, int errCode, boolean isSucceed, VideoConfigResponse info) {
        onVideoConfigLoaded(model, errCode, isSucceed, info);
    }

    public synchronized String getSessionKey() {
        return "";
    }

    /**
     * Filled lazily from ConfigStorage, with "" when nothing is saved; onVideoConfigLoaded
     * overwrites it after a successful load.
     */
    public synchronized String getTestId() {
        if (testId == null) {
            testId = ConfigStorage.getString("yoo_test_id", "");
        }
        return testId;
    }

    @Nullable
    public synchronized Long getConfigLong(String key) {
        return configModel.getValue(key);
    }

    /**
     * Falls back when the store has no entry, for example a key filtered out or a value that
     * wasn't a number; a stored 200 for "comment_input_limit" returns 200 regardless of the
     * default.
     */
    public synchronized long getConfigLongOrDefault(String key, long defaultValue) {
        Long result = getConfigLong(key);
        return result != null ? result : defaultValue;
    }

    public synchronized boolean isConfigLoaded() {
        return configLoaded;
    }

    public void addListener(ConfigLoadListener listener) {
        listeners.register(listener);
    }

    // 加载配置API数据
    public void onVideoConfigLoaded(AbstractModel model, int errCode, boolean isSucceed, VideoConfigResponse info) {
        //只有请求成功的时候才更新, 否则使用之前的缓存值
        LogUtils.logDebugFormat("CommonConfigManager", "onLoadFinish: errCode = %d", errCode);
        // Returning here also skips setting configLoaded and notifying listeners.
        if (callback == null) {
            LogUtils.logDebugFormat("CommonConfigManager", " callback is null.");
            return;
        }

        ConfigData configResp = new ConfigData();
        if (errCode == 0 && info != null) {
            synchronized (this) {
                configResp.setJsonConfig(info.jsonConfig);
                configResp.setVersion(info.version);

                callback.onConfigResult(true, configResp);

                // When the extra map is present but lacks the key, the test id becomes "" and is
                // saved, clearing an older id; when the map is null the previous id stays.
                if (info.extralConfigs != null) {
                    testId = info.extralConfigs.get("yoo_test_id");
                    if (testId == null) {
                        testId = "";
                    }
                    ConfigStorage.putString("yoo_test_id", testId);
                }
                LogUtils.logDebugFormat("CommonConfigManager", "    testId = %s", testId);
                LogUtils.logDebugFormat("CommonConfigManager", "    json = %s", info.jsonConfig);
            }
            // Set only after a successful, non-null response, so isConfigLoaded stays false
            // through failures.
            configLoaded = true;
        } else {
            callback.onConfigResult(false, configResp);
        }
        //即使失败了
        listeners.startNotify(listener -> {
            // Runs for both outcomes, so listeners must check errCode themselves.
            listener.onConfigLoaded(errCode);
        });
    }

    @Override
    public void onLoginFinish(boolean succeed, int src, int errCode, String msg) {
        // Only a login with errCode 0 signals an account change, while logout signals one whatever
        // its result.
        if (errCode == 0) {
            EventManager.getInstance().onAccountChanged();
        }
    }

    @Override
    public void onLoginCancel(boolean succeed, int src) {

    }

    @Override
    public void onLogoutFinish(boolean succeed, int src, int errCode) {
        EventManager.getInstance().onAccountChanged();
    }

    /**
     * Called once from the holder's static initializer, right after construction; calling it again
     * would register the same observers twice.
     */
    void registerListeners() {
        launchModel.register(configModel);
        videoConfigModel.register(this);
        LoginManager.getInstance().addLoginListener(this);
    }

    /**
     * Holder idiom: the JVM initializes this class on the first getInstance call, which makes
     * creation lazy and thread-safe without locking.
     */
    private static class InstanceHolder {
        private static final CommonConfigManager INSTANCE;

        static {
            INSTANCE = new CommonConfigManager();
            INSTANCE.registerListeners();
        }
    }

    public static CommonConfigManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

}
