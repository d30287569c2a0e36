/*
 * The result of a subscription refresh, handed to listeners: whether the user is subscribed and
 * whether that state changed. The no-arg constructor leaves both false.
 */
package com.tencent.qqlive.services.carrier.internal.workflow.event;

/**
 * 结束刷新包月状态事件
 *
 */
public class RefreshSubscriptionFinishEvent {

    public boolean subscribed;
    public boolean changed;

    public RefreshSubscriptionFinishEvent() {
    }

    public RefreshSubscriptionFinishEvent(boolean subscribed, boolean changed) {
        this.subscribed = subscribed;
        this.changed = changed;
    }
}
