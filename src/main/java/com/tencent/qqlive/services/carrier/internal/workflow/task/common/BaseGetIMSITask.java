/*
 * A base for tasks that read the IMSI. It adds a one-time analytics report of SIM details through
 * CarrierFacade.logEvent.
 */
package com.tencent.qqlive.services.carrier.internal.workflow.task.common;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.tencent.qqlive.services.carrier.CarrierFacade;
import com.tencent.qqlive.services.carrier.internal.CarrierProvider;
import com.tencent.qqlive.vworkflow.impl.BaseTask;

import dualsim.common.ISimInterface;

import java.util.ArrayList;

public abstract class BaseGetIMSITask extends BaseTask {

    protected BaseGetIMSITask(int taskType) {
        super(taskType);
    }

    /**
     * The flag is static, so the report is sent at most once per process, across every subclass
     * instance.
     */
    private static boolean imsiReported;

    protected void reportSimInfo(Context context, ISimInterface iSimInterface) {
        if (imsiReported) return;

        // The check is done twice. The unlocked test skips the lock after the first report. The
        // test inside the lock on CarrierProvider.class stops two threads from both reporting.
        synchronized (CarrierProvider.class) {
            if (imsiReported) return;
            imsiReported = true;

            ArrayList<Integer> simIds = iSimInterface.getAvailableSimPosList(context);
            String imsiCount = (simIds == null) ? "0" : Integer.toString(simIds.size());
            // When no available SIM slots are reported, the count becomes -1 if the system still
            // says the SIM is ready, and otherwise stays 0. A failure while reading the state also
            // leaves it at 0.
            if ("0".equals(imsiCount)) {
                try {
                    TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    if (telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY) {
                        imsiCount = "-1";
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            CarrierFacade.logEvent("carrier_get_imsi",
                    "isDual", iSimInterface.isDual() ? "1" : "0",
                    "imsiCount", imsiCount);
        }
    }
}
