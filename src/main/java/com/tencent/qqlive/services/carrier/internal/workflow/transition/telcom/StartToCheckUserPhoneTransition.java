/*
 * Start-of-flow transition, type 61, that sends the flow to check the user's phone number when
 * that has not been done yet or is forced. It applies only while the current telecom subscription
 * carries no phone number.
 */
package com.tencent.qqlive.services.carrier.internal.workflow.transition.telcom;

import android.text.TextUtils;

import com.tencent.qqlive.services.carrier.internal.TelcomSubscription;
import com.tencent.qqlive.services.carrier.internal.workflow.WorkflowKeys;
import com.tencent.qqlive.vworkflow.impl.BaseTransition;
import com.tencent.qqlive.vworkflow.interfaces.IFlowTaskStateChangeListener;
import com.tencent.qqlive.vworkflow.interfaces.ITaskFactory;
import com.tencent.qqlive.vworkflow.interfaces.IWorkFlowContext;

/**
 * <p>
 * 如果要强制校验用户手机号，或第一次校验，则跳转检测用户手机号
 * </p>
 *
 */
public class StartToCheckUserPhoneTransition extends BaseTransition {
    public StartToCheckUserPhoneTransition(final IWorkFlowContext workflowContext, final ITaskFactory taskFactory, final IFlowTaskStateChangeListener taskStateChangeListener) {
        super(-1, 40, workflowContext, taskFactory, taskStateChangeListener);
    }
    @Override
    public boolean canTransfer(final IWorkFlowContext workFlowContext) {
        // FORCE is read from the passed context, while PHONE_NUMBER_CHECKED and the subscription
        // come through the overloads that take no context argument.
        final boolean force = getDataOrDefault(workFlowContext, WorkflowKeys.FORCE, false);
        final boolean phoneNumberChecked = getDataOrDefault(WorkflowKeys.PHONE_NUMBER_CHECKED, false);
        // The subscription must be non-null, since userPhone is read from it directly.
        // TextUtils.isEmpty treats both null and "" as empty. Example: checked=true with
        // force=false gives false whatever the phone; checked=false with userPhone "" gives true.
        final TelcomSubscription currentSubscription = this.getData(WorkflowKeys.CURRENT_TELCOM_SUBSCRIPTION);
        //如果有强制校验，或还没检查过，则需要检测用户手机号。
        //如果已有用户手机号， 则无需检测
        return (!phoneNumberChecked || force) && TextUtils.isEmpty(currentSubscription.userPhone);
    }

    @Override
    public int getType() {
        return 61;
    }
}
