/*
 * Drives the splash advert shown at start-up and tells the home screen when it may continue. The
 * constructor reads a remote switch and, when it is on, subscribes to plugin load results from
 * SplashAdvertHelper. start() either ends at once for an intent carrying an actionUrl, or asks a
 * ready plugin to show an ad, or waits for a load callback. The plugin reports back through
 * SplashAdvertListener, and each report updates state and informs the StateListener. onSplashEnd
 * releases the plugin and calls endBlock on the HomePresenter.
 */
package com.tencent.firevideo.modules.welcome.splashadvert;

import android.content.Intent;
import android.util.Log;

import com.evvira.rogers.vplugin.VPlugin;
import com.tencent.firevideo.common.base.notify.EventAdapter;
import com.tencent.firevideo.common.global.config.RemoteConfig;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.helper.StringUtils2;
import com.tencent.firevideo.modules.home.HomePresenter;
import com.tencent.firevideo.modules.home.HomeView;
import com.tencent.firevideo.modules.home.HomeViewHelper;
import com.tencent.firevideo.modules.plugin.PluginManager2;
import com.tencent.firevideo.modules.welcome.splashadvert.helper.SplashAdvertHelper;
import com.tencent.firevideo.plugin.splashadvert.ISplashAdvertPlugin;

public class AdvertSplashManager implements HomeView, PluginManager2.LoadCallback, ISplashAdvertPlugin.SplashAdvertListener {
    private static final String TAG = "AdvertSplashManager";

    private boolean pluginEnabled;
    /**
     * Set once the plugin has been started, so a later onLoadSucceed does not start it a second
     * time.
     */
    private boolean pluginRequested;
    private boolean adClicked;
    private Intent intent;
    private HomePresenter homeCallback;
    private StateListener listener;
    /**
     * Null until the first callback, then SHOWING, AD_CLICKED or END.
     */
    private State state;

    public interface StateListener {
        void onStateChange(State state, boolean adClicked);
    }

    public enum State {
        SHOWING, AD_CLICKED, END
    }

    public AdvertSplashManager(Intent intent, StateListener listener, HomePresenter homeCallback) {
        pluginEnabled = RemoteConfig.needWaitSplashAdvertReady();
        this.intent = intent;
        this.listener = listener;
        this.homeCallback = homeCallback;
        if (pluginEnabled) {
            SplashAdvertHelper.addLoadListener(this);
        }
    }

    @Override
    public void start() {
        // A launch carrying an actionUrl skips the advert entirely and unblocks home straight
        // away.
        if (hasActionUrl()) {
            onSplashEnd();
            if (pluginEnabled) {
                SplashAdvertHelper.removeLoadListener(this);
            }
        } else {
            requestSplashAdvert();
        }
    }

    private boolean hasActionUrl() {
        return intent != null && !StringUtils2.isNullString(intent.getStringExtra("actionUrl"));
    }

    private void requestSplashAdvert() {
        LogUtils.logInfoFormat(TAG, "requestSplashAdvert: start");
        if (SplashAdvertHelper.isPluginReady()) {
            LogUtils.logInfoFormat(TAG, "requestSplashAdvert splashAdvertPluginCanUse");
            pluginRequested = true;
            SplashAdvertHelper.setSplashAdvertListener(this);
            SplashAdvertHelper.start();
            int version = VPlugin.getPluginVersion("plugin_splash_advert");
            LogUtils.logInfoFormat(TAG, "requestSplashAdvert: splashAdvertVersion=" + version);
            // For plugin versions below 4, requestSplashAd is also called after start(). From
            // version 4 on, only start() is called.
            if (version < 4) {
                SplashAdvertHelper.requestSplashAd();
            }
        } else {
            // When the plugin is not ready, a version of -1 with the switch on ends the splash and
            // unsubscribes, and the switch off also ends it. With the switch on and the plugin
            // installed, nothing happens here, and onLoadSucceed or onLoadFailed decides later.
            if (isPluginNotInstalled()) {
                onSplashEnd();
                SplashAdvertHelper.removeLoadListener(this);
            } else if (!pluginEnabled) {
                onSplashEnd();
                LogUtils.logInfoFormat(TAG, "requestSplashAdvert splashAdvertPlugin Can not Use");
            }
        }
    }

    private boolean isPluginNotInstalled() {
        return pluginEnabled && -1 == VPlugin.getPluginVersion("plugin_splash_advert");
    }

    public State getState() {
        return state;
    }

    public boolean isPluginEnabled() {
        return pluginEnabled;
    }

    @Override
    public void onResume() {
        SplashAdvertHelper.onResume();
    }

    @Override
    public void onPause() {
        SplashAdvertHelper.onPause();
    }

    @Override
    public void onDestroy() {
        clearSplashListener();
        if (pluginEnabled) {
            SplashAdvertHelper.removeLoadListener(this);
        }
    }

    @Override
    public void onSplashWillShow() {
        Log.i(TAG, "onSplashWillShow");
        // Reset here so a click from an earlier show is not reported for this one.
        adClicked = false;
        setState(State.SHOWING);
        notifyStateListener();
    }

    @Override
    public void onAdClick() {
        Log.i(TAG, "onAdClick");
        adClicked = true;
        setState(State.AD_CLICKED);
        notifyStateListener();
    }

    @Override
    public void onSplashEnd() {
        Log.i(TAG, "onSplashEnd");
        // Detaches this listener and destroys the plugin before the state becomes END. endBlock
        // then lets the home flow continue.
        clearSplashListener();
        setState(State.END);
        notifyStateListener();
        homeCallback.endBlock();
    }

    private void clearSplashListener() {
        SplashAdvertHelper.setSplashAdvertListener(null);
        SplashAdvertHelper.onDestroy();
    }

    private void setState(State state) {
        this.state = state;
    }

    private void notifyStateListener() {
        if (listener != null) {
            listener.onStateChange(state, adClicked);
        }
    }

    @Override
    public void onLoadSucceed() {
        if (!pluginRequested) {     // 初始化未完成的情况，如果完成了则已触发过一次requestSplashAdvert
            requestSplashAdvert();
        }
    }

    @Override
    public void onLoadFailed() {
        // A failed or cancelled load ends the splash, so home is not left blocked waiting for an
        // ad.
        onSplashEnd();
    }

    @Override
    public void onCancelled() {
        onSplashEnd();
    }

    @Override
    public void setPlaying(boolean playing) {
        HomeViewHelper.setViewActive(this, playing);
    }

    @Override
    public void onAttach() {
        EventAdapter.onFifth(this);
    }

    @Override
    public void onBlockEnd() {
        HomeViewHelper.attachView(this);
    }
}
