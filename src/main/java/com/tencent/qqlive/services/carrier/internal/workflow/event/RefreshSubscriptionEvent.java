/*
 * Carries one flag to listeners when a subscription refresh begins; GlobalErrorHandleTask fills it
 * from IS_ACTIVE_SIM.
 */
package com.tencent.qqlive.services.carrier.internal.workflow.event;

/**
 * 开始刷新包月状态事件
 *
 */
public class RefreshSubscriptionEvent {

    public boolean enabled;

    public RefreshSubscriptionEvent(boolean enabled) {
        this.enabled = enabled;
    }

}
