/*
 * Infers the carrier from the first five characters of the IMSI, using the prefix checks in the
 * base class, then publishes the code.
 */
package com.tencent.qqlive.services.carrier.internal.workflow.task.potential;

import com.tencent.qqlive.vworkflow.WorkFlowLog;

public class CheckFromIMSITask extends BasePotentailTask {

    public CheckFromIMSITask() {
        super(52);
    }

    @Override
    protected void prepare() {
        super.prepare();
    }

    @Override
    protected void execute() {
        final int length = imsi.length();
        int carrierType = 0;
        // An IMSI under five characters cannot be matched and is reported as 0.
        if (length < 5) {
            WorkFlowLog.info(logTag, "hasUnicomImsiHead(imsi=" + imsi + ") = false");
        } else {
            carrierType = getCarrierType(imsi.substring(0, 5));
            WorkFlowLog.info(logTag, "carrierType: " + carrierType);
        }
        notifyCarrierType(carrierType);
    }

}
