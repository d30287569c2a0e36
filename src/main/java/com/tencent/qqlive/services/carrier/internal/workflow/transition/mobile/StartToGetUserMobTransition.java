/*
 * Opens the edge toward target value 30, with type 50, to fetch the user's phone number. The rule
 * depends on whether the stored mobile subscription already holds a number.
 */
package com.tencent.qqlive.services.carrier.internal.workflow.transition.mobile;

import android.text.TextUtils;

import com.tencent.qqlive.services.carrier.internal.MobileSubscription;
import com.tencent.qqlive.services.carrier.internal.workflow.WorkflowKeys;
import com.tencent.qqlive.vworkflow.impl.BaseTransition;
import com.tencent.qqlive.vworkflow.interfaces.IFlowTaskStateChangeListener;
import com.tencent.qqlive.vworkflow.interfaces.ITaskFactory;
import com.tencent.qqlive.vworkflow.interfaces.IWorkFlowContext;

// 从开始获取用户手机号
public class StartToGetUserMobTransition extends BaseTransition {
    public StartToGetUserMobTransition(IWorkFlowContext context, ITaskFactory taskFactory, IFlowTaskStateChangeListener stateChangeListener) {
        super(-1, 30, context, taskFactory, stateChangeListener);
    }

    @Override
    public boolean canTransfer(IWorkFlowContext context) {
        boolean force = getDataOrDefault(context, WorkflowKeys.FORCE, false);
        boolean isChecked = getDataOrDefault(WorkflowKeys.USER_MOB_CHECKED, false);
        // Precondition: a subscription must be stored here, because its userMob field is read
        // without a null test.
        MobileSubscription mobileSubscription = getData(WorkflowKeys.CURRENT_MOBILE_SUBSCRIPTION);

        if (TextUtils.isEmpty(mobileSubscription.userMob)) { // 手机号不存在
            // With no number, the fetch runs if it was never checked or if FORCE is set.
            return force || !isChecked;
        } else {
            // With a number, the fetch runs only if the number came from the mobFromTencent source
            // and is not yet checked; FORCE has no effect in this branch.
            return mobileSubscription.mobFromTencent && !isChecked;
        }
    }

    @Override
    public int getType() {
        return 50;
    }
}
