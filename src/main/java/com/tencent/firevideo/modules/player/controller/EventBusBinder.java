/*
 * Declares the single callback through which a component receives an EventBus to bind to.
 */
package com.tencent.firevideo.modules.player.controller;

import org.greenrobot.eventbus.EventBus;

/**
 * eventBus 绑定接口
 */
public interface EventBusBinder {

    void bindEventBus(EventBus eventBus);

}
