/*
 * The pair of callbacks a component implements and registers with SubscriptionEventDispatcher to
 * hear refresh starts and finishes.
 */
package com.tencent.qqlive.services.carrier.internal.workflow.event;

/**
 * 包月状态变化监听器
 *
 */
public interface SubscriptionEventListener {
    void onRefreshSubscriptionFinishEvent(RefreshSubscriptionFinishEvent event);

    void onRefreshSubscriptionEvent(RefreshSubscriptionEvent event);
}
