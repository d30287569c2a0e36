/*
 * Asks CarrierFacade for the carrier behind the current mobile connection and reports it as a
 * carrier code, with task id 51. The task is repeatable, and the CHECKING_IP flag in shared data
 * marks a request in flight. A later run that sees the flag set finishes at once instead of
 * starting another request. The callback clears the flag and records IP_CHECKED on a usable
 * answer. It then publishes the filtered code, finishes without one, or publishes 0.
 */
package com.tencent.qqlive.services.carrier.internal.workflow.task.potential;

import com.tencent.qqlive.services.carrier.CarrierFacade;
import com.tencent.qqlive.services.carrier.internal.workflow.WorkflowKeys;
import com.tencent.qqlive.utils.AppNetworkUtils;
import com.tencent.qqlive.vworkflow.WorkFlowLog;

public class IpCheckTask extends BasePotentailTask {

    private Boolean activeSim;
    /**
     * Mirrors CHECKING_IP; true while a carrier request is outstanding.
     */
    private Boolean checkingIp;
    private Boolean carrierResolved;


    public IpCheckTask() {
        super(51);
        setRepeat(true);
    }

    @Override
    protected void prepare() {
        super.prepare();
        activeSim = getDataOrDefault(WorkflowKeys.IS_ACTIVE_SIM, false);
        checkingIp = getDataOrDefault(WorkflowKeys.CHECKING_IP, false);
        carrierResolved = getDataOrDefault(WorkflowKeys.IP_CHECKED, false);
    }

    @Override
    protected void execute() {
        checkCarrierIp();
    }


    private void checkCarrierIp() {
        WorkFlowLog.info(logTag, "checkCarrierIp() checkingIp=%b isActiveSim=%b", checkingIp, activeSim);

        // The callback locks the same task object, so the flag test and set here cannot interleave
        // with its clearing.
        synchronized (this) {
            if (checkingIp) {
                notifyFinish();
                return;
            }

            // Only tried on a non-Wi-Fi connection with an active SIM; otherwise 0 is published at
            // once.
            if (!AppNetworkUtils.isWifi() && activeSim) {
                checkingIp = CarrierFacade.requestInteger(new CarrierFacade.Callback<Integer>() {
                    @Override
                    public void onResult(int errCode, Integer carrier) {
                        WorkFlowLog.info(logTag, "checkCarrierIp callback() checkingIp=%b isActiveSim=%b", checkingIp, activeSim);

                        synchronized (IpCheckTask.this) {
                            // If the flag is already false, for example when the callback runs
                            // before requestInteger has returned, the task reports 0.
                            if (!checkingIp) {
                                notifyCarrierType(0);
                                return;
                            }

                            checkingIp = false;
                            setCheckingIp(false);
                            WorkFlowLog.info(logTag, "CheckUserIPHandler.onFinish(errCode=%d, carrier=%s)", errCode, carrier);
                            if (errCode == 0 && carrier != null) {
                                carrierResolved = true;
                                setIpChecked(true);
                                int carrierType = filterCarrierType(carrier);
                                WorkFlowLog.info(logTag, "carrierType: " + carrierType + " carrier: " + carrier);
                                // A carrier that is shut down is filtered to 0, and the task then
                                // finishes without writing CARRIER_TYPE.
                                if (carrierType != 0) {
                                    notifyCarrierType(carrierType);
                                    return;
                                } else {
                                    notifyFinish();
                                    return;
                                }

                            }

                            WorkFlowLog.info(logTag, "carrierType: 0");
                            notifyCarrierType(0);
                        }
                    }
                });
                setCheckingIp(checkingIp);
            } else {
                notifyCarrierType(0);
            }
        }

    }

    private void setCheckingIp(boolean checkingIp) {
        setData(WorkflowKeys.CHECKING_IP, checkingIp);
    }

    private void setIpChecked(boolean resolved) {
        setData(WorkflowKeys.IP_CHECKED, resolved);
    }

}
