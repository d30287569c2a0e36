/*
 * Decides whether to fetch the usermob through the Tencent interface. It applies when a usermob
 * refresh is needed, the network is Wi-Fi or the SIM is not active, and the current usermob is
 * empty. When it returns true it also writes CHECKING_USER_MOB=true into workflow data, a key the
 * end transition reads. getType reports 23.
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
 * 无usermob时，使用腾讯的接口获取usermob
 */
public class ToGetTencentUserMobTransition extends BaseToGetUserMobTransition {

    public ToGetTencentUserMobTransition(IWorkFlowContext parentContext, ITaskFactory factory,
            IFlowTaskStateChangeListener listener) {

        super(-1, 22, parentContext, factory, listener);
    }

    @Override
    public boolean canTransfer(IWorkFlowContext context) {
        boolean isNeedGetUserMob;
        // Force comes from the passed context through ContextHelper, while the other flags come
        // from the transition's own data accessors.
        boolean isForce = ContextHelper.getDataOrDefault(context, WorkflowKeys.FORCE, false);
        final UnicomSubscription unicomSubscription = getData(WorkflowKeys.CURRENT_UNICOM_SUBSCRIPTION);
        boolean checked = getDataOrDefault(WorkflowKeys.USER_MOB_CHECKED, false);
        boolean isActiveSim = getDataOrDefault(WorkflowKeys.IS_ACTIVE_SIM, false);
        isNeedGetUserMob = shouldRefreshUserMob(isForce, unicomSubscription, checked);
        
        // 是否要用腾讯的接口拉去usermob
        if (isNeedGetUserMob && (AppNetworkUtils.isWifi() || !isActiveSim)
                && TextUtils.isEmpty(unicomSubscription.userMob)) {
            // Marks a usermob lookup as in progress before returning true. This write happens only
            // on the true path, so a false result leaves the flag untouched.
            setData(WorkflowKeys.CHECKING_USER_MOB, true);
            return true;
        }
        return false;
    }

    @Override
    public int getType() {
        return 23;
    }
}
