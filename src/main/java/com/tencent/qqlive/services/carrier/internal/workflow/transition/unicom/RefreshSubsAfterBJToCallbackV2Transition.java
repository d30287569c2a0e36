/*
 * Exit to stage 25 taken when the real phone number still needs fetching but no network is active,
 * which it logs as an error. Unlike GetUserPhoneToTencentMobTransition, it ignores the mob and
 * Wi-Fi state and reads only FORCE and FETCHED_PHONE_NUMBER, both with false defaults. The current
 * subscription must be non-null, since its realUserPhone is read directly.
 */
package com.tencent.qqlive.services.carrier.internal.workflow.transition.unicom;

import android.text.TextUtils;

import com.tencent.qqlive.services.carrier.internal.UnicomSubscription;
import com.tencent.qqlive.services.carrier.internal.workflow.WorkflowKeys;
import com.tencent.qqlive.utils.AppNetworkUtils;
import com.tencent.qqlive.vworkflow.WorkFlowLog;
import com.tencent.qqlive.vworkflow.impl.BaseTransition;
import com.tencent.qqlive.vworkflow.interfaces.IFlowTaskStateChangeListener;
import com.tencent.qqlive.vworkflow.interfaces.ITaskFactory;
import com.tencent.qqlive.vworkflow.interfaces.IWorkFlowContext;

/**
 * 从大王卡领取回来之后需要获取手机号，但当前没有可用网络时
 * 直接退出
 */
public class RefreshSubsAfterBJToCallbackV2Transition extends BaseTransition {

    public RefreshSubsAfterBJToCallbackV2Transition(IWorkFlowContext workFlowContext, ITaskFactory taskWorkFlow, IFlowTaskStateChangeListener taskListener) {
        super(-1, 25, workFlowContext, taskWorkFlow, taskListener);
    }

    @Override
    public int getType() {
        return 43;
    }

    @Override
    public boolean canTransfer(IWorkFlowContext workFlowContext) {
        boolean result = false;
        Boolean force = getDataOrDefault(workFlowContext, WorkflowKeys.FORCE, false);
        UnicomSubscription instance = getData(WorkflowKeys.CURRENT_UNICOM_SUBSCRIPTION);
        Boolean fetchedPhoneNumber = getDataOrDefault(WorkflowKeys.FETCHED_PHONE_NUMBER, false);

        // Example: an empty realUserPhone, no recorded fetch and no active network give true. With
        // the number already fetched and force false, the network is never checked and false is
        // returned.
        if(needsPhoneRefresh(force, instance, fetchedPhoneNumber)) {
            if(!AppNetworkUtils.isNetworkActive()) {
                result = true;
            }
        }

        if(result){
            WorkFlowLog.error(logTag, "checkUserPhone.fail: No Active Network!");
        }
        return result;
    }

    /**
     * Same rule as needsPhoneCheck in GetUserPhoneToTencentMobTransition. A stored realUserPhone
     * makes this false whatever force says.
     */
    private boolean needsPhoneRefresh(boolean force, UnicomSubscription instance, boolean fetchedPhoneNumber) {
        return TextUtils.isEmpty(instance.realUserPhone) && (force || !fetchedPhoneNumber);
    }
}
