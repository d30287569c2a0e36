/*
 * Exit to stage 25 taken when the mob needs refreshing but no network is active. In that case it
 * logs the failure as an error and returns true; otherwise it returns false. It reuses the refresh
 * rule from BaseToGetUserMobTransition and reads FORCE and USER_MOB_CHECKED with false defaults.
 */
package com.tencent.qqlive.services.carrier.internal.workflow.transition.unicom;

import com.tencent.qqlive.services.carrier.internal.UnicomSubscription;
import com.tencent.qqlive.services.carrier.internal.workflow.WorkflowKeys;
import com.tencent.qqlive.utils.AppNetworkUtils;
import com.tencent.qqlive.vworkflow.WorkFlowLog;
import com.tencent.qqlive.vworkflow.interfaces.IFlowTaskStateChangeListener;
import com.tencent.qqlive.vworkflow.interfaces.ITaskFactory;
import com.tencent.qqlive.vworkflow.interfaces.IWorkFlowContext;

/**
 * 从大王卡领取回来之后需要刷新mob，但当前没有可用网络时
 * 直接退出
 */
public class RefreshSubsAfterBJToCallbackTransition extends BaseToGetUserMobTransition {

    public RefreshSubsAfterBJToCallbackTransition(IWorkFlowContext workFlowContext, ITaskFactory taskWorkFlow, IFlowTaskStateChangeListener taskListener) {
        super(-1, 25, workFlowContext, taskWorkFlow, taskListener);
    }

    @Override
    public int getType() {
        return 31;
    }

    @Override
    public boolean canTransfer(IWorkFlowContext workFlowContext) {
        boolean result = false;
        Boolean force = getDataOrDefault(workFlowContext, WorkflowKeys.FORCE, false);
        UnicomSubscription instance = getData(WorkflowKeys.CURRENT_UNICOM_SUBSCRIPTION);
        Boolean checkUserMob = getDataOrDefault(WorkflowKeys.USER_MOB_CHECKED, false);
        // The refresh need is tested first, and if no refresh is due the network state is never
        // consulted. Example: a network mob 30 hours old, unchecked, with no active network gives
        // true and one error log.
        if(shouldRefreshUserMob(force, instance, checkUserMob)) {
            if(!AppNetworkUtils.isNetworkActive()) {
                result = true;
            }
        }

        if(result){
            WorkFlowLog.error(logTag, "checkUserMob.fail: No Active Network!");
        }
        return result;
    }
}
