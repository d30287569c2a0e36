/*
 * Finds the IMSI of a SIM other than the one carrying mobile data and stores it as the workflow
 * IMSI, flagging whether it differs from the old value. prepare caches the context and the
 * TMSDK_INITED flag, and execute reads the old IMSI, calls getMinorIMSI2, then writes
 * IS_IMSI_CHANGED and IMSI. The dual-SIM library is queried only when a context exists,
 * TMSDK_INITED is true and CarrierFacade reports stats enabled. Otherwise the result is the empty
 * string.
 */
package com.tencent.qqlive.services.carrier.internal.workflow.task.common.minortask;

import android.content.Context;

import com.tencent.qqlive.services.carrier.CarrierFacade;
import com.tencent.qqlive.services.carrier.internal.workflow.WorkflowKeys;
import com.tencent.qqlive.services.carrier.internal.workflow.task.common.BaseGetIMSITask;
import com.tencent.qqlive.vworkflow.WorkFlowLog;

import dualsim.common.DualSimManager;
import dualsim.common.ISimInterface;

import java.util.ArrayList;

public class GetMinorIMSITask extends BaseGetIMSITask {
    private boolean tmsdkEnabled;
    private Context context6;

    public GetMinorIMSITask() {
        super(3);
    }

    @Override
    protected void prepare() {
        context6 = getData(WorkflowKeys.CONTEXT);
        tmsdkEnabled = getDataOrDefault(WorkflowKeys.TMSDK_INITED, false);
    }

    @Override
    protected void execute() {
        String oldImsi = getDataOrDefault(WorkflowKeys.IMSI, "");
        String imsi = getMinorIMSI2();
        // The old value is compared before IMSI is overwritten, so an empty old value and an empty
        // new one count as unchanged.
        setData(WorkflowKeys.IS_IMSI_CHANGED, !oldImsi.equals(imsi));
        setData(WorkflowKeys.IMSI, imsi);
    }

    private String getMinorIMSI2() {
        String imsi = null;
        boolean isDual = false, enable = CarrierFacade.isStatEnabled();
        // -100 stays in the failure log when no slot was read or chosen.
        int count = 0, activeSlot = -100, minorSlot = -100;
        Context context = context6;
        if (context != null && tmsdkEnabled && enable) {
            try {
                ISimInterface sim = DualSimManager.getSinglgInstance();
                ArrayList<Integer> siInfo = sim.getAvailableSimPosList(context);
                activeSlot = sim.getActiveDataTrafficSimID(context);
                isDual = sim.isDual();

                reportSimInfo(context, sim);

                if (siInfo != null && isDual) {
                    count = siInfo.size();
                    if (count > 1) {
                        // 从后往前找出与数据卡不同且IMSI有效的SIM卡
                        for (int index = siInfo.size() - 1; index >= 0; --index) {
                            int slot = siInfo.get(index);
                            // Slots are tried from the end of the list. With [0, 1] and data on
                            // slot 1, slot 1 is skipped and slot 0 is read, and the first IMSI
                            // that is neither null nor the rejected constant wins.
                            if (slot != activeSlot) {
                                imsi = sim.getIMSI(slot, context);
                                if (imsi != null && !"000000000000000".equals(imsi)) {
                                    minorSlot = slot;
                                    break;
                                }
                            }
                        }
                    }
                }
            } catch (Throwable e) {
                // Any Throwable from the SIM library is logged and falls through to the validity
                // check below.
                WorkFlowLog.error(logTag, e);
            }
        }
        // A null result, or the same constant rejected in the loop, becomes the empty string, so
        // this method never returns null.
        if (imsi == null || "000000000000000".equals(imsi)) {
            WorkFlowLog.info(logTag, "getMinorIMSI() is invalid. tmsdkInited=%b enableTMSDK=%b Got IMSI=%s, dual=%b, count=%d, activeSlot=%d, minorSlot=%d",
                    tmsdkEnabled, enable, imsi, isDual, count, activeSlot, minorSlot);
            imsi = "";
        }
        return imsi;
    }
}
