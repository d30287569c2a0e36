/*
 * Ends the mobile refresh at once, with target value Integer.MAX_VALUE and type 52, when the last
 * refresh was under 2000 ms ago, when no mobile subscription is stored, or when a phone-number or
 * subscription check is in progress. Only when none of these apply does it record the refresh time
 * and stay closed.
 */
package com.tencent.qqlive.services.carrier.internal.workflow.transition.mobile;

import android.os.SystemClock;

import com.tencent.qqlive.services.carrier.internal.MobileSubscription;
import com.tencent.qqlive.services.carrier.internal.workflow.WorkflowKeys;
import com.tencent.qqlive.vworkflow.WorkFlowLog;
import com.tencent.qqlive.vworkflow.impl.BaseTransition;
import com.tencent.qqlive.vworkflow.interfaces.IFlowTaskStateChangeListener;
import com.tencent.qqlive.vworkflow.interfaces.ITaskFactory;
import com.tencent.qqlive.vworkflow.interfaces.IWorkFlowContext;

// 刷新过于频繁、没有订阅信息或正在检查时直接结束
public class StartToEndTransition extends BaseTransition {
    public StartToEndTransition(IWorkFlowContext context, ITaskFactory taskFactory, IFlowTaskStateChangeListener stateChangeListener) {
        super(-1, Integer.MAX_VALUE, context, taskFactory, stateChangeListener);
    }

    @Override
    public boolean canTransfer(IWorkFlowContext context) {
        long lastRefreshTime = getDataOrDefault(WorkflowKeys.LAST_REFRESH_TIME, 0L);
        // elapsedRealtime is monotonic since boot, so changing the wall clock cannot shift the
        // throttle window.
        long now = SystemClock.elapsedRealtime();
        long timeDiff = now - lastRefreshTime;
        // Example: last=10000 and now=11500 give diff 1500, so the flow ends; now=12001 gives 2001
        // and the flow goes on. With the default last of 0, diff is the time since boot.
        if (timeDiff <= 2000) {
            WorkFlowLog.info(logTag, "refreshSubscription() Too frequently, abandon!  last=%d diff=%d cfg=%d", lastRefreshTime, timeDiff, 2000);
            return true;
        }

        MobileSubscription subscription = getData(WorkflowKeys.CURRENT_MOBILE_SUBSCRIPTION);
        // Without a stored subscription there is nothing to refresh.
        if (subscription == null) {
            return true;
        }

        boolean isChecking = getDataOrDefault(WorkflowKeys.CHECKING_USER_MOB, false);
        boolean isCheckNow = getDataOrDefault(WorkflowKeys.CHECKING_SUBSCRIPTION, false);
        // Either flag being set means a check is already running, so a second one is not started.
        if (isChecking || isCheckNow) {
            return true;
        }

        // The timestamp is written only when the flow continues, so throttled attempts do not
        // extend the 2000 ms window.
        setData(WorkflowKeys.LAST_REFRESH_TIME, now);
        return false;
    }

    @Override
    public int getType() {
        return 52;
    }
}
