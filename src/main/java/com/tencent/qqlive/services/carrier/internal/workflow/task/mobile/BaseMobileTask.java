/*
 * Base for the mobile-carrier tasks, where each setter writes one value into the shared workflow
 * data under a fixed key. The setter names do not match their keys: setUserMobFlag writes
 * CHECKING_USER_MOB, setSubscriptionFlag writes USER_MOB_CHECKED, setCarrierFlag writes
 * CHECKING_SUBSCRIPTION and setDualSimFlag writes SUBSCRIPTION_CHECKED.
 */
package com.tencent.qqlive.services.carrier.internal.workflow.task.mobile;

import com.tencent.qqlive.services.carrier.internal.MobileSubscription;
import com.tencent.qqlive.services.carrier.internal.workflow.WorkflowKeys;
import com.tencent.qqlive.vworkflow.impl.BaseTask;

public abstract class BaseMobileTask extends BaseTask {
    public BaseMobileTask(int taskType) {
        super(taskType);
    }

    protected void setUserMobFlag(boolean requesting) {
        setData(WorkflowKeys.CHECKING_USER_MOB, requesting);
    }

    protected void setSubscriptionFlag(boolean notify) {
        setData(WorkflowKeys.USER_MOB_CHECKED, notify);
    }

    protected void setSubscription(MobileSubscription subscription) {
        setData(WorkflowKeys.CURRENT_MOBILE_SUBSCRIPTION, subscription);
    }

    protected void setCarrierFlag(boolean requesting) {
        setData(WorkflowKeys.CHECKING_SUBSCRIPTION, requesting);
    }

    protected void setDualSimFlag(boolean checked) {
        setData(WorkflowKeys.SUBSCRIPTION_CHECKED, checked);
    }
}
