/*
 * Downloads a userMob for the subscription's IMSI from CarrierFacade under key 2, unless the
 * subscription is already marked noMobStoredOnTencent. The task repeats and reads
 * SUBSCRIPTION_CHECKED as needRetry and the FORCE extra as notify. In the callback, error -1003
 * sets noMobStoredOnTencent and a non-empty reply fills an empty userMob. Either change is written
 * to workflow data and saved.
 */
package com.tencent.qqlive.services.carrier.internal.workflow.task.mobile;

import android.text.TextUtils;

import com.tencent.qqlive.services.carrier.CarrierFacade;
import com.tencent.qqlive.services.carrier.internal.MobileSubscription;
import com.tencent.qqlive.services.carrier.internal.scheduling.CarrierFlowHelper;
import com.tencent.qqlive.services.carrier.internal.workflow.WorkflowKeys;
import com.tencent.qqlive.vworkflow.WorkFlowLog;
import com.tencent.qqlive.vworkflow.impl.DefaultWorkFlowContext;

public class GetTencentUserMobTask extends BaseMobileTask {
    private boolean debugLog;
    private MobileSubscription subscription;
    private boolean needRetry;
    private boolean needNotify;
    private boolean requesting;

    public GetTencentUserMobTask() {
        super(32);
        setRepeat(true);
    }

    @Override
    protected void prepare() {
        subscription = getData(WorkflowKeys.CURRENT_MOBILE_SUBSCRIPTION);
        debugLog = getDataOrDefault(WorkflowKeys.LOG_V, false);
        needRetry = getDataOrDefault(WorkflowKeys.SUBSCRIPTION_CHECKED, false);
        needNotify = getExtraDataOrDefault(WorkflowKeys.FORCE, false);
    }

    @Override
    protected void execute() {
        requestTencentUserMob2(subscription, needNotify);
    }


    private void requestTencentUserMob2(final MobileSubscription sub, final boolean notify) {
        WorkFlowLog.info(logTag, "requestTencentUserMob(sub=%s)", sub);
        // When the flag is set, no request is made and the task finishes at once with
        // CHECKING_USER_MOB cleared.
        if (sub.noMobStoredOnTencent) {
            requesting = false;
            setUserMobFlag(requesting);
            notifyFinish();
        } else {
            CarrierFacade.requestStringByKey(sub.getImsi(), 2, new CarrierFacade.Callback<String>() {
                @Override
                public void onResult(int errCode, String pseudoCode) {
                    if (debugLog) {
                        WorkFlowLog.info(logTag, "requestTencentUserMob.downloadUserMob.onFinish(errCode=%d, pseudoCode=%s)", errCode, pseudoCode);
                    }
                    boolean changed = false, empty = false;
                    requesting = false;
                    setUserMobFlag(requesting);
                    if (errCode == -1003) {
                        sub.noMobStoredOnTencent = true;
                        changed = true;
                    } else if (!TextUtils.isEmpty(pseudoCode) && TextUtils.isEmpty(sub.userMob)) {
                        // This is reached only when sub.userMob is empty, so a downloaded value
                        // never replaces one already set.
                        changed = sub.setUserMob2(pseudoCode, true);
                        // empty is true only when a previously empty userMob was filled in.
                        empty = changed;
                    }
                    if (changed) {
                        setSubscription(sub);
                        CarrierFlowHelper.saveSubscription2(sub);
                    }
                    // The task finishes with GET_TENCENT_USER_MOB_SUC true when a userMob was
                    // filled, when SUBSCRIPTION_CHECKED was false, or when FORCE was set. For
                    // example, a -1003 reply with SUBSCRIPTION_CHECKED true and no FORCE takes the
                    // plain notifyFinish.
                    if (empty || !needRetry || notify) {
                        DefaultWorkFlowContext params = new DefaultWorkFlowContext();
                        params.setData(WorkflowKeys.FORCE, notify);
                        params.setData(WorkflowKeys.GET_TENCENT_USER_MOB_SUC, true);
                        notifyFinishWithContext(params);
                    } else {
                        notifyFinish();
                    }
                }
            });
        }
    }
}
