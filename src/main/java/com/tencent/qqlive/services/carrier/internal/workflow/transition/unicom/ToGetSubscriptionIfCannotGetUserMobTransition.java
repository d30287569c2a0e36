/*
 * Decides whether the Unicom workflow may move to the subscription-fetch step when a usermob
 * exists but still needs refreshing. canTransfer reads the force flag from the passed context, and
 * reads the current subscription and three check flags from the transition's own data. It combines
 * these with the network type. getType reports 26 for this edge.
 */
package com.tencent.qqlive.services.carrier.internal.workflow.transition.unicom;

import android.text.TextUtils;

import com.tencent.qqlive.services.carrier.internal.UnicomSubscription;
import com.tencent.qqlive.services.carrier.internal.workflow.WorkflowKeys;
import com.tencent.qqlive.utils.AppNetworkUtils;
import com.tencent.qqlive.vworkflow.interfaces.IFlowTaskStateChangeListener;
import com.tencent.qqlive.vworkflow.interfaces.ITaskFactory;
import com.tencent.qqlive.vworkflow.interfaces.IWorkFlowContext;

/**
 * 需要刷新USERMOB且已有USERMOB、未获取过订阅信息（或强制刷新）时，跳转到获取订阅信息
 */
public class ToGetSubscriptionIfCannotGetUserMobTransition extends BaseToGetUserMobTransition {

    public ToGetSubscriptionIfCannotGetUserMobTransition(IWorkFlowContext parentContext, ITaskFactory factory,
                                                         IFlowTaskStateChangeListener listener) {

        super(-1, 21, parentContext, factory, listener);
    }

    @Override
    public boolean canTransfer(IWorkFlowContext context) {
        boolean isNeedGetUserMob;
        boolean isForce = getDataOrDefault(context, WorkflowKeys.FORCE, false);
        UnicomSubscription unicomSubscription = getData(WorkflowKeys.CURRENT_UNICOM_SUBSCRIPTION);
        boolean checked = getDataOrDefault(WorkflowKeys.USER_MOB_CHECKED, false);
        boolean isActiveSim = getDataOrDefault(WorkflowKeys.IS_ACTIVE_SIM, false);
        boolean isSubscriptionChecked = getDataOrDefault(WorkflowKeys.SUBSCRIPTION_CHECKED, false);
        // The refresh decision is delegated to the base class's shouldRefreshUserMob, using force,
        // the current subscription and whether the usermob was already checked.
        isNeedGetUserMob = shouldRefreshUserMob(isForce, unicomSubscription, checked);

        // Every clause must hold: a usermob refresh is needed, the device is on Wi-Fi or the SIM
        // is not active, the usermob is non-empty, and either the subscription was not checked yet
        // or force is set. For example, force=false with subscriptionChecked=true gives false even
        // when a usermob is present.
        return isNeedGetUserMob && (AppNetworkUtils.isWifi() || !isActiveSim)
                && !TextUtils.isEmpty(unicomSubscription.userMob) && (!isSubscriptionChecked || isForce);
    }

    @Override
    public int getType() {
        return 26;
    }
}
