/*
 * Asks the carrier through requestCarrierString for the SIM's userMob and merges it into the
 * cached Unicom subscription. The request's return value is stored as CHECKING_USER_MOB. The
 * callback clears it, sets USER_MOB_CHECKED on a usable answer, applies a new mob, uploads it when
 * its text changed or the old one came from SMS, and saves the subscription. It then finishes with
 * GET_USER_MOB_SUC and FORCE, finishes plainly when nothing new happened, or reports error 6 if
 * processing throws.
 */
package com.tencent.qqlive.services.carrier.internal.workflow.task.unicom;

import android.text.TextUtils;

import com.tencent.qqlive.services.carrier.CarrierFacade;
import com.tencent.qqlive.services.carrier.internal.UnicomSubscription;
import com.tencent.qqlive.services.carrier.internal.scheduling.CarrierFlowHelper;
import com.tencent.qqlive.services.carrier.internal.workflow.WorkflowKeys;
import com.tencent.qqlive.vworkflow.WorkFlowLog;
import com.tencent.qqlive.vworkflow.impl.BaseTask;
import com.tencent.qqlive.vworkflow.impl.DefaultWorkFlowContext;

public class GetUserMobTask extends BaseTask {

    private boolean sdkInited;
    private boolean debugLog;

    private boolean requesting;

    private boolean activeSim;
    private boolean forceCheck;

    private boolean userMobCached;
    private boolean userMobDone;
    private boolean subscriptionChecking;
    private boolean notifiedFlag;

    private UnicomSubscription subscription;
    private String imsi;

    public GetUserMobTask() {
        super(23);
        setRepeat(true);
    }

    @Override
    protected void prepare() {
        imsi = getData(WorkflowKeys.IMSI);
        sdkInited = getDataOrDefault(WorkflowKeys.TMSDK_INITED, false);
        debugLog = getDataOrDefault(WorkflowKeys.LOG_V, Boolean.TRUE);
        activeSim = getDataOrDefault(WorkflowKeys.IS_ACTIVE_SIM, false);
        forceCheck = getExtraDataOrDefault(WorkflowKeys.FORCE, false);
        loadConfig();
    }

    private void loadConfig() {
        subscription = getData(WorkflowKeys.CURRENT_UNICOM_SUBSCRIPTION);
        requesting = getDataOrDefault(WorkflowKeys.CHECKING_USER_MOB, false);
        userMobCached = getDataOrDefault(WorkflowKeys.USER_MOB_CHECKED, false);
        userMobDone = getDataOrDefault(WorkflowKeys.SUBSCRIPTION_CHECKED, false);
        subscriptionChecking = getDataOrDefault(WorkflowKeys.CHECKING_SUBSCRIPTION, false);
        notifiedFlag = getDataOrDefault(WorkflowKeys.SUBSCRIPTION_VALID, false);
    }

    @Override
    protected void execute() {
        checkUserMob3(subscription, forceCheck);
    }

    /**
     * forceCheck is the extra FORCE flag; it also decides whether an unchanged result still
     * finishes with a result context.
     */
    private void checkUserMob3(final UnicomSubscription subscription,
                               final boolean forceCheck) {
        WorkFlowLog.info(logTag, "checkUserMob(force=%b) activeSim=%b", forceCheck, activeSim);

        // The request runs under the task's monitor; its return value becomes requesting and is
        // published after the call returns.
        synchronized (this) {
            requesting = CarrierFacade.requestCarrierString(1, new CarrierFacade.Callback<String>() {
                @Override
                public void onResult(int errCode, String userMob) {
                    requesting = false;
                    setData(WorkflowKeys.CHECKING_USER_MOB, requesting);

                    try {
                        // USER_MOB_CHECKED needs both errCode 0 and a non-empty mob; a non-empty
                        // mob with a non-zero errCode is still merged below but not marked
                        // checked.
                        if (errCode == 0 && !TextUtils.isEmpty(userMob)) {
                            userMobCached = true;
                            setData(WorkflowKeys.USER_MOB_CHECKED, userMobCached);
                        }
                        if (debugLog) {
                            WorkFlowLog.info(logTag, "RetrieveNetNumberHandler.onFinish(errCode=%d, userMob=%s)", errCode, userMob);
                        }

                        boolean changed = false;

                        // Old values are kept so the text comparison below can tell whether
                        // setUserMob3 changed the mob itself.
                        final String currentMob = subscription.userMob;
                        final boolean currentMobFromSMS = subscription.mobFromSMS;

                        if (!TextUtils.isEmpty(userMob)) {
                            changed = subscription.setUserMob3(userMob, false, false);
                        } else if (TextUtils.isEmpty(subscription.userMob)) {
                            requesting = false;
                            setData(WorkflowKeys.CHECKING_USER_MOB, requesting);
                            finishWithResult(false, false);
                            return;
                        }

                        if (changed) {
                            // changed narrows to a real text change; for example setUserMob3
                            // reporting true for the same text whose old source was SMS gives
                            // changed false, yet still uploads and saves.
                            changed = !TextUtils.equals(currentMob, subscription.userMob);
                            if (changed || currentMobFromSMS) {
                                subscription.noMobStoredOnTencent = false;
                                if (debugLog) {
                                    WorkFlowLog.info(logTag, "uploadUnicomPseudoCode(imsi=%s, code=%s)", imsi, subscription.userMob);
                                }
                                CarrierFacade.requestVoidResult(imsi, subscription.userMob, 0, new CarrierFacade.Callback<Void>() {
                                    @Override
                                    public void onResult(int errCode, Void none) {
                                        if (debugLog) {
                                            WorkFlowLog.info(logTag, "uploadUnicomPseudoCode.onFinish(errCode=%d)", errCode);
                                        }
                                    }
                                });
                            }
                            // Saving follows any change reported by setUserMob3, even when the
                            // text stayed the same.
                            CarrierFlowHelper.saveSubscription2(subscription);
                        }

                        setData(WorkflowKeys.CURRENT_UNICOM_SUBSCRIPTION, subscription);
                        // A result context is sent when the mob text changed, when
                        // SUBSCRIPTION_CHECKED was still false, or when forced; otherwise
                        // notifyFinish ends the task with no context.
                        if (changed || !userMobDone || forceCheck) {
                            finishWithResult(true, GetUserMobTask.this.forceCheck);
                        } else {
                            notifyFinish();
                        }
                    } catch (Exception e) {
                        // Any exception in the merge ends the task with error code 6.
                        notifyError(6);
                    } finally {
                        // Logged in finally, so the event is written on every path, including the
                        // early return and the error.
                        CarrierFacade.logEvent("UnicomGetUserMob", "errCode", String.valueOf(errCode), "result", String.valueOf(!TextUtils.isEmpty(userMob)));
                    }
                }
            });

            setData(WorkflowKeys.CHECKING_USER_MOB, requesting);
        }
    }

    /**
     * Builds the finish context with GET_USER_MOB_SUC and FORCE.
     */
    private void finishWithResult(boolean result, boolean keepOrder) {
        DefaultWorkFlowContext ctx = new DefaultWorkFlowContext();
        ctx.setData(WorkflowKeys.GET_USER_MOB_SUC, result);
        ctx.setData(WorkflowKeys.FORCE, keepOrder);
        this.notifyFinishWithContext(ctx);
    }
}
