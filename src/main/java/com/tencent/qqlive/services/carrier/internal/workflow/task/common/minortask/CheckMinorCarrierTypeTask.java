/*
 * Sets up the inherited carrier-type check for the minor SIM. The constructor passes task type 5,
 * prepare fills the inherited fields from workflow data, and the resolved type is stored under
 * CARRIER_TYPE.
 */
package com.tencent.qqlive.services.carrier.internal.workflow.task.common.minortask;

import com.tencent.qqlive.services.carrier.internal.workflow.WorkflowKeys;
import com.tencent.qqlive.services.carrier.internal.workflow.task.common.CheckCarrierTypeTask;

public class CheckMinorCarrierTypeTask extends CheckCarrierTypeTask {
    public CheckMinorCarrierTypeTask() {
        super(5);
    }

    @Override
    protected void prepare() {
        // 初始化变量
        oldImsiChanged = false;
        context4 = getData(WorkflowKeys.CONTEXT);
        tmsdkInited = getDataOrDefault(WorkflowKeys.TMSDK_INITED, false);
        tmsdkGuid = getDataOrDefault(WorkflowKeys.TMSDK_GUID, "");
        imsi = getDataOrDefault(WorkflowKeys.IMSI, "");
        // FORCE is read from this run's extra data, not the shared workflow data, and defaults to
        // false.
        mobileShutdown = getExtraDataOrDefault(WorkflowKeys.FORCE, false);
    }

    @Override
    protected void onCarrierTypeResolved(int carrierType) {
        setData(WorkflowKeys.CARRIER_TYPE, carrierType);
    }
}
