/*
 * A relay task of type 11 that forwards the three current subscriptions unchanged.
 */
package com.tencent.qqlive.services.carrier.internal.workflow.task.common;

public class CommitSubscriptionStartTask extends BaseCommitTask {

    public CommitSubscriptionStartTask() {
        super(11);
    }
}
