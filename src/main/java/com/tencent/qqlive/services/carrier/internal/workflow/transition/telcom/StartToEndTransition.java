/*
 * Start-of-flow guard, type 60, that ends the flow when a refresh is throttled, has no
 * subscription to work on, or is already running. Checks run in order: a 2000 ms rate limit on
 * LAST_REFRESH_TIME, then a null current subscription, then the CHECKING_PHONE_NUMBER and
 * CHECKING_SUBSCRIPTION in-progress flags. Any hit returns true; only when all pass does it stamp
 * LAST_REFRESH_TIME and return false.
 */
package com.tencent.qqlive.services.carrier.internal.workflow.transition.telcom;

import android.os.SystemClock;

import com.tencent.qqlive.services.carrier.internal.TelcomSubscription;
import com.tencent.qqlive.services.carrier.internal.workflow.WorkflowKeys;
import com.tencent.qqlive.vworkflow.WorkFlowLog;
import com.tencent.qqlive.vworkflow.impl.BaseTransition;
import com.tencent.qqlive.vworkflow.interfaces.IFlowTaskStateChangeListener;
import com.tencent.qqlive.vworkflow.interfaces.ITaskFactory;
import com.tencent.qqlive.vworkflow.interfaces.IWorkFlowContext;

/**
 * <p>
 * 启动流程，避免重复启动
 * </p>
 *   1. 频率限制
 *   2. 避免当前正在查询用户手机号或正在获取订购关系中重复启动流程
 *
 */
public class StartToEndTransition extends BaseTransition {
    public StartToEndTransition(final IWorkFlowContext workflowContext, final ITaskFactory taskFactory, final IFlowTaskStateChangeListener taskStateChangeListener) {
        super(-1, Integer.MAX_VALUE, workflowContext, taskFactory, taskStateChangeListener);
    }

    @Override
    public boolean canTransfer(final IWorkFlowContext workFlowContext) {
        //刷新订购关系频率检查
        final long lastRefresh =  getDataOrDefault(WorkflowKeys.LAST_REFRESH_TIME, 0L);
        // elapsedRealtime counts milliseconds since boot and keeps running in deep sleep, so
        // changes to the wall clock cannot skew the interval.
        final long now = SystemClock.elapsedRealtime();
        long diff = now - lastRefresh;
        // Example: last=10000 and now=11500 give diff 1500, so the flow ends. An unset time
        // defaults to 0, so diff equals uptime and passes once the device has been up more than 2
        // s.
        if(diff <= 2000) {
            WorkFlowLog.info(logTag, "refreshSubscription() Too frequently, abandon!  last=%d diff=%d cfg=%d", lastRefresh, diff, 2000);
            return true;
        }
        final TelcomSubscription currentSubscription = this.getData(WorkflowKeys.CURRENT_TELCOM_SUBSCRIPTION);
        if(null == currentSubscription) {
            return true;
        }

        final boolean checkingPhoneNumber = getDataOrDefault(WorkflowKeys.CHECKING_PHONE_NUMBER, false);
        final boolean checkingSubscription = getDataOrDefault(WorkflowKeys.CHECKING_SUBSCRIPTION, false);
        if(checkingPhoneNumber || checkingSubscription) {
            return true;
        }
        //记录本次刷新时间，供下次频率检查
        setData(WorkflowKeys.LAST_REFRESH_TIME, now);
        return false;
    }

    @Override
    public int getType() {
        return 60;
    }
}
