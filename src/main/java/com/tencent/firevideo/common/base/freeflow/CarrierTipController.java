/*
 * Decides when to toast the carrier free-flow tip. onNetworkChanged flags a switch from WiFi to
 * mobile, onSubscriptionChanged uses that flag or a carrier change to mark the tip pending, and
 * showFreeFlowTip shows it on the main thread once free flow is on and the network is mobile. The
 * state starts null, which acts like NotShow because only PendingShow lets the tip show.
 */
package com.tencent.firevideo.common.base.freeflow;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.freeflow.utils.SimCarrier;
import com.tencent.firevideo.common.component.Toast.ToastHelper;
import com.tencent.firevideo.common.global.debug2.DebugConfig;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.qqlive.services.carrier.CarrierManager;
import com.tencent.qqlive.services.carrier.CarrierSubscription;
import com.tencent.qqlive.utils.AppNetworkUtils;

/**
 * Carrier免流提示控制器。
 */
public class CarrierTipController {
    private enum TipState {NotShow, Shown, PendingShow}
    private TipState state;
    private boolean inWifiNetwork;
    /**
     * Set by a WiFi-to-mobile switch and cleared by a non-mobile network or when
     * onSubscriptionChanged consumes it.
     */
    private boolean enterMobileNetwork;
    private CarrierSubscription subscription;

    public void showFreeFlowTip() {
        logDebug("showFreeFlowTip mTipState:" + state + " is freeflow:" + FreeFlowManager.getInstance().isFreeFlow() + " is in mobile network:" + AppNetworkUtils.isMobile());
        // The PendingShow check keeps the tip from showing twice, because doShowTip moves the
        // state to Shown.
        if (FreeFlowManager.getInstance().isFreeFlow() && state == TipState.PendingShow && AppNetworkUtils.isMobile()) {
            if (MiscUtils.isMainLooperThread()) {
                doShowTip();
            } else {
                // 主线程执行。
                FireApplication.postToMainThread(this::doShowTip);
            }
        }
    }

    /**
     * 网络切换的时候，记录当前的网络类型
     */
    public void onNetworkChanged(boolean isMobile) {
        LogUtils.logDebug("CarrierTipController", "onNetworkChanged mInWiFiNetwork:" + inWifiNetwork + " isMobile:" + isMobile + " mEnterMobileNetwork:" + enterMobileNetwork);
        // Changes reported while no network is active are ignored, leaving both flags unchanged.
        if (AppNetworkUtils.isNetworkActive()) {
            // 从WiFi网络切换到移动网络。
            if (inWifiNetwork && isMobile) {
                enterMobileNetwork = true;
            } else if (!isMobile) {
                enterMobileNetwork = false;
            }
            inWifiNetwork = AppNetworkUtils.isWifi();
        }
    }

    /**
     * 免流信息变化或刚进入移动网络时，保存免流信息并标记为待提示
     *
     * @return 标记为待提示时返回true，否则返回false。
     */
    public boolean onSubscriptionChanged(CarrierSubscription subscription) {
        LogUtils.logDebug("CarrierTipController", "onSubscriptionChanged mEnterMobileNetwork:" + enterMobileNetwork + " subscription:" + subscription + " mTipCarrierSubscription:" + this.subscription);
        final boolean isUsable = SimCarrier.isSubscriptionUsable(subscription);
        // For a usable subscription, a tip is marked pending only on a carrier change or right
        // after entering mobile. That entry flag is consumed here. An unusable subscription resets
        // the state to NotShow.
        if (isUsable) {
            // After a WiFi-to-mobile switch, a usable subscription returns true even with the
            // carrier unchanged; a repeat call with that carrier then returns false because the
            // flag was cleared.
            if (SimCarrier.isCarrierChanged(subscription, this.subscription) || enterMobileNetwork) {
                state = TipState.PendingShow;
                this.subscription = subscription;
                enterMobileNetwork = false;
                return true;
            }
        } else {
            this.subscription = subscription;
            state = TipState.NotShow;
        }
        return false;
    }

    private void doShowTip() {
        // Reads the active subscription anew rather than the one saved by onSubscriptionChanged,
        // so the message follows the current carrier type.
        final CarrierSubscription activeSubscription = CarrierManager.getInstance().getActiveSubscription2();
        if (activeSubscription != null) {
            int resId;
            switch (activeSubscription.getType()) {
                case 1:
                    resId = R.string.i9;
                    break;
                case 2:
                    resId = R.string.i8;
                    break;
                case 3:
                    resId = R.string.i7;
                    break;
                // Any other type returns with the state still PendingShow, so a later
                // showFreeFlowTip call tries again.
                default:
                    return;
            }
            state = TipState.Shown;
            LogUtils.logDebug("CarrierTipController", "Show King Card Toast");
            ToastHelper.showToast(resId);
        } else {
            LogUtils.logError("CarrierTipController", "doShowTip getActiveSubscription() is null!");
        }
    }

    private void logDebug(String log) {
        if (DebugConfig.isDebugEnabled()) {
            LogUtils.logDebug("CarrierTipController", log);
        }
    }
}
