/*
 * Decides whether the Unicom refresh should go to the end node. canTransfer copies the last
 * refresh time, the subscription, the force flag and four progress flags into fields.
 * shouldRefreshSubscription then logs them and applies the throttle and in-progress rules. The
 * fields hold only the values from the latest evaluation. getType reports 27.
 */
package com.tencent.qqlive.services.carrier.internal.workflow.transition.unicom;

import android.os.SystemClock;

import com.tencent.qqlive.services.carrier.internal.UnicomSubscription;
import com.tencent.qqlive.services.carrier.internal.workflow.WorkflowKeys;
import com.tencent.qqlive.vworkflow.WorkFlowLog;
import com.tencent.qqlive.vworkflow.impl.BaseTransition;
import com.tencent.qqlive.vworkflow.interfaces.IFlowTaskStateChangeListener;
import com.tencent.qqlive.vworkflow.interfaces.ITaskFactory;
import com.tencent.qqlive.vworkflow.interfaces.IWorkFlowContext;

/**
 * 从联通流程无法跳转到其他流程时，跳转到结束节点
 */
public class UnicomRefreshToEndTransition extends BaseTransition {
    
    /**
     * These fields are overwritten on every canTransfer call and read by
     * shouldRefreshSubscription, so that method depends on canTransfer loading them first.
     */
    private boolean checkingMob;
    private boolean mobChecked;
    private boolean checkingSub;
    private boolean subChecked;
    private boolean forceRefresh;
    private long lastRefreshTime;
    private UnicomSubscription subscription;

    public UnicomRefreshToEndTransition(IWorkFlowContext parentContext, ITaskFactory factory,
            IFlowTaskStateChangeListener listener) {
        super(-1, Integer.MAX_VALUE, parentContext, factory, listener);
    }

    @Override
    public boolean canTransfer(IWorkFlowContext context) {
        // A missing timestamp defaults to 0, making the difference the full time since boot. The
        // throttle then fires only if the device has been up for at most 2 seconds.
        lastRefreshTime = getDataOrDefault(WorkflowKeys.LAST_REFRESH_TIME, 0L);
        subscription = getData(WorkflowKeys.CURRENT_UNICOM_SUBSCRIPTION);
        checkingMob = getDataOrDefault(WorkflowKeys.CHECKING_USER_MOB, false);
        mobChecked = getDataOrDefault(WorkflowKeys.USER_MOB_CHECKED, false);
        subChecked = getDataOrDefault(WorkflowKeys.SUBSCRIPTION_CHECKED, false);
        checkingSub = getDataOrDefault(WorkflowKeys.CHECKING_SUBSCRIPTION, false);
        forceRefresh = getDataOrDefault(context, WorkflowKeys.FORCE, false);
        return shouldRefreshSubscription(forceRefresh);
    }
    
    /**
     * Returns a boxed Boolean that canTransfer unboxes; the forceRefresh parameter is only logged.
     */
    private Boolean shouldRefreshSubscription(boolean forceRefresh) {
        WorkFlowLog.info(logTag,"refreshSubscriptionBeforeBigJoker(force=%b) sub=%s checkingMob=%b checkingSub=%b mobChecked=%b subChecked=%b",
                        forceRefresh, subscription, checkingMob, checkingSub, mobChecked, subChecked);

        // elapsedRealtime counts from boot, so the stored LAST_REFRESH_TIME must come from the
        // same clock for this difference to mean elapsed time.
        long diff = SystemClock.elapsedRealtime() - lastRefreshTime;
        // 频率没超过一定时间时，直接返回
        if (diff <= 2*1000) {
            WorkFlowLog.info(logTag,"refreshSubscription() Too frequently, abandon!  last=%d diff=%d cfg=%d", lastRefreshTime, diff,
                            2*1000);
            return true;
        }
        // 没有正在获取usermob或订阅信息时，不结束
        if (!checkingMob && !checkingSub) { 
            return false;
        }
        // Ending is allowed while a usermob or subscription lookup is in progress. mobChecked,
        // subChecked and subscription appear only in the log, not in the decision.
        return true;
    }

    @Override
    public int getType() {

        return 27;
    }

}
