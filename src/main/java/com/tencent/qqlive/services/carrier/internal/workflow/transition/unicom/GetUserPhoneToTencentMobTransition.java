/*
 * Guard to stage 22 that opens only when four things hold: the phone number still needs fetching,
 * the mob needs refreshing, the connection is Wi-Fi or IS_ACTIVE_SIM is false, and userMob is
 * empty. On success it sets CHECKING_USER_MOB in the workflow context. The current subscription
 * must be non-null, because both helpers read its fields directly.
 */
package com.tencent.qqlive.services.carrier.internal.workflow.transition.unicom;

import android.text.TextUtils;

import com.tencent.qqlive.services.carrier.internal.UnicomSubscription;
import com.tencent.qqlive.services.carrier.internal.workflow.WorkflowKeys;
import com.tencent.qqlive.utils.AppNetworkUtils;
import com.tencent.qqlive.vworkflow.helper.ContextHelper;
import com.tencent.qqlive.vworkflow.interfaces.IFlowTaskStateChangeListener;
import com.tencent.qqlive.vworkflow.interfaces.ITaskFactory;
import com.tencent.qqlive.vworkflow.interfaces.IWorkFlowContext;

/**
 *  from TO_GET_USER_PHONE
 *  jump to Tencent_MOB
 */
public class GetUserPhoneToTencentMobTransition extends BaseToGetUserMobTransition {

    public GetUserPhoneToTencentMobTransition(IWorkFlowContext workFlowContext, ITaskFactory taskWorkFlow, IFlowTaskStateChangeListener taskListener) {
        super(-1, 22, workFlowContext, taskWorkFlow, taskListener);
    }

    @Override
    public int getType() {
        return 44;
    }

    @Override
    public boolean canTransfer(IWorkFlowContext workFlowContext) {
        boolean force = ContextHelper.getDataOrDefault(workFlowContext, WorkflowKeys.FORCE, false);
        UnicomSubscription instance = getData(WorkflowKeys.CURRENT_UNICOM_SUBSCRIPTION);
        boolean fetchedPhoneNumber = getDataOrDefault(WorkflowKeys.FETCHED_PHONE_NUMBER, false);
        boolean checkUserMob = getDataOrDefault(WorkflowKeys.USER_MOB_CHECKED, false);
        boolean activeSim = getDataOrDefault(WorkflowKeys.IS_ACTIVE_SIM, false);

        //可以获取userphone，并且可以download user mob，并且user mob为空
        boolean result = needsPhoneCheck(force, instance, fetchedPhoneNumber)
                && shouldRefreshUserMob(force, instance, checkUserMob) && (AppNetworkUtils.isWifi() || !activeSim)
                && TextUtils.isEmpty(instance.userMob);
        // Because userMob must be empty, shouldRefreshUserMob here reduces to force ||
        // !checkUserMob. Example: with force false, the mob unchecked, and mobile data on an
        // active SIM, the network clause fails and the flag is never set.
        if(result) {
            //标记正在"下载mob"
            setData(WorkflowKeys.CHECKING_USER_MOB, true);
        }
        return result;
    }

    /**
     * True when no real phone number is stored and either force is set or no fetch is recorded. A
     * stored number blocks the check even under force.
     */
    private boolean needsPhoneCheck(boolean force, UnicomSubscription instance, boolean fetchedPhoneNumber) {
        return TextUtils.isEmpty(instance.realUserPhone) && (force || !fetchedPhoneNumber);
    }
}
