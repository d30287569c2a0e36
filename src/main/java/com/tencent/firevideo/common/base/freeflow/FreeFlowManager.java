/*
 * Singleton that tracks carrier free-flow state and tells weakly held listeners when it or the
 * free-flow-network flag changes. In the main process, the constructor wires a SimStateMonitor
 * that calls back into onMobileNetworkChanged and resetFreeFlowState. It also registers for
 * FreeFlagController flag changes and app front/background switches. A flag change reads the
 * active subscription and posts onFreeFlowStateChanged to the main thread, which stores the state
 * and notifies listeners. A reset returns the state to 2 and arms a 3-second timeout that asks
 * FreeFlagController to reload if no flag change arrives first.
 */
package com.tencent.firevideo.common.base.freeflow;

import android.text.TextUtils;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.crash.AppUncaughtExceptionHandler;
import com.tencent.firevideo.common.base.freeflow.utils.SimCarrier;
import com.tencent.firevideo.common.component.Toast.ToastHelper;
import com.tencent.firevideo.common.global.debug2.DebugConfig;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.qqlive.services.carrier.CarrierManager;
import com.tencent.qqlive.services.carrier.CarrierSubscription;
import com.tencent.qqlive.services.carrier.internal.EmptySubscription;
import com.tencent.qqlive.services.carrier.internal.UnicomSubscription;
import com.tencent.qqlive.utils.AppNetworkUtils;
import com.tencent.qqlive.utils.AppSwitchObserver;

import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.HashSet;

/**
 * 运营商免流管理
 */
public class FreeFlowManager implements FreeFlagController.FreeFlagListener, FreeFlowCallback, AppSwitchObserver.IFrontBackgroundSwitchListener {

    /**
     * Holder idiom: the instance is created on the first getInstance call, and class
     * initialization guarantees this happens once.
     */
    private static class InstanceHolder {
        private final static FreeFlowManager instance = new FreeFlowManager();
    }

    /**
     * Guarded by synchronizing on the set itself; WeakReference keeps Object identity equality, so
     * adding the same listener twice yields two entries.
     */
    private final Collection<WeakReference<StateListener>> listeners = new HashSet<>();
    /**
     * 2 after construction and after every reset; refreshSubscription sets 1 for a usable
     * subscription and 0 otherwise; only 0 makes isFreeFlow true.
     */
    private int freeFlowState = 2;
    /**
     * Last value sent to onFreeFlowNetworkChanged, so listeners hear only transitions.
     */
    private boolean currentFreeFlowNetwork;
    private CarrierTipController tipController = new CarrierTipController();

    /**
     * 网络相关的监听器，用于有网络变化时触发运营商状态的检查
     */
    private NetworkUpdateMonitor networkMonitor;
    /**
     * One-shot guard for startCheck; it is set only there and never cleared.
     */
    private boolean subscriptionRequested;
    /**
     * Limits the checking toast to once per reset; resetFreeFlowState clears it.
     */
    private boolean subscriptionChecking;

    /*===================================
     * 运营商状态机部分
     *=================================*/
    private CarrierSubscription currentSubscription;
    /**
     * Filled by resolveCarrierType's remote fetch and preferred over currentSubscription;
     * onFreeFlowStateChanged and resetFreeFlowState clear it.
     */
    private CarrierSubscription pendingSubscription;


    /**
     * Posted by scheduleTimeout with a 3000 ms delay and removed whenever refreshSubscription
     * runs, so it fires only if no flag change arrives in that window.
     */
    private Runnable subscriptionTimeoutTask = new Runnable() {
        @Override
        public void run() {
            log("Refresh Subscription Timeout!");
            // Also drops any other pending post of this same runnable before retrying.
            FireApplication.removeFromMainThread(this);
            // 超过一定时间，则重新尝试一次检查免流标记
            FreeFlagController.getInstance().loadSubscription();
        }
    };

    // 构造函数初始化
    private FreeFlowManager() {
        // Outside the main process nothing is wired: networkMonitor stays null and no callbacks
        // reach this instance.
        if (!AppUncaughtExceptionHandler.getInstance().isMainProcess()) {
            return;
        }
        // Only logs a stack trace for diagnosis; initialization still continues on the main
        // thread.
        if (MiscUtils.isMainLooperThread()) {
            LogUtils.logErrorWithThrowable("FreeFlowManager", "FreeFlowManager init in MainThread", new Throwable());
        }
        networkMonitor = new SimStateMonitor(this);
        FreeFlagController.getInstance().registerListener(this);
        FreeFlagController.getInstance().refresh();
        AppSwitchObserver.register(this);
        // Reports the current network once so the initial mobile state is known without waiting
        // for a connectivity event.
        networkMonitor.onConnectivityChanged(null, AppNetworkUtils.getNetInfo());
    }

    public static FreeFlowManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * 开始运营商免流检查
     */
    public synchronized void startCheck(boolean fetchSubscription) {
        // Later calls are ignored even when they pass fetchSubscription true.
        if (subscriptionRequested) {
            return;
        }
        subscriptionRequested = true;
        if (fetchSubscription) {
            CarrierManager.getInstance().refreshActiveSubscription2();
        }
    }

    @Override
    public void onFreeFlagChanged(String key, boolean flag) {
        refreshSubscription();
    }

    private void refreshSubscription() {
        // 移除检测订单的超时任务
        FireApplication.removeFromMainThread(subscriptionTimeoutTask);

        // The read happens on the caller's thread, while applying the state is posted to the main
        // thread so field writes and listener calls run there.
        CarrierSubscription subscription = CarrierManager.getInstance().getActiveSubscription2();
        int freeFlagState;
        if (subscription != null) {
            LogUtils.logDebug("FreeFlowManager", "onSubscriptionUpdate carrierType: " + subscription.getType()
                    + " overload:" + subscription.isFlowRunOut() + " isValidSubscription: " + subscription.isAvailable());
            // Example: a usable subscription posts state 1; a non-null unusable one posts state 0.
            if (SimCarrier.isSubscriptionUsable(subscription)) {
                freeFlagState = 1;
                FireApplication.postToMainThread(() -> onFreeFlowStateChanged(freeFlagState, subscription));
            } else {
                freeFlagState = 0;
                FireApplication.postToMainThread(() -> onFreeFlowStateChanged(freeFlagState, subscription));
            }
        } else {
            // With no subscription the state is untouched, and because the timeout was just
            // removed, no retry is pending.
            LogUtils.logError("FreeFlowManager", "onSubscriptionUpdate subscription is null");
        }
    }

    @Override
    public void onMobileNetworkChanged(boolean inMobile) {
        log("onMobileNetworkChanged isInMobileNetwork:" + inMobile + " state:" + getFreeFlowState());
        tipController.onNetworkChanged(inMobile);
        // A refresh is requested only while the state is still unknown (2) and the device is on
        // mobile data.
        if (inMobile && getFreeFlowState() == 2) {
            CarrierManager.getInstance().refreshActiveSubscription2();
        }
        // The free-flow-network flag depends on mobile status, so it is recomputed on every call.
        FireApplication.postToMainThread(this::notifyFreeFlowNetworkChanged);
    }

    public void showCheckingSubscription() {
        LogUtils.logDebug("FreeFlowManager", "showCheckingSubscription:" + subscriptionChecking +
                " state:" + getFreeFlowState());
        // The toast appears only while the state is unknown and at most once until the next reset.
        if (!subscriptionChecking && getFreeFlowState() == 2) {
            subscriptionChecking = true;
            ToastHelper.show(R.string.bo);
        }
    }

    @Override
    public void resetFreeFlowState() {
        log("resetFreeFlowState");
        SimCarrier.clearCachedSubscriberId();
        // Clearing the pending subscription makes resolveCarrierType fall back to
        // currentSubscription or fetch again.
        pendingSubscription = null;
        freeFlowState = 2;
        subscriptionChecking = false;
        // Ensures a reload attempt if no flag update follows the reset within 3 seconds.
        scheduleTimeout();
    }

    private void scheduleTimeout() {
        // Removing first keeps at most one timeout queued.
        FireApplication.removeFromMainThread(subscriptionTimeoutTask);
        FireApplication.postToMainThreadDelayed(subscriptionTimeoutTask, 3000L);
    }

    /**
     * 运营商状态改变时触发，这里会分状态维护订单信息，并且在订单改变或状态刷新时提醒用户
     */
    private void onFreeFlowStateChanged(int freeFlowState, CarrierSubscription subscription) {
        // The tip controller is consulted first; it can force a notification even when the state
        // code is unchanged.
        boolean forceNotify = tipController.onSubscriptionChanged(subscription);
        log("onFreeFlowStateChanged new state:" + freeFlowState + " current state:" + this.freeFlowState + " force:" + forceNotify);
        if (freeFlowState != this.freeFlowState || forceNotify) {
            this.freeFlowState = freeFlowState;
            synchronized (listeners) {
                for (WeakReference<StateListener> ref : listeners) {
                    StateListener listener = ref == null ? null : ref.get();
                    if (listener != null) {
                        listener.onFreeFlowStateChanged(freeFlowState);
                    }
                }
            }
            // Runs after the state is stored because isCurrentFreeFlowNetwork reads it.
            notifyFreeFlowNetworkChanged();
        }
        // The subscription is kept only when the state is 0, so getCarrierState returns -1 while
        // the state is 1.
        this.currentSubscription = freeFlowState == 1 ? null : subscription;
        this.pendingSubscription = null;
    }

    private void notifyFreeFlowNetworkChanged() {
        // Example: state 0 while on Wi-Fi gives false, and switching to mobile flips it to true
        // and notifies listeners.
        boolean isFreeFlowNetwork = isCurrentFreeFlowNetwork();
        if (isFreeFlowNetwork != currentFreeFlowNetwork) {
            currentFreeFlowNetwork = isFreeFlowNetwork;
            LogUtils.logDebug("FreeFlowManager", "checkCurrentFreeFlowNetwork mCurrentFreeFlowNetwork:" + currentFreeFlowNetwork);
            synchronized (listeners) {
                for (WeakReference<StateListener> ref : listeners) {
                    StateListener listener = ref == null ? null : ref.get();
                    if (listener != null) {
                        listener.onFreeFlowNetworkChanged(currentFreeFlowNetwork);
                    }
                }
            }
        }
    }

    /**
     * 显示免流提示
     */
    public void showFreeFlowTip() {
        logDebug("showFreeFlowTip");
        tipController.showFreeFlowTip();
    }

    /**
     * 新增免流状态监听器
     */
    public void addListener(StateListener listener) {
        synchronized (listeners) {
            listeners.add(new WeakReference<>(listener));
        }
    }

    /**
     * 移除免流状态监听器
     */
    public void removeListener(StateListener listener) {
        synchronized (listeners) {
            MiscUtils.removeWeakReference(listeners, listener);
        }
    }

    /**
     * 当前是否处于免流状态的网络，同时包含了免流状态和移动网络状态
     */
    public boolean isCurrentFreeFlowNetwork() {
        // True only when the state is 0 and the active network is mobile.
        return isFreeFlow() && AppNetworkUtils.isMobile();
    }

    /**
     * 当前是否处于免流状态中
     */
    public boolean isFreeFlow() {
        return freeFlowState == 0;
    }

    public CarrierSubscription getCurrentSubscription() {
        return currentSubscription;
    }

    /**
     * 获取免流状态
     */
    public int getFreeFlowState() {
        return freeFlowState;
    }

    @Override
    public void onSwitchFront() {
        // Arms the timeout before asking for a refresh, so a refresh that produces no flag change
        // is retried after 3 seconds.
        scheduleTimeout();
        CarrierManager.getInstance().refreshActiveSubscription2();
    }

    @Override
    public void onSwitchBackground() {
    }

    private void log(String content) {
        LogUtils.logInfoFormat("FreeFlowManager", content);
    }

    private void logDebug(String content) {
        if (DebugConfig.isDebugEnabled()) {
            log(content);
        }
    }

    /**
     * Returns 0 only for an available subscription of type 3, otherwise -1.
     */
    public int getCarrierState() {
        CarrierSubscription subscription = currentSubscription;
        return subscription != null &&
                subscription.getType() == 3 &&
                subscription.isAvailable() ? 0 : -1;
    }

    /**
     * Returns -2 for an EmptySubscription or for a missing or IMSI-mismatched subscription, the
     * subtype for an available Unicom subscription, and -1 otherwise. A call with recursion true
     * never recurses again, so there is at most one remote fetch per call.
     */
    private int resolveCarrierType(boolean recursion) {
        if (recursion) {
            pendingSubscription = CarrierManager.getInstance().getRemoteActiveSubscription2();
        }
        CarrierSubscription subscription = pendingSubscription != null ? pendingSubscription : currentSubscription;
        if (subscription instanceof EmptySubscription) {
            // 无订单
            return -2;
        }
        if (subscription == null || !TextUtils.equals(subscription.getImsi(), SimCarrier.getSubscriberId())) {
            // 订单未初始化或者imsi对不上
            if (!recursion && pendingSubscription == null) {
                return resolveCarrierType(true);
            }
            return -2;
        }
        if (subscription instanceof UnicomSubscription && subscription.isAvailable()) {
            return ((UnicomSubscription) subscription).getSubType();
        }
        return -1;
    }

    public int getCarrierType() {
        return resolveCarrierType(false);
    }

    public interface StateListener {
        /**
         * 免流状态改变
         */
        void onFreeFlowStateChanged(int currentState);

        /**
         * 免流网络状态改变，同时包含了免流状态和移动网络状态
         */
        void onFreeFlowNetworkChanged(boolean isFreeFlowNetwork);
    }
}
