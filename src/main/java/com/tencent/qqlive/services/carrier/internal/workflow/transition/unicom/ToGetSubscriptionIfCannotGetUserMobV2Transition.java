/*
 * Decides whether the Unicom workflow may move to subscription fetching when no real phone number
 * is known. This variant also tolerates a missing usermob. It takes force from the passed context,
 * and takes the subscription and the phone-fetch, usermob, SIM and subscription flags from the
 * transition's own data. It derives two helper results and requires all four clauses of the final
 * expression. getType reports 45.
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
 * 无号码无UserMob V2版本
 */
public class ToGetSubscriptionIfCannotGetUserMobV2Transition extends BaseToGetUserMobTransition {

    public ToGetSubscriptionIfCannotGetUserMobV2Transition(IWorkFlowContext parentContext, ITaskFactory factory,
            IFlowTaskStateChangeListener listener) {

        super(-1, 21, parentContext, factory, listener);
    }

    @Override
    public boolean canTransfer(IWorkFlowContext context) {
        boolean isForce = getDataOrDefault(context, WorkflowKeys.FORCE, false);
        UnicomSubscription unicomSubscription = getData(WorkflowKeys.CURRENT_UNICOM_SUBSCRIPTION);
        boolean fetchedPhoneNumber = getDataOrDefault(WorkflowKeys.FETCHED_PHONE_NUMBER, false);
        // 是否获取过Usermb
        boolean userMobChecked = getDataOrDefault(WorkflowKeys.USER_MOB_CHECKED, false);
        // 是否是activesim
        boolean isActiveSim = getDataOrDefault(WorkflowKeys.IS_ACTIVE_SIM, false);
        // 是否尝试过获取订阅
        boolean isSubscriptionChecked = getDataOrDefault(WorkflowKeys.SUBSCRIPTION_CHECKED, false);
        // 是否无号码
        boolean isSubscriptionUnavailable = isSubscriptionUnset(isForce, unicomSubscription, fetchedPhoneNumber);
        // userMob是否需要刷新
        boolean isNeedGetUserMob = shouldRefreshUserMob(isForce, unicomSubscription, userMobChecked);
        // The last clause accepts either an existing usermob or a usermob that does not need
        // refreshing, so an empty usermob alone does not block the move. For example, empty
        // realUserPhone, force=false, phone not yet fetched, on Wi-Fi, subscription unchecked,
        // empty usermob and no refresh needed gives true.
        return isSubscriptionUnavailable &&
                (AppNetworkUtils.isWifi() || !isActiveSim) &&
                (!isSubscriptionChecked || isForce) &&
                (!TextUtils.isEmpty(unicomSubscription.userMob) || !isNeedGetUserMob);
    }


    /**
     * True when realUserPhone is empty and either force is set or no phone fetch has completed
     * yet. A finished fetch that still left the number empty blocks the move unless forced.
     */
    private boolean isSubscriptionUnset(boolean isForce, UnicomSubscription unicomSubscription,
            boolean isFetchPhoneNumber) {
        return TextUtils.isEmpty(unicomSubscription.realUserPhone) && (isForce || !isFetchPhoneNumber);
    }

    @Override
    public int getType() {
        return 45;
    }
}
