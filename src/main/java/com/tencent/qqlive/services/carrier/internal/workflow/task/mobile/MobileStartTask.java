/*
 * Starts the mobile flow by restoring the stored subscription when workflow data has none, before
 * the inherited execute runs. prepare runs the parent's prepare first, then reads the
 * subscription, IMSI and IS_ACTIVE_SIM.
 */
package com.tencent.qqlive.services.carrier.internal.workflow.task.mobile;

import com.tencent.qqlive.services.carrier.internal.MobileSubscription;
import com.tencent.qqlive.services.carrier.internal.scheduling.CheckTimeUtils;
import com.tencent.qqlive.services.carrier.internal.workflow.WorkflowKeys;
import com.tencent.qqlive.services.carrier.internal.workflow.task.common.BaseCarrierEmptyTask;

public class MobileStartTask extends BaseCarrierEmptyTask {
    private MobileSubscription subscription;
    private boolean needSubscriptionCheck;
    private String imsi;

    public MobileStartTask() {
        super(8);
    }

    @Override
    protected void prepare() {
        super.prepare();
        subscription = getData(WorkflowKeys.CURRENT_MOBILE_SUBSCRIPTION);
        imsi = getDataOrDefault(WorkflowKeys.IMSI, "");
        needSubscriptionCheck = getDataOrDefault(WorkflowKeys.IS_ACTIVE_SIM, false);
    }

    @Override
    protected void execute() {
        if (subscription == null) {
            String sp = CheckTimeUtils.getUnicomPrefs().getString(imsi, null);
            subscription = MobileSubscription.parse(imsi, sp);
            // A restored subscription gets the current IMSI set explicitly, and SUBSCRIPTION_VALID
            // is seeded from isAvailable. When parse yields null, neither key is written.
            if (subscription != null) {
                subscription.imsi = imsi;
                setData(WorkflowKeys.CURRENT_MOBILE_SUBSCRIPTION, subscription);
                setData(WorkflowKeys.SUBSCRIPTION_VALID, subscription.isAvailable());// 恢复用户的订购状态
            }
        }
        // super.execute runs in every case, after any restore.
        super.execute();
    }
}
