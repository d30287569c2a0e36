/*
 * Keeps the current free-flow flag, derived from the active carrier subscription, and pushes each
 * new value to the video SDK and to registered listeners. One lazily created instance is shared.
 * refresh reads the subscription once and then registers for CarrierManager changes. Each change
 * whose success is true recomputes the flag. The flag is the subscription's carrier parameter when
 * the subscription is available and that parameter is non-empty; otherwise it is the empty string.
 */
package com.tencent.firevideo.common.base.freeflow;

import android.text.TextUtils;

import com.tencent.firevideo.common.base.crash.AppUncaughtExceptionHandler;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.qqlive.multimedia.TVKSDKMgr;
import com.tencent.qqlive.services.carrier.CarrierManager;
import com.tencent.qqlive.services.carrier.CarrierSubscription;
import com.tencent.qqlive.utils.ListenerMgr;

/**
 * 运营商Token控制类
 */
public class FreeFlagController implements CarrierManager.Listener {

    private static final String TAG = "FreeFlagController";
    /**
     * volatile so that the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile FreeFlagController instance;
    /**
     * Holds "default" until the first notify replaces it.
     */
    private String currentFreeFlag = "default";
    private final ListenerMgr<FreeFlagListener> listeners;

    private FreeFlagController() {
        LogUtils.logInfoFormat(TAG, "registerOEMToken");
        listeners = new ListenerMgr<>();
    }

    public static FreeFlagController getInstance() {
        if (instance == null) {
            synchronized (FreeFlagController.class) {
                if (instance == null) {
                    instance = new FreeFlagController();
                }
            }
        }
        return instance;
    }

    /**
     * Loads the subscription first, then calls addListener, which runs again on every refresh.
     */
    public void refresh() {
        loadSubscription();
        CarrierManager.getInstance().addListener(this);
    }

    public void registerListener(FreeFlagListener freeFlagListener) {
        listeners.register(freeFlagListener);
    }

    public void unregisterListener(FreeFlagListener freeFlagListener) {
        listeners.unregister(freeFlagListener);
    }

    public void loadSubscription() {
        CarrierSubscription carrierSub = CarrierManager.getInstance().getActiveSubscription2();
        updateFreeFlag(carrierSub.isAvailable(), carrierSub.getCarrierParam());
    }

    /**
     * Listeners are notified on every call, even when the flag is unchanged; for example, an
     * unavailable subscription with token "x" gives "".
     */
    private void updateFreeFlag(boolean isAvailable, String token) {
        String newFreeFlag;
        if (isAvailable && !TextUtils.isEmpty(token)) {
            newFreeFlag = token;
            LogUtils.logDebugArgs(TAG, "updateFreeFlag");
        } else {
            newFreeFlag = "";
        }
        notifyFreeFlagChanged(newFreeFlag);

    }

    private void notifyFreeFlagChanged(String newFreeFlag) {
        if (newFreeFlag == null)
            newFreeFlag = "";
        LogUtils.logDebugArgs(TAG, "doUpdateFreeFlag() newFreeFlag=", newFreeFlag, "; oldUpc=", currentFreeFlag);
        currentFreeFlag = newFreeFlag;
        // The SDK receives the flag only in the main process, while listeners are notified in any
        // process.
        if (AppUncaughtExceptionHandler.getInstance().isMainProcess()) {
            TVKSDKMgr.setUpc(newFreeFlag);
        }
        final String flag = newFreeFlag;
        // valid is true only for a non-empty flag, which lets listeners tell a cleared flag from a
        // set one.
        final boolean hasFlag = !TextUtils.isEmpty(newFreeFlag);
        listeners.startNotify(new ListenerMgr.INotifyCallback() {
            @Override
            public void onNotify(Object listener) {
                ((FreeFlagListener) listener).onFreeFlagChanged(flag, hasFlag);
            }
        });
    }

    @Override
    public void onSubscriptionChanged(boolean success, boolean state, String upc) {
        LogUtils.logDebugArgs(TAG, "onSubscriptionCallback(active=", success, "; valid=", state, "; param=", upc);
        if (success)
            updateFreeFlag(state, upc);
    }

    public interface FreeFlagListener {
        void onFreeFlagChanged(String freeFlag, boolean valid);
    }

}
