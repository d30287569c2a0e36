/*
 * Obtains the userMob for the current subscription. It asks CarrierFacade only on a non-Wi-Fi
 * network with IS_ACTIVE_SIM set, and otherwise judges from the stored value. prepare loads the
 * subscription from workflow data, or parses it from the CheckTimeUtils prefs under the active
 * IMSI, and writes it back. The result leaves through notifyUserMobResult, whose GET_USER_MOB_SUC
 * says whether a userMob is known. It leaves through a plain notifyFinish when nothing changed,
 * SUBSCRIPTION_CHECKED is set and FORCE is not.
 */
package com.tencent.qqlive.services.carrier.internal.workflow.task.mobile;

import android.text.TextUtils;

import com.tencent.qqlive.services.carrier.CarrierFacade;
import com.tencent.qqlive.services.carrier.internal.MobileSubscription;
import com.tencent.qqlive.services.carrier.internal.scheduling.CarrierFlowHelper;
import com.tencent.qqlive.services.carrier.internal.scheduling.CheckTimeUtils;
import com.tencent.qqlive.services.carrier.internal.workflow.WorkflowKeys;
import com.tencent.qqlive.utils.AppNetworkUtils;
import com.tencent.qqlive.vworkflow.WorkFlowLog;
import com.tencent.qqlive.vworkflow.impl.DefaultWorkFlowContext;

public class GetUserMobTask extends BaseMobileTask {
    private boolean cmccRequesting;
    private boolean forceCheck;
    private boolean userMobFetched;
    private boolean needRetry;
    private boolean subscribed;
    private boolean dualSim;
    private boolean debugLog;
    private String activeImsi;
    private MobileSubscription subscription;

    public GetUserMobTask() {
        super(30);
        setRepeat(true);
    }

    @Override
    protected void prepare() {
        subscription = getData(WorkflowKeys.CURRENT_MOBILE_SUBSCRIPTION);
        activeImsi = getDataOrDefault(WorkflowKeys.IMSI, "");
        subscribed = getDataOrDefault(WorkflowKeys.SUBSCRIPTION_VALID, false);
        dualSim = getDataOrDefault(WorkflowKeys.IS_ACTIVE_SIM, false);
        debugLog = getDataOrDefault(WorkflowKeys.LOG_V, false);
        needRetry = getDataOrDefault(WorkflowKeys.SUBSCRIPTION_CHECKED, false);
        forceCheck = getExtraDataOrDefault(WorkflowKeys.FORCE, false);
        // When workflow data has no subscription, the stored prefs entry for the active IMSI is
        // parsed, and whichever object results is then written back to workflow data.
        if (subscription == null) {
            String sp = CheckTimeUtils.getUnicomPrefs().getString(activeImsi, null);
            subscription = MobileSubscription.parse(activeImsi, sp);
            WorkFlowLog.info(logTag, "<init>(imsi=%s) sp=%s hash=%d", activeImsi, sp, hashCode());
        }
        setSubscription(subscription);
    }

    @Override
    protected void execute() {
        checkUserMob2(subscription, forceCheck);
    }

    private void checkUserMob2(final MobileSubscription sub, final boolean notify) {
        WorkFlowLog.info(logTag, "checkUserMob(force=%b) activeSim=%b", notify, dualSim);
        // Without an active network, the state is reported with userMob not valid and the task
        // fails with error 1 before any lock or request.
        if (!AppNetworkUtils.isNetworkActive()) {
            WorkFlowLog.error(logTag, "checkUserMob.fail: No Active Network!");
            updateSubscriptionState(false);
            notifyError(1);
            return;
        }
        synchronized (this) {
            // Only a non-Wi-Fi connection with IS_ACTIVE_SIM set queries the carrier. Otherwise
            // the stored userMob decides.
            if (!AppNetworkUtils.isWifi() && dualSim) {
                cmccRequesting = true;
                setUserMobFlag(cmccRequesting);
                CarrierFacade.requestCarrierString(3, new CarrierFacade.Callback<String>() {
                    @Override
                    public void onResult(int errCode, String userMob) {
                        cmccRequesting = false;
                        setUserMobFlag(cmccRequesting);
                        if (debugLog) {
                            WorkFlowLog.info(logTag, "requestCMCCUserMob(errCode=%d, userMob=%s)", errCode, userMob);
                        }
                        try {
                            String last = sub.userMob;
                            boolean success = false;
                            // A non-empty reply sets USER_MOB_CHECKED and goes to setUserMob2,
                            // whose result decides whether anything is compared, uploaded or
                            // saved.
                            if (!TextUtils.isEmpty(userMob)) {
                                userMobFetched = true;
                                setSubscriptionFlag(userMobFetched);
                                success = sub.setUserMob2(userMob, false);
                            } else if (TextUtils.isEmpty(sub.userMob)) {
                                // An empty reply with no stored userMob reports failure and
                                // returns early, skipping the save. An empty reply with a stored
                                // userMob falls through with success false.
                                cmccRequesting = true;
                                setUserMobFlag(cmccRequesting);
                                notifyUserMobResult(false, notify);
                                return;
                            }
                            boolean changed = false;
                            if (success) {
                                // A changed userMob clears noMobStoredOnTencent so the download task may
                                // run again. It is also uploaded for the active IMSI with key 2,
                                // and the upload result is only logged.
                                changed = !TextUtils.equals(last, sub.userMob);
                                if (changed) {
                                    sub.noMobStoredOnTencent = false;
                                    String imsi = activeImsi, mob = sub.userMob;
                                    if (debugLog) {
                                        WorkFlowLog.info(logTag, "uploadUserMob(imsi=%s, mob=%s, carrier=%d)", imsi, mob, 2);
                                    }
                                    CarrierFacade.requestVoidResult(imsi, mob, 2, new CarrierFacade.Callback<Void>() {
                                        @Override
                                        public void onResult(int errCode, Void var) {
                                            if (debugLog) {
                                                WorkFlowLog.info(logTag, "uploadUserMob.onFinish(respCode=%d)", errCode);
                                            }
                                        }
                                    });
                                }
                                // # 只有在userMob成功更改时才保存sp，无论换号与否
                                CarrierFlowHelper.saveSubscription2(sub);
                            }
                            // For example, a reply equal to the stored userMob, with
                            // SUBSCRIPTION_CHECKED set and no FORCE, gives changed false and a
                            // plain finish. A new value, or FORCE, reports GET_USER_MOB_SUC true.
                            if (!changed && needRetry && !notify) {
                                notifyFinish();
                            } else {
                                notifyUserMobResult(true, notify);
                            }
                        } catch (Exception e) {
                            // Any exception while merging fails the task with error 6. The finally
                            // block still logs the MobileGetUserMob event with the reply's errCode
                            // and whether a value came back.
                            notifyError(6);
                        } finally {
                            CarrierFacade.logEvent("MobileGetUserMob", "errCode", String.valueOf(errCode), "result", String.valueOf(!TextUtils.isEmpty(userMob)));
                        }
                    }
                });
            } else {
                // Without a query, an empty stored userMob reports failure. A stored one either
                // finishes plainly or reports success by the same SUBSCRIPTION_CHECKED and FORCE
                // rule as the callback.
                if (TextUtils.isEmpty(sub.userMob)) {
                    cmccRequesting = true;
                    setUserMobFlag(true);
                    notifyUserMobResult(false, notify);
                } else if (needRetry && !notify) {
                    notifyFinish();
                } else {
                    notifyUserMobResult(true, notify);
                }
            }
        }
    }

    private void updateSubscriptionState(boolean userMobValid) {
        // The subscription's availability, not the userMob's, is passed to notifyCallback2, and
        // the new value is stored back into subscribed.
        boolean validSub = (subscription.isAvailable() && !subscription.isFlowRunOut());
        CarrierFlowHelper.notifyCallback2(dualSim, userMobValid, subscribed, validSub, context);
        subscribed = validSub;
    }

    /**
     * 该事件通知是否获得了UserMob，并不是真正的失败，成功
     */
    private void notifyUserMobResult(boolean success, boolean notify) {
        // Each call builds a fresh context, so this run's FORCE value travels together with the
        // result flag.
        DefaultWorkFlowContext params = new DefaultWorkFlowContext();
        params.setData(WorkflowKeys.GET_USER_MOB_SUC, success);
        params.setData(WorkflowKeys.FORCE, notify);
        notifyFinishWithContext(params);
    }
}
