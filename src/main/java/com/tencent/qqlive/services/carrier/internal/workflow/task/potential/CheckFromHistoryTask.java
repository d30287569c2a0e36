/*
 * Infers the carrier from a record saved under the current IMSI in the Unicom preferences, with
 * task id 50. execute loads the string and checkHistory classifies it by the fields it holds.
 * filterCarrierType then zeroes a carrier that is shut down. The result goes to CARRIER_TYPE and
 * the task finishes with force passed on, the same steps as notifyCarrierType.
 */
package com.tencent.qqlive.services.carrier.internal.workflow.task.potential;

import android.text.TextUtils;

import com.tencent.qqlive.services.carrier.internal.PotentialSubscription;
import com.tencent.qqlive.services.carrier.internal.UnicomSubscription;
import com.tencent.qqlive.services.carrier.internal.scheduling.CheckTimeUtils;
import com.tencent.qqlive.services.carrier.internal.workflow.WorkflowKeys;
import com.tencent.qqlive.vworkflow.WorkFlowLog;
import com.tencent.qqlive.vworkflow.impl.DefaultWorkFlowContext;

import org.json.JSONObject;

public class CheckFromHistoryTask extends BasePotentailTask {

    public CheckFromHistoryTask() {
        super(50);
    }

    @Override
    protected void prepare() {
        super.prepare();
    }

    @Override
    protected void execute() {
        // A missing entry gives null, which checkHistory treats as empty and maps to 0.
        String value = CheckTimeUtils.getUnicomPrefs().getString(imsi, null);
        int carrierType = checkHistory(value, imsi);
        carrierType = filterCarrierType(carrierType);
        setData(WorkflowKeys.CARRIER_TYPE, carrierType);

        DefaultWorkFlowContext outputContext = new DefaultWorkFlowContext();
        outputContext.setData(WorkflowKeys.FORCE, force);
        notifyFinishWithContext(outputContext);
    }

    @SuppressWarnings({ "ThrowableResultOfMethodCallIgnored", "SameReturnValue" })
    private int checkHistory(String value, String imsiHead) {
        int result = 0;
        WorkFlowLog.info(logTag, String.format("sp: %s imsi: %s", value, imsiHead));

        if (!TextUtils.isEmpty(value)) {
            // JSON parsing starts at the first brace, so any text before it is skipped.
            int idx = value.indexOf('{');
            if (idx >= 0) {
                try {
                    JSONObject json = new JSONObject(value.substring(idx));
                    String phone = json.optString("userPhone");
                    // Fields decide in order: userPhone with phoneFromSMS gives 2; otherwise
                    // cmccMob gives 3; otherwise a Unicom IP flag or user mobile gives 1;
                    // otherwise PotentialSubscription's own type is used.
                    if (!TextUtils.isEmpty(phone)
                            && json.has("phoneFromSMS")) {
                        result = 2;
                    } else {
                        String mobile = json.optString("cmccMob");
                        if (!TextUtils.isEmpty(mobile)) {
                            result = 3;
                        } else {
                            UnicomSubscription s = UnicomSubscription.parseFromJson(imsiHead, value);
                            if (s.getUnicomIpFlag() > 0 || !TextUtils.isEmpty(s.getUserMob())) {
                                result = 1;
                            } else {
                                PotentialSubscription s2 = PotentialSubscription.parse(imsiHead, value);
                                result = s2.getType();
                            }
                        }
                    }

                } catch (Exception e3) {
                    // Any parse error makes the record count as unknown.
                    WorkFlowLog.error(logTag, e3);
                    result = 0;
                }
            } else if (value.indexOf(':') >= 0) {
                UnicomSubscription s = UnicomSubscription.parseFromJson(imsiHead, value);
                if (s.getUnicomIpFlag() > 0 || !TextUtils.isEmpty(s.getUserMob())) {
                    result = 1;
                }

            }
        }
        return result;
    }



}
