/*
 * Sends the workflow to phone-number fetching only on a non-Wi-Fi connection with an active SIM,
 * when no fetch is running and no real phone number is known. It reads force from the passed
 * context, and reads the subscription plus the fetching, fetched and SIM flags from the
 * transition's own data. getType reports 42. Its network condition is the opposite of the usermob
 * transitions, which require Wi-Fi or a non-active SIM.
 */
package com.tencent.qqlive.services.carrier.internal.workflow.transition.unicom;

import android.text.TextUtils;

import com.tencent.qqlive.services.carrier.internal.UnicomSubscription;
import com.tencent.qqlive.services.carrier.internal.workflow.WorkflowKeys;
import com.tencent.qqlive.utils.AppNetworkUtils;
import com.tencent.qqlive.vworkflow.impl.BaseTransition;
import com.tencent.qqlive.vworkflow.interfaces.IFlowTaskStateChangeListener;
import com.tencent.qqlive.vworkflow.interfaces.ITaskFactory;
import com.tencent.qqlive.vworkflow.interfaces.IWorkFlowContext;

/**
 * 非wifi的activesim环境下无号码时，跳转到获取手机号流程
 */
public class ToGetUserPhoneNumberTransition extends BaseTransition {

    public ToGetUserPhoneNumberTransition(IWorkFlowContext parentContext, ITaskFactory factory, IFlowTaskStateChangeListener listener) {
        super(-1, 27, parentContext, factory, listener);
    }

    @Override
    public boolean canTransfer(IWorkFlowContext context) {
        boolean isForce = getDataOrDefault(context, WorkflowKeys.FORCE, false);
        UnicomSubscription unicomSubscription = getData(WorkflowKeys.CURRENT_UNICOM_SUBSCRIPTION);
        boolean isFetchingPhoneNumber = getDataOrDefault(WorkflowKeys.FETCHING_PHONE_NUMBER, false);
        boolean fetchedPhoneNumber = getDataOrDefault(WorkflowKeys.FETCHED_PHONE_NUMBER, false);
        boolean isActiveSim = getDataOrDefault(WorkflowKeys.IS_ACTIVE_SIM, false);
        // FETCHING_PHONE_NUMBER stops a second fetch from starting while one runs. For example,
        // mobile data, active SIM, not fetching, empty realUserPhone, already fetched and
        // force=false gives false; the same state with force=true gives true.
        return !AppNetworkUtils.isWifi() && isActiveSim && !isFetchingPhoneNumber
                && isSubscriptionUnset(isForce, unicomSubscription, fetchedPhoneNumber);

    }

    @Override
    public int getType() {

        return 42;
    }

    /**
     * Same rule as the V2 subscription transition: an empty realUserPhone qualifies unless a fetch
     * has already completed and force is off.
     */
    private boolean isSubscriptionUnset(boolean isForce, 
                                        UnicomSubscription unicomSubscription,
                                        boolean isFetchPhoneNumber) {
        
        return TextUtils.isEmpty(unicomSubscription.realUserPhone) && (isForce || !isFetchPhoneNumber);
    }
}
