/*
 * Base for Telcom workflow tasks, adding package-private setters that write the phone-number and
 * subscription check flags and the current Telcom subscription into shared workflow data.
 * Subclasses call them, often from request callbacks, so that later tasks and repeat runs read the
 * updated state.
 */
package com.tencent.qqlive.services.carrier.internal.workflow.task.telcom;

import com.tencent.qqlive.services.carrier.internal.TelcomSubscription;
import com.tencent.qqlive.services.carrier.internal.workflow.WorkflowKeys;
import com.tencent.qqlive.vworkflow.impl.BaseTask;

abstract class BaseTelcomTask extends BaseTask {

    BaseTelcomTask(int taskId) {
        super(taskId);
    }

    void setCheckingPhoneNumber(boolean checking) {
        setData(WorkflowKeys.CHECKING_PHONE_NUMBER, checking);
    }

    void setPhoneNumberChecked(boolean checked) {
        setData(WorkflowKeys.PHONE_NUMBER_CHECKED, checked);
    }

    void setCurrentSubscription(TelcomSubscription sub) {
        setData(WorkflowKeys.CURRENT_TELCOM_SUBSCRIPTION, sub);
    }

    void setCheckingSubscription(boolean checking) {
        setData(WorkflowKeys.CHECKING_SUBSCRIPTION, checking);
    }

    void setSubscriptionChecked(boolean checked) {
        setData(WorkflowKeys.SUBSCRIPTION_CHECKED, checked);
    }
}
