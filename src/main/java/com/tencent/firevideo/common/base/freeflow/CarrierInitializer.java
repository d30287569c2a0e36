/*
 * Initialises the carrier facade with the application instance, then installs a new
 * CarrierCallbackImpl as its delegate, in that order.
 */
package com.tencent.firevideo.common.base.freeflow;

import com.tencent.firevideo.modules.FireApplication;
import com.tencent.qqlive.services.carrier.CarrierFacade;

/**
 * 移动联通电信初始化器
 */
public class CarrierInitializer {
    
    public static void init() {
        CarrierFacade.init(FireApplication.getInstance());

        CarrierCallbackImpl carrierCallback = new CarrierCallbackImpl();
        CarrierFacade.setDelegate(carrierCallback);
    }
}
