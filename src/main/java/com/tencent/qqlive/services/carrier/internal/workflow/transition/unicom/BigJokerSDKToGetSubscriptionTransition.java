/*
 * Guard that sends the flow to stage 21 when the current unicom subscription has an IMSI and
 * SUBSCRIPTION_CHECKED is not yet true. On success it leaves FROM_BIG_JOKER set to true in the
 * shared workflow context for later stages to read.
 */
package com.tencent.qqlive.services.carrier.internal.workflow.transition.unicom;

import android.text.TextUtils;

import com.tencent.qqlive.services.carrier.internal.UnicomSubscription;
import com.tencent.qqlive.services.carrier.internal.workflow.WorkflowKeys;
import com.tencent.qqlive.vworkflow.impl.BaseTransition;
import com.tencent.qqlive.vworkflow.interfaces.IFlowTaskStateChangeListener;
import com.tencent.qqlive.vworkflow.interfaces.ITaskFactory;
import com.tencent.qqlive.vworkflow.interfaces.IWorkFlowContext;

/**
 * 订购关系未检测过且有imsi时，去获取订购关系，并标记来自大王卡
 * jump to TO_GET_SUBSCRIPTION
 */
public class BigJokerSDKToGetSubscriptionTransition extends BaseTransition {

    public BigJokerSDKToGetSubscriptionTransition(IWorkFlowContext workFlowContext, ITaskFactory taskWorkFlow, IFlowTaskStateChangeListener taskListener) {
        super(-1, 21, workFlowContext, taskWorkFlow, taskListener);
    }

    @Override
    public int getType() {
        return 28;
    }

    @Override
    public boolean canTransfer(IWorkFlowContext workFlowContext) {
        //第一次链接要去做检测
        boolean isChecked = getDataOrDefault(WorkflowKeys.SUBSCRIPTION_CHECKED, false);
        //必须是SIM卡号
        UnicomSubscription instance = getData(WorkflowKeys.CURRENT_UNICOM_SUBSCRIPTION);
        // A null subscription or an empty IMSI fails here before anything is written, so
        // FROM_BIG_JOKER is set only when this method returns true.
        boolean result = instance != null && !TextUtils.isEmpty(instance.imsi) && !isChecked;
        if(result) {
            workFlowContext.setData(WorkflowKeys.FROM_BIG_JOKER, true);
        }
        return result;
    }
}
