/*
 * The carrier-type check for the active SIM. prepare loads the context, TMSDK state, fallback
 * flag, GUID, IMSI and FORCE extra, each falling back to a default when absent. The resolved code
 * is stored as CARRIER_TYPE.
 */
package com.tencent.qqlive.services.carrier.internal.workflow.task.common.majortask;

import com.tencent.qqlive.services.carrier.internal.workflow.WorkflowKeys;
import com.tencent.qqlive.services.carrier.internal.workflow.task.common.CheckCarrierTypeTask;

public class CheckMajorCarrierTypeTask extends CheckCarrierTypeTask {

    public CheckMajorCarrierTypeTask() {
        super(4);
    }

    @Override
    protected void prepare() {
        context4 = getData(WorkflowKeys.CONTEXT);
        tmsdkInited = getDataOrDefault(WorkflowKeys.TMSDK_INITED, false);
        // GetMajorIMSITask sets FROM_OLD_IMSI when it fell back to the single-SIM IMSI with the
        // SDK usable. When true, it turns off the dual-SIM check.
        oldImsiChanged = getDataOrDefault(WorkflowKeys.FROM_OLD_IMSI, false);
        tmsdkGuid = getDataOrDefault(WorkflowKeys.TMSDK_GUID, "");
        imsi = getDataOrDefault(WorkflowKeys.IMSI, "");
        mobileShutdown = getExtraDataOrDefault(WorkflowKeys.FORCE, false);
    }

    @Override
    protected void onCarrierTypeResolved(int carrierType) {
        setData(WorkflowKeys.CARRIER_TYPE, carrierType);
    }

}
