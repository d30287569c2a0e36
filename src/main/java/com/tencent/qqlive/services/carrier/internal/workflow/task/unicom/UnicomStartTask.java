/*
 * Makes sure the workflow holds a Unicom subscription that matches the current IMSI before the
 * base task runs. prepare copies the stored subscription and IMSI out of workflow data. execute
 * reloads the subscription from the Unicom prefs cache, keyed by IMSI, when the stored one is
 * missing or belongs to another IMSI, and writes it back.
 */
package com.tencent.qqlive.services.carrier.internal.workflow.task.unicom;

import android.text.TextUtils;

import com.tencent.qqlive.services.carrier.internal.UnicomSubscription;
import com.tencent.qqlive.services.carrier.internal.scheduling.CheckTimeUtils;
import com.tencent.qqlive.services.carrier.internal.workflow.WorkflowKeys;
import com.tencent.qqlive.services.carrier.internal.workflow.task.common.BaseCarrierEmptyTask;

public class UnicomStartTask extends BaseCarrierEmptyTask {

    private UnicomSubscription currentUnicomSubscription;
    private String imsi;
    private boolean isActiveSIM;

    public UnicomStartTask() {
        // The value 6 matches the second constructor argument used by ToUnicomTransition.
        super(6);
    }

    @Override
    protected void prepare() {
        super.prepare();

        currentUnicomSubscription = getData(WorkflowKeys.CURRENT_UNICOM_SUBSCRIPTION);
        // A missing IMSI becomes the empty string, so the cache lookup below never gets a null
        // key.
        imsi = getDataOrDefault(WorkflowKeys.IMSI, "");
        isActiveSIM = getDataOrDefault(WorkflowKeys.IS_ACTIVE_SIM, false);
    }

    // 本地缓存是否为最新订阅信息
    @Override
    protected void execute() {
        // 1.如果上次任务获取的订阅信息工作流数据为空，或imsi不一致
        if (currentUnicomSubscription == null || !TextUtils.equals(currentUnicomSubscription.imsi, imsi)) {
            // 1.1 获取当前用户imsi对应订阅信息
            String cache = CheckTimeUtils.getUnicomPrefs().getString(imsi, null);
            // The cache string is null when the prefs hold no entry for this IMSI; a null parse
            // result falls to the else branch.
            currentUnicomSubscription = UnicomSubscription.parseFromJson(imsi, cache);
            if (currentUnicomSubscription != null) { // 1.2.如果有缓存，写入imsi同等
                // Stamping the IMSI makes the equality check above pass on the next run, so the
                // cache is not reread.
                currentUnicomSubscription.imsi = imsi;
                // SUBSCRIPTION_VALID is written only when a cached entry was parsed; otherwise it
                // keeps its previous value.
                setData(WorkflowKeys.SUBSCRIPTION_VALID, currentUnicomSubscription.isAvailable());
            } else {
                // An empty object is stored instead of null, so later readers of
                // CURRENT_UNICOM_SUBSCRIPTION get an instance.
                currentUnicomSubscription = new UnicomSubscription();
            }
            // 1.3 写入最新获取的订阅信息
            setData(WorkflowKeys.CURRENT_UNICOM_SUBSCRIPTION, currentUnicomSubscription);
        }
        super.execute();
    }
}
