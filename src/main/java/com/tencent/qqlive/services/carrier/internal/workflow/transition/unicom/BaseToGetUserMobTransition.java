/*
 * Shared base for unicom transitions that must decide whether the stored user mob needs
 * refreshing. Subclasses hand their stage ids and collaborators straight to BaseTransition, then
 * call shouldRefreshUserMob from their own canTransfer and combine it with their own conditions.
 */
package com.tencent.qqlive.services.carrier.internal.workflow.transition.unicom;

import android.text.TextUtils;

import com.tencent.qqlive.services.carrier.internal.UnicomSubscription;
import com.tencent.qqlive.vworkflow.impl.BaseTransition;
import com.tencent.qqlive.vworkflow.interfaces.IFlowTaskStateChangeListener;
import com.tencent.qqlive.vworkflow.interfaces.ITaskFactory;
import com.tencent.qqlive.vworkflow.interfaces.IWorkFlowContext;

import java.util.concurrent.TimeUnit;

public abstract class BaseToGetUserMobTransition extends BaseTransition {

    public BaseToGetUserMobTransition(int fromStageId, int toStageId, IWorkFlowContext workFlowContext, ITaskFactory taskWorkFlow, IFlowTaskStateChangeListener taskListener) {
        super(fromStageId, toStageId, workFlowContext, taskWorkFlow, taskListener);
    }

    /**
     * The result depends on where the mob came from and on the checked flag, and the subscription
     * must be non-null. Force only matters when userMob is empty. Example: a network mob fetched
     * 25 hours ago with checkUserMob false exceeds 86,400,000 ms and returns true, while the same
     * mob at 23 hours returns false.
     */
    protected boolean shouldRefreshUserMob(boolean force, UnicomSubscription subscription, boolean checkUserMob) {
        if(TextUtils.isEmpty(subscription.userMob)) { // 未获取到过mob
            // 强制刷新不管时间 || 非强制刷新没检查过，刷新
            return (force || !checkUserMob);
        } else if(subscription.mobFromSMS || subscription.mobFromTencent){ // mob来自sms || mob来自tencent
            // 未检测过，需要检测
            return !checkUserMob;
        } else { // 其它情况(目前是mob来自network)
            // 刷新时间超过24小时 && 未检测过
            return System.currentTimeMillis() - subscription.lastNetMobTime > TimeUnit.DAYS.toMillis(1) && !checkUserMob;
        }
    }
}
